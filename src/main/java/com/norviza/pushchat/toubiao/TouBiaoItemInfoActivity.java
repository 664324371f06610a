/*
 * Loads a two-level list of scoring items from the server and, when opened with type "1", lets the
 * user submit the edited scores. onCreate builds the views, and initView ends by calling getData.
 * getData posts the intent's ids and the current user code to getMark, keeps the parsed reply in
 * infoBean and hands its groups to TBShowItmInfoAdapter. The row text watchers call setVir on the
 * list items they were given. save reads every vir back from infoBean, posts them to
 * VirMarkRewrite and, on an "ok" reply, finishes with RESULT_OK.
 */
package com.norviza.pushchat.toubiao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.toubiao.adapter.TBShowItmInfoAdapter;
import com.norviza.pushchat.toubiao.bean.SaveFenBean;
import com.norviza.pushchat.toubiao.bean.TouBItemInfoBean;
import com.norviza.pushchat.toubiao.bean.VirMarkBean;
import com.norviza.pushchat.utils.CustomPopupWindow;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class TouBiaoItemInfoActivity extends UABaseActivity implements View.OnClickListener, CustomPopupWindow.OnItemClickListener {

    /**
     * Replaced in initView by the intent's "type" extra, so the intent must carry it: initView
     * calls equals on it. "1" shows the save button and is passed to the adapters as the editable
     * mode.
     */
    private String type = "1";
    /**
     * Assigned in onCreate after initView; cleared in onDestroy.
     */
    public static TouBiaoItemInfoActivity instance = null;

    public TextView tvTBTitle;

    public TBShowItmInfoAdapter tbShowListAdapter;

    /**
     * Null until getData's success callback parses a reply; save returns early while it is null.
     */
    public TouBItemInfoBean infoBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toub_item_info);

        initView();
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points at this screen, so destroying an older instance does not
        // null out a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        String name = getIntent().getStringExtra("gsName");
        ImageButton ibBack = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        TextView tvTitle = (TextView) findViewById(R.id.nav_title_title_text);
        Button btnSave = (Button) findViewById(R.id.btnSave);
        tvTBTitle = (TextView) findViewById(R.id.tvTBTitle);

        tvTitle.setText(name);
        // Only mode "1" can submit; any other mode hides the button, which leaves save
        // unreachable.
        if (type.equals("1")) {
            btnSave.setVisibility(View.VISIBLE);
        } else {
            btnSave.setVisibility(View.GONE);
        }

        ibBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcTBItem);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tbShowListAdapter = new TBShowItmInfoAdapter(this, R.layout.item_toub_show_info, type);

        recyclerView.setAdapter(tbShowListAdapter);


        // Runs after the adapter and tvTBTitle exist, because the success callback writes into
        // both.
        getData();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_title_imagebtn_back:
                finish();
                break;
            case R.id.btnSave:
                save();
                break;
        }
    }


    /**
     * Flattens every row of every group into (bodypk, vir) pairs, in list order, and posts them as
     * one JSON body. Nothing is sent before infoBean has loaded.
     */
    private void save() {
        String gysid = getIntent().getStringExtra("gysid");
        String projname = getIntent().getStringExtra("id_project");

        if (infoBean == null || infoBean.getResultdata() == null) {
            return;
        }
        List<VirMarkBean.LsitDTO> list = new ArrayList<>();

        // Blank or literal "null" vir values are normalized to "" before sending; for example "  "
        // is stored back as "" and sent as "". Any other text is sent as it stands.
        for (int i = 0; i < infoBean.getResultdata().getData().size(); i++) {
            for (int j = 0; j < infoBean.getResultdata().getData().get(i).getList().size(); j++) {
                if (infoBean.getResultdata().getData().get(i).getList().get(j).getVir().trim().equals("") ||
                        infoBean.getResultdata().getData().get(i).getList().get(j).getVir().equals("null")) {
                    infoBean.getResultdata().getData().get(i).getList().get(j).setVir("");
                }
                list.add(new VirMarkBean.LsitDTO(infoBean.getResultdata().getData().get(i).getList().get(j).getBodypk(),
                        infoBean.getResultdata().getData().get(i).getList().get(j).getVir()));
            }
        }
        VirMarkBean bean = new VirMarkBean();
        bean.setLsit(list);

        Gson gson = new Gson();
        final String jsonString = gson.toJson(bean);

        HttpUtils_cookie.client.postWeiJson("https://ms.service.example/busi/ele/VirMarkRewrite", jsonString, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String jsonString) {
                SaveFenBean saveFenBean = new Gson().fromJson(jsonString, SaveFenBean.class);
                // Success needs both resultcode 200 and state "ok". Any other reply shows the
                // server's msg and keeps the screen open, so the edits are not lost.
                if (200 == saveFenBean.getResultcode()) {
                    if ("ok".equals(saveFenBean.getResultdata().getState())) {
                        Intent intent = new Intent();
                        // An empty result intent with RESULT_OK tells the caller that the scores
                        // were saved.
                        TouBiaoItemInfoActivity.this.setResult(RESULT_OK, intent);
                        TouBiaoItemInfoActivity.this.finish();
                    } else {
                        ToastUtil.showToast(TouBiaoItemInfoActivity.this, saveFenBean.getMsg());
                    }
                } else {
                    ToastUtil.showToast(TouBiaoItemInfoActivity.this, saveFenBean.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // On a network error only a toast is shown and the screen stays open.
                UAApplication.showToast("网络请求错误！");
            }
        });

    }


    /**
     * The loading dialog shown here is dismissed in both the success and the error callback.
     */
    private void getData() {
        showLoadingDialog();
        String gysid = getIntent().getStringExtra("gysid");
        String projname = getIntent().getStringExtra("id_project");
        String pro = getIntent().getStringExtra("pro");
        String zjm = getIntent().getStringExtra("zjm");

        JsonObject params = new JsonObject();
        // String.valueOf turns a missing extra into the text "null" rather than leaving the field
        // out of the request.
        params.addProperty("id_projname", String.valueOf(projname));
        params.addProperty("userid", String.valueOf(UAUser.user().getItem().getUserCode()));
        params.addProperty("pro", String.valueOf(pro));
        params.addProperty("zjm", String.valueOf(zjm));
        params.addProperty("gysid", String.valueOf(gysid));
        String j = params.toString();

        HttpUtils_cookie.client.postWeiJson("https://ms.service.example/busi/ele/getMark", j, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String jsonString) {
                dismissLoadingDialog();
                infoBean = new Gson().fromJson(jsonString, TouBItemInfoBean.class);
                // Only code 200 fills the list and the title; any other code dismisses the dialog
                // and leaves the screen empty, with no message.
                if (200 == infoBean.getResultcode()) {
                    tbShowListAdapter.setNewData(infoBean.getResultdata().getData());
                    tvTBTitle.setText(infoBean.getResultdata().getTitel());
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dismissLoadingDialog();
                UAApplication.showToast("网络请求错误！");
            }
        });


    }

    /**
     * Popup item clicks are accepted but do nothing here.
     */
    @Override
    public void setOnItemClick(View v) {

    }
}
