/*
 * Shows a pull-to-refresh list of annuity report types for the signed-in user and opens a file
 * list for the one tapped. initview wires the title bar, the list and the adapter, then starts the
 * first load. getdata fetches JSON over HTTP. In the callback the text is parsed, and only a "200"
 * resultcode makes the text go through Gson into AnnurePortData, whose report types are pushed
 * into the adapter. The field reportTypeInfoList is replaced by each successful response, so item
 * clicks index the same list the adapter was last given.
 */
package com.norviza.pushchat.hr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.hr.adapter.HRAnnuityReportAdapter;
import com.norviza.pushchat.hr.model.AnnurePortData;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.SyLinearLayoutManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HRAnnuityReportActivity extends UABaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageButton btnBack;


    private AnnurePortData annurePortData;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private SyLinearLayoutManager mLayoutManager;
    private HRAnnuityReportAdapter annuityReportAdapter;

    private List<AnnurePortData.ResultdataDTO.ReporttypeDTO> reportTypeInfoList;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_r_annuity_report);
        initview();

    }

    private void initview() {
        gson = new Gson();
        tvTitle = findViewById(R.id.nav_title_title_text);
        tvTitle.setText("企业年金");
        btnBack = findViewById(R.id.nav_title_imagebtn_back);
        btnBack.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getdata();
            }
        });

        mLayoutManager = new SyLinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        reportTypeInfoList = new ArrayList<>();
        // The adapter starts with an empty list and is cast to the raw ArrayList type it takes.
        // Real rows arrive later through updateData.
        annuityReportAdapter = new HRAnnuityReportAdapter(this, (ArrayList) reportTypeInfoList);

        recyclerView.setAdapter(annuityReportAdapter);

        // setRefreshing(true) shows the spinner but does not fire onRefresh, so the first load has
        // to be started by hand on the next line.
        swipeRefreshLayout.setRefreshing(true);
        getdata();
        annuityReportAdapter.setmItemClickListener(new HRAnnuityReportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // The guard ignores clicks while no response has filled the list yet.
                if (reportTypeInfoList.size() == 0) {
                    return;
                }
                Intent intent = new Intent(HRAnnuityReportActivity.this, HRAnnuityRportFileListActivity.class);
                // The tapped report type goes to the next screen as a JSON string under the key
                // "porttype", and that screen has to deserialize it from that key.
                intent.putExtra("porttype", new Gson().toJson(reportTypeInfoList.get(position)));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nav_title_imagebtn_back) {
            finish();
        }
    }

    private void getdata() {
        // The user code comes from the current UAUser, passes through Constants.VALID_STRING and
        // is added to the query string without URL encoding.
        String usercode = Constants.VALID_STRING(UAUser.user().getItem().getUserCode());

        HttpUtils_cookie.client.getWeiJson("https://ms.corp.example/busi/hr/annureport?usercode=" + usercode, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {

                // The spinner stops before any parsing, so it clears even when the result is null
                // or the JSON is malformed.
                swipeRefreshLayout.setRefreshing(false);

                Log.e("data", String.valueOf(result));

                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws JSONException if "resultcode" or "msg" is missing. The
                        // exception is caught below, and the list keeps its previous rows.
                        String resultcode = jsonObject.getString("resultcode");
                        String msg = jsonObject.getString("msg");
                        // Any other code, for example "500", shows the server's msg as a toast and
                        // leaves the list as it was.
                        if (TextUtils.equals("200", resultcode)) {

                            annurePortData = gson.fromJson(result, AnnurePortData.class);
                            // The field is reassigned rather than filled in place, so the click
                            // handler reads the list from this response.
                            reportTypeInfoList = annurePortData.getResultdata().getReporttype();
                            annuityReportAdapter.updateData(reportTypeInfoList);

                        } else {
                            ToastUtil.showToast(HRAnnuityReportActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onError(String result) {
                super.onError(result);
                // On failure the spinner stops and a long generic toast appears, while the earlier
                // rows stay on screen.
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(HRAnnuityReportActivity.this, "请稍后重试！",Toast.LENGTH_LONG).show();
            }

        });
    }
}
