/*
 * Shows the details of one work order. It reads a complaint item, a repeat item and an order type
 * from the launching intent, and titles the screen from one of the two items. All three values go
 * to three tab fragments through one shared Bundle, and those fragments are paged by a ViewPager
 * that is tied to a TabLayout. After the views are built, the activity publishes itself in a
 * static field, and its back button finishes it.
 */
package com.norviza.pushchat.complaint;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.complaint.adapter.ComplaintViewPagerAdapter;
import com.norviza.pushchat.complaint.fragment.HandleAllDetailFragment;
import com.norviza.pushchat.complaint.fragment.HandleDetailFragment;
import com.norviza.pushchat.complaint.fragment.HandleRecodeFragment;
import com.norviza.pushchat.complaint.model.ComplaintListResult;
import com.norviza.pushchat.complaint.model.RepeatRelatingResult;
import com.norviza.pushchat.utils.CustomPopupWindow;

public class HandleDetailActivity extends UABaseActivity implements View.OnClickListener, CustomPopupWindow.OnItemClickListener {
    //投诉详情
    private ImageButton nav_title_imagebtn_back;
    private TextView tv_title, nav_title_title_text;
    private ComplaintViewPagerAdapter pagerAdapter;
    private Fragment[] mFragmentArrays = new Fragment[3];
    private String[] mTabTitles = new String[3];
    private TabLayout invoice_tab_layout;
    private ViewPager invoice_viewpager;
    /**
     * Assigned in onCreate only after initView returns, so while initView runs this still holds
     * whatever value it had before.
     */
    public static HandleDetailActivity instance;
    private ImageView iv_add;
    private ComplaintListResult.DataBean.ListBean complaintDetailInfo;
    private RepeatRelatingResult.DataBean.ListBean repeatInfo;
    /**
     * Starts empty and is replaced by the "orderType" intent extra in initView.
     */
    private String orderType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_detail);
        initView();
        // Set after initView, so code run during view setup cannot reach this activity through
        // this field.
        instance=this;
    }

    private void initView() {

        // The extra keys here ("complaintInfo", "repeatInfo", "orderType") must match the ones the
        // starting screen uses; which of the two items is needed depends on the order type.
        complaintDetailInfo = (ComplaintListResult.DataBean.ListBean) getIntent().getSerializableExtra("complaintInfo");
        repeatInfo = (RepeatRelatingResult.DataBean.ListBean) getIntent().getSerializableExtra("repeatInfo");
        orderType = getIntent().getStringExtra("orderType");
        tv_title = findViewById(R.id.tv_title);
        // For "yqs" and "wqs" the title comes from the repeat item, and for every other order type
        // it comes from the complaint item. The extra that matches the branch must therefore be
        // present.
        if (orderType.equals("yqs") || orderType.equals("wqs")) {
            tv_title.setText(repeatInfo.getTitle());
        } else {
            tv_title.setText(complaintDetailInfo.getTitle());
        }

        nav_title_imagebtn_back = findViewById(R.id.nav_title_imagebtn_back);
        iv_add = findViewById(R.id.iv_add);
        // The add button is hidden but still gets this click listener; onClick has no case for it.
        iv_add.setVisibility(View.GONE);
        nav_title_title_text = findViewById(R.id.nav_title_title_text);
        // Header text meaning "work order details".
        nav_title_title_text.setText("工单详情");
        nav_title_imagebtn_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        invoice_tab_layout = findViewById(R.id.invoice_tab_layout);
        invoice_viewpager = findViewById(R.id.invoice_viewpager);
        // MODE_FIXED makes the three tabs share the bar width instead of scrolling.
        invoice_tab_layout.setTabMode(TabLayout.MODE_FIXED);
        // The tab titles mean summary, full details and flow information. Each index must line up
        // with the fragment at the same index in mFragmentArrays.
        mTabTitles[0] = "详情概要";
        mTabTitles[1] = "全部详情";
        mTabTitles[2] = "流转信息";
        mFragmentArrays[0] = new HandleDetailFragment();
        mFragmentArrays[1] = new HandleAllDetailFragment();
        mFragmentArrays[2] = new HandleRecodeFragment();
        // One Bundle is shared by all three fragments, so each reads the same keys. The complaint
        // item is stored under "complaintDetailInfo", which is a different key from the one the
        // intent used.
        Bundle bundle = new Bundle();
        bundle.putSerializable("complaintDetailInfo", complaintDetailInfo);
        bundle.putString("orderType", orderType);
        bundle.putSerializable("repeatInfo", repeatInfo);
        mFragmentArrays[0].setArguments(bundle);
        mFragmentArrays[1].setArguments(bundle);
        mFragmentArrays[2].setArguments(bundle);
        pagerAdapter = new ComplaintViewPagerAdapter(getSupportFragmentManager(), mFragmentArrays, mTabTitles);
        invoice_viewpager.setAdapter(pagerAdapter);
        // setupWithViewPager builds its tabs from the adapter's page titles, so it has to run
        // after setAdapter.
        invoice_tab_layout.setupWithViewPager(invoice_viewpager);
    }

    @Override
    public void onClick(View v) {
        // Only the back button has a case; any other view id falls through and nothing happens.
        switch (v.getId()) {
            case R.id.nav_title_imagebtn_back:
                finish();

                break;

        }
    }

    @Override
    public void setOnItemClick(View view) {
        // No cases, so a popup item click does nothing here.
        switch (view.getId()) {

        }
    }
}
