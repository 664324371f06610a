/*
 * Despite its name this is a Fragment. It pages two tabs, pending and sent, each backed by its own
 * fragment in a ViewPager that uses the child fragment manager. Once the pages are built, it posts
 * an empty JSON object to fetch order counts and keeps the parsed reply. A toast appears when the
 * reply code is not 200 or when the request fails. A helper maps an index to other complaint
 * screens, which it starts from the host activity.
 */
package com.norviza.pushchat.complaint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseFragment;
import com.norviza.pushchat.complaint.adapter.ComplaintViewPagerAdapter;
import com.norviza.pushchat.complaint.fragment.PendingHandleFragment;
import com.norviza.pushchat.complaint.fragment.PendingSendFragment;
import com.norviza.pushchat.complaint.model.OrderCountResult;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.CustomPopupWindow;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class HandleHomeActivity extends UABaseFragment implements View.OnClickListener, CustomPopupWindow.OnItemClickListener {
    private ComplaintViewPagerAdapter pagerAdapter;
    private Fragment[] mFragmentArrays = new Fragment[2];
    private String[] mTabTitles = new String[2];
    private TabLayout invoice_tab_layout;
    private ViewPager invoice_viewpager;
    private Activity mActivity;
    public static HandleHomeActivity instance;
    private Gson gson;
    /**
     * Holds the most recently parsed count reply; each successful callback replaces it.
     */
    private OrderCountResult orderCountResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.activity_complaint_home, container, false);
        initView(fragmentView);
        return fragmentView;
    }

    /**
     * Index 1 opens the repeat-notice screen, 2 and 3 the handle and approve pages of the complaint
     * home; any other value leaves the intent null.
     */
    private void changeTab(int index) {
        Intent intent = null;
        if (index == 1) {
            intent = new Intent(mActivity, ComplaintHomeActivity.class);
        } else if (index == 2) {
            intent = new Intent(mActivity, ComplaintHomeNewActivity.class);
            // The "tab" extra picks the page that ComplaintHomeNewActivity opens on: 1 for index 2
            // and 2 for index 3.
            intent.putExtra("tab", 1);
        } else if (index == 3) {
            intent = new Intent(mActivity, ComplaintHomeNewActivity.class);
            intent.putExtra("tab", 2);
        }
        startActivity(intent);
    }


    private void getOrderCount() {
        // An empty map, so gson.toJson sends "{}" as the request body.
        Map<String, Object> param = new HashMap<String, Object>();
        HttpUtils_cookie.client.postWeiJsonJS("https://complaints.example/complaints/subcenter/getOrderCount", gson.toJson(param), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                // The whole body is parsed into OrderCountResult. A code of 200 is taken as
                // success, and any other code shows the server's message.
                orderCountResult = gson.fromJson(data, OrderCountResult.class);
                if (orderCountResult.getCode() != 200) {
                    UAApplication.showToast(orderCountResult.getMsg());
                }

            }

            @Override
            public void onError(String error) {
                // Toast meaning "network request error".
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    private void initView(View v) {
        // Captured here because changeTab builds its intents from this activity.
        mActivity = getActivity();
        // Has to exist before getOrderCount at the end of this method, which serializes and parses
        // with it.
        gson = new Gson();
        invoice_tab_layout = v.findViewById(R.id.invoice_tab_layout);
        invoice_viewpager = v.findViewById(R.id.invoice_viewpager);
        invoice_tab_layout.setTabMode(TabLayout.MODE_FIXED);
        mTabTitles[0] = "待处理";
        mTabTitles[1] = "已发送";
        mFragmentArrays[0] = new PendingHandleFragment();
        mFragmentArrays[1] = new PendingSendFragment();
        // The child fragment manager is used because the pages are nested inside this fragment,
        // not inside the activity.
        pagerAdapter = new ComplaintViewPagerAdapter(getChildFragmentManager(), mFragmentArrays, mTabTitles);
        invoice_viewpager.setAdapter(pagerAdapter);
        invoice_tab_layout.setupWithViewPager(invoice_viewpager);

        // Runs on every onCreateView, so each time the view is recreated the counts are requested
        // again.
        getOrderCount();
    }

    @Override
    public void onClick(View v) {
        // No cases, so clicks do nothing here.
        switch (v.getId()) {


        }
    }

    @Override
    public void setOnItemClick(View view) {
        // No cases, so popup item clicks do nothing.
        switch (view.getId()) {


        }
    }
}
