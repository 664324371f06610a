/*
 * Shows portion 1 of the current user's entries, with pull-to-refresh, a text search and a tap
 * that opens the detail screen. initView wires the views and the adapter and starts the first
 * fetch; getData posts the request and, on a 200 result, hands the entries to setData, which fills
 * the adapter and toggles the no-data view. touBInfos keeps the full last response while
 * shownInfos mirrors what the adapter shows, so search results and tap positions stay aligned. A
 * fetch also runs on every onResume, on each swipe and whenever the filter box becomes empty.
 */
package com.norviza.pushchat.toubiao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseFragment;
import com.norviza.pushchat.finance.model.ReimbursementDetailBean;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.toubiao.TouBiaoItemActivity;
import com.norviza.pushchat.toubiao.adapter.TBShowListAdapter;
import com.norviza.pushchat.toubiao.bean.TouBListBean;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.ClearEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TEndFragment extends UABaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TBShowListAdapter tbShowListAdapter;
    private TouBListBean touBListBean;
    /**
     * Full list from the last successful fetch; every search filters this list, not the one
     * currently shown.
     */
    private List<TouBListBean.ResultdataDTO> touBInfos;
    /**
     * Same list the adapter holds; getDataDetail indexes it by the tapped position.
     */
    private List<TouBListBean.ResultdataDTO> shownInfos = new ArrayList<>();
    private TextView tv_nodata;
    private String accesstoken;

    private ClearEditText filter_edit;
    private Button brnSearch;
    private Gson gson;
    private ReimbursementDetailBean reimbursementDetailBean;
    private String usercode;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reimbursement_ing, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        gson = new Gson();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        filter_edit = view.findViewById(R.id.filter_edit);
        brnSearch = view.findViewById(R.id.btnSearch);
        filter_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the text is empty after trimming, the full list is fetched again from the
                // server instead of being restored from touBInfos.
                if (s.toString().trim().equals("")) {
                    swipeRefreshLayout.setRefreshing(true);
                    getData();
                }

            }
        });
        brnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });

        swipeRefreshLayout.setRefreshing(true);
        touBInfos = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tbShowListAdapter = new TBShowListAdapter(getActivity(), R.layout.tb_item_show, "reimbfinishinv");
        recyclerView.setAdapter(tbShowListAdapter);
        tbShowListAdapter.setOnItemClickListener(new TBShowListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String huoqu) {
                // Only the "item" click kind opens the detail screen, and any other kind from the
                // adapter is ignored.
                if (huoqu.equals("item")) {
                    //跳转到详情
                    getDataDetail(position);
                }

            }
        });


        // onResume also calls getData, so a newly shown fragment sends this request and then a
        // second one when it resumes.
        getData();
    }

    private void doSearch() {
        if (filter_edit.getText().toString().trim().equals("")) {
            ToastUtil.showToast(getActivity(), "搜索内容不能为空！");
        } else {
            List<TouBListBean.ResultdataDTO> matchedInfos = new ArrayList<>();
            // Each entry is turned into Gson JSON and matched as plain text, so a query can hit
            // key names as well as values; for example, the query billno matches every entry whose
            // billno is non-null, because Gson leaves null fields out by default.
            for (int j = 0; j < touBInfos.size(); j++) {
                TouBListBean.ResultdataDTO info = touBInfos.get(j);
                String data = filter_edit.getText().toString().trim();
                String infoJson = gson.toJson(info);
                boolean contains = infoJson.contains(data);
                if (contains) {
                    matchedInfos.add(info);
                }
            }
            // shownInfos must change together with the adapter, otherwise a tap on a filtered row
            // would open the entry at that position in the full list.
            shownInfos = matchedInfos;
            tbShowListAdapter.setNewData(matchedInfos);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check means unregister runs only when something has registered this
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onRefresh() {
        getData();
    }


    private void getData() {
        usercode = UAUser.user().getItem().getUserCode();
        // The JSON body is built by string concatenation with the user code placed between quotes;
        // portion is 1 here and 2 in the other list fragment.
        String params = "{\"userid\":\"" + usercode + "\",\"portion\":\"1\"}";
        String mURL = "https://ms.corp.example/busi/ele/getProinfo";
        HttpUtils_cookie.client.postWeiJson(mURL, params, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String t) {
                // The spinner stops before parsing, so it ends even when the result code is not
                // 200.
                swipeRefreshLayout.setRefreshing(false);
                touBListBean = gson.fromJson(t, TouBListBean.class);
                if (touBListBean.getResultcode() == 200) {
                    touBInfos = touBListBean.getResultdata();
                    // Null resultdata is treated as an empty list and shows the no-data view.
                    if (touBInfos == null) {
                        touBInfos = new ArrayList<>();
                    }
                    setData(touBInfos);
                } else {
                    // On a non-200 code the previous list stays on screen and only the server
                    // message is shown.
                    UAApplication.showToast(touBListBean.getMsg());
                }
            }

            @Override
            public void onError(String t) {
                super.onError(t);
                swipeRefreshLayout.setRefreshing(false);
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    private void setData(List<TouBListBean.ResultdataDTO> touBInfos) {
        // Visibility is reset first so a non-empty result undoes an earlier no-data state, and the
        // empty check below can then override it.
        tv_nodata.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        shownInfos = touBInfos;
        tbShowListAdapter.setNewData(touBInfos);

        if (touBInfos.size() == 0) {
            tv_nodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    private void getDataDetail(int position) {
        Intent intent = new Intent(getActivity(), TouBiaoItemActivity.class);

        // The entry goes to the detail screen as Gson JSON under content, with type 2 from this
        // fragment and 1 from the other.
        intent.putExtra("content", new Gson().toJson(shownInfos.get(position)));
        intent.putExtra("type", "2");
        startActivity(intent);

    }


    /**
     * Logs msg in chunks of 2001 minus the tag length; with a 3-character tag, a 4000-character
     * message prints as chunks of 1998, 1998 and 4 characters.
     */
    public static void logLong(String tag, String msg) { //信息太长,分段打印
        int max_str_length = 2001 - tag.length();
        while (msg.length() > max_str_length) {
            Log.i(tag, msg.substring(0, max_str_length));
            msg = msg.substring(max_str_length);
        }
        //剩余部分
        Log.i(tag, msg);
    }

}
