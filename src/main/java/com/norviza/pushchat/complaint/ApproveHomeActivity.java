/*
 * Hosts a two-tab approval screen as a fragment. initView, called from onCreateView, builds a
 * pending page and a rejected page and hands them with their titles to a pager adapter. It then
 * links the tab strip to the pager and posts a request for order counts. The count response is
 * parsed with the shared Gson instance: a non-200 code shows the server message, and a transport
 * failure shows a generic network-error toast. changeTab maps 1, 2 and 3 to starting the complaint
 * home screen, or the newer complaint home screen opened on its tab 1 or tab 2.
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
import com.norviza.pushchat.complaint.fragment.PendingApprovalFragment;
import com.norviza.pushchat.complaint.fragment.RejectedApprovalFragment;
import com.norviza.pushchat.complaint.model.OrderCountResult;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.CustomPopupWindow;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ApproveHomeActivity extends UABaseFragment implements View.OnClickListener, CustomPopupWindow.OnItemClickListener {
    public static ApproveHomeActivity instance ;
    private Activity mActivity;
    private TabLayout invoice_tab_layout;
    private ViewPager invoice_viewpager;
    /**
     * Indexed in step with mTabTitles: slot 0 is the pending page and slot 1 the rejected page, so
     * the adapter pairs each fragment with the title at the same index.
     */
    private Fragment[] mFragmentArrays = new Fragment[2];
    private String[] mTabTitles = new String[2];
    private ComplaintViewPagerAdapter pagerAdapter;
    private OrderCountResult orderCountResult;
    private Gson gson;

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_complaint_home, container, false);
        initView(view);
        return view;
    }

    /**
     * Values 2 and 3 open the same screen and differ only in the "tab" extra they pass, 1 and 2
     * respectively.
     */
    private void changeTab(int aInt) {
        Intent intent = null;
        if(aInt==1){
            intent = new Intent(mActivity,ComplaintHomeActivity.class);
        }else if(aInt==2){
            intent = new Intent(mActivity,ComplaintHomeNewActivity.class);
            intent.putExtra("tab", 1);
        }else if(aInt==3){
            intent = new Intent(mActivity,ComplaintHomeNewActivity.class);
            intent.putExtra("tab", 2);
        }
        startActivity(intent);
    }
    private void getOrderCount() {
        Map<String, Object> params = new HashMap<>();
        // The params map is left empty, so the body sent is the JSON text of an empty object.
        HttpUtils_cookie.client.postWeiJsonJS("https://api.example/complaints/subcenter/getOrderCount", gson.toJson(params),
                new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String result) {
                        // Only the code and message are read here; a 200 code stores the parsed
                        // result in orderCountResult without showing anything.
                        orderCountResult = gson.fromJson(result, OrderCountResult.class);
                        if (orderCountResult.getCode() != 200) {
                            UAApplication.showToast(orderCountResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(String erro) {
                        UAApplication.showToast("网络请求错误！");
                    }
                });
    }
    private void initView(View view) {
        // Gson and the host activity are set first because getOrderCount, called at the end, and
        // changeTab both depend on them.
        gson = new Gson();
        mActivity = getActivity();
        invoice_tab_layout = view.findViewById(R.id.invoice_tab_layout);
        invoice_viewpager = view.findViewById(R.id.invoice_viewpager);
        // Fixed mode gives both tabs an equal share of the strip's width instead of letting it
        // scroll.
        invoice_tab_layout.setTabMode(TabLayout.MODE_FIXED);
        mTabTitles[0] = "待审批";
        mTabTitles[1] = "已驳回";
        mFragmentArrays[0] = new PendingApprovalFragment();
        mFragmentArrays[1] = new RejectedApprovalFragment();
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the host activity's.
        pagerAdapter = new ComplaintViewPagerAdapter(getChildFragmentManager(), mFragmentArrays, mTabTitles);
        invoice_viewpager.setAdapter(pagerAdapter);
        // The tab labels come from the adapter's page titles, and selecting a tab and swiping
        // pages stay in sync.
        invoice_tab_layout.setupWithViewPager(invoice_viewpager);
        // Runs last, after the pager and tabs are fully wired.
        getOrderCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void setOnItemClick(View view) {
        switch (view.getId()) {
        }
    }
}
