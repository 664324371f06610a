/*
 * Loads a grouped summary of filing projects from the server and shows one row per group with its
 * count. The request is a POST whose body is the "factor" string extra from the launching intent.
 * On success, detaildata is parsed into lists keyed by group name and merged into infoMap. Each
 * sumdata entry then becomes a ProjectNumBean carrying its count and, when the key matches, its
 * detail list. The counts are summed into the title. Pull-to-refresh repeats the same request.
 * Server errors, parse errors and empty results all show the no-data view.
 */
package com.norviza.pushchat.marketing;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.marketing.adapter.MKProjectNumAdapter;
import com.norviza.pushchat.marketing.model.MKProjectInfoBean;
import com.norviza.pushchat.marketing.model.ProjectNumBean;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectFilingListActivity extends UABaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ImageButton nav_title_imagebtn_back;
    private TextView nav_title_title_text,tv_nodata;

    private SwipeRefreshLayout swipeRefreshLayout; //下拉刷新控件
    private RecyclerView recyclerView; //列表
    private MKProjectNumAdapter mkProjectNumAdapter; //适配器

    /**
     * Rebuilt as a new list on each successful load and handed to the adapter.
     */
    private List<ProjectNumBean> numList;//字段名和统计数的集合
    /**
     * Kept across refreshes. Each load puts its detail lists in by key, replacing the list stored
     * under an existing key.
     */
    private Map<String, List<MKProjectInfoBean>> infoMap = new HashMap<>(); //key == 字段名 ，value ==列表详细信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_filing_list);
        initView();
    }

    private void initView() {
        nav_title_title_text = (TextView) findViewById(R.id.nav_title_title_text);
        nav_title_title_text.setText("项目");
        nav_title_imagebtn_back = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        nav_title_imagebtn_back.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        // The spinner is shown before the first request; both onSusscess and onError turn it off.
        swipeRefreshLayout.setRefreshing(true);
        List<ProjectNumBean> lists = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mkProjectNumAdapter = new MKProjectNumAdapter(this, R.layout.item_mk_project_num);
        recyclerView.setAdapter(mkProjectNumAdapter);

        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_title_imagebtn_back:
                finish();
                break;

        }

    }

    @Override
    public void onRefresh() {

        getData();
    }


    private void getData() {
       String url= Constants.queryH3H201TopSum;
        Log.i("ewqewq", "getData: "+url);
        Map<String,String> map1 = new HashMap<>();
        // The factor extra is sent unchanged as the POST body.
        HttpUtils_cookie.client.postWeiJson(url, getIntent().getStringExtra("factor"), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String body) {
                Log.e("caa", "onSusscess: "+body );
                // The spinner stops before parsing, so it also stops when parsing fails.
                swipeRefreshLayout.setRefreshing(false);
                if (null != body) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        String resultCode = jsonObject.getString("resultcode");
                        String data = jsonObject.getString("resultdata");
                        // resultdata is parsed as an object before the code check; if it is not a
                        // JSON object, the catch branch shows the no-data view.
                        JSONObject dataObject = new JSONObject(data); //总集合数据
                        if (TextUtils.equals("200", resultCode)) {
                            // Any occurrence of "暂无数据" in the raw body counts as an empty result,
                            // and the title becomes "0个项目".
                            if (body.contains("暂无数据")) {
                                nav_title_title_text.setText("0个项目");
                                tv_nodata.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                String sumdata = dataObject.getString("sumdata");   //字段名和统计数的集合
                                String detailData = dataObject.getString("detaildata"); //详细数据
                                Gson gson = new Gson();
                                // A LinkedHashMap keeps the groups in the order the server sent
                                // them.
                                Type detailType = new TypeToken<LinkedHashMap<String, List<MKProjectInfoBean>>>() {
                                }.getType();
                                Map<String, List<MKProjectInfoBean>> detailMap = gson.fromJson(detailData, detailType);
                                for (Map.Entry<String, List<MKProjectInfoBean>> entry : detailMap.entrySet()) {
                                    infoMap.put(entry.getKey(), entry.getValue());
                                }
                                numList = new ArrayList<>();
                                Type sumType = new TypeToken<List<Map<String, String>>>() {
                                }.getType();
                                // sumdata is a list of single-level maps, and every entry in every
                                // map becomes one row. For example, [{"A":"3"},{"B":"2"}] gives
                                // rows A=3 and B=2 and a title of "5个项目".
                                List<Map<String, String>> mLitsNum = gson.fromJson(sumdata, sumType); //对象集合
                                int size = mLitsNum.size();
                                int num = 0;
                                for (int i = 0; i < mLitsNum.size(); i++) {
                                    for (Map.Entry<String, String> entryNum : mLitsNum.get(i).entrySet()) {
                                        String key = entryNum.getKey();
                                        String count = entryNum.getValue();
                                        ProjectNumBean numBean = new ProjectNumBean(key, count);
                                        numList.add(numBean);
                                        // Counts arrive as strings and are parsed to int before
                                        // being added to the total.
                                        int j = Integer.parseInt(count);
                                        num += j;
                                        // The whole of infoMap is scanned for the row's key; a row
                                        // with no matching detail key gets no info list from this
                                        // loop.
                                        for (Map.Entry<String, List<MKProjectInfoBean>> entry : infoMap.entrySet()) {
                                            String infoKey = entry.getKey();
                                            List<MKProjectInfoBean> l = entry.getValue();
                                            if (key.equals(infoKey)) {
                                                numBean.setInfoList(l);
                                            }

                                        }
                                    }
                                }
                                nav_title_title_text.setText(num + "个项目");
                                tv_nodata.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                mkProjectNumAdapter.setNewData(numList);

                                // An empty sumdata array leaves numList empty, so the no-data view
                                // replaces the list after the adapter is updated.
                                if (numList.size()==0){
                                    tv_nodata.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }


                        } else {
                            // A result code other than "200" hides the list and asks the user to
                            // retry.
                            tv_nodata.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            ToastUtil.showToast(ProjectFilingListActivity.this, "请稍后重试!");
                        }
                    } catch (JSONException e) {
                        // Malformed JSON shows the no-data view with a retry toast that differs in
                        // text from the other failure paths.
                        tv_nodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        ToastUtil.showToast(ProjectFilingListActivity.this, "请稍后重试-----!");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String o) {
                // A network error also stops the spinner and shows the no-data view with the retry
                // toast.
                swipeRefreshLayout.setRefreshing(false);
                super.onError(o);
                tv_nodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                ToastUtil.showToast(ProjectFilingListActivity.this, "请稍后重试!");
            }
        });
    }
}
