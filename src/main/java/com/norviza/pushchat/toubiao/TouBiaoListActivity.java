/*
 * Hosts a two-tab pager for reviewing bid projects: a pending tab (TWaitFragment) and a done tab
 * (TEndFragment). initView fills the title and fragment arrays index by index, hands both to
 * InvoiceViewPagerAdapter and links the TabLayout to the pager. The screen publishes itself and
 * the DBNumber text view through static fields so that other code can reach them. onDestroy clears
 * both fields, but only when they still belong to this screen.
 */
package com.norviza.pushchat.toubiao;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.finance.adapter.InvoiceViewPagerAdapter;
import com.norviza.pushchat.toubiao.fragment.TEndFragment;
import com.norviza.pushchat.toubiao.fragment.TWaitFragment;
import com.norviza.pushchat.utils.CustomPopupWindow;

public class TouBiaoListActivity extends UABaseActivity implements View.OnClickListener, CustomPopupWindow.OnItemClickListener {

    /**
     * Set after initView finishes and cleared in onDestroy only by the same instance.
     */
    public static TouBiaoListActivity instance = null;
    private CustomPopupWindow mPop;
    /**
     * Static and reassigned on every initView, so it refers to the latest screen's view; cleared
     * when that screen is destroyed.
     */
    public static TextView DBNumber;


    /**
     * Index 0 pairs with title "待办" and index 1 with "已办". Both arrays go to the pager adapter
     * together, so they must stay the same length and order.
     */
    private Fragment[] mFragmentArrays = new Fragment[2];
    private String[] mTabTitles = new String[2];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toub_list);

        initView();
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards both static fields so that a stale screen's destroy cannot null the ones set by a
        // newer screen.
        if (instance == this) {
            instance = null;
            DBNumber = null;
        }
    }

    private void initView() {
        ImageButton ibBack = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        TextView tvTitle = (TextView) findViewById(R.id.nav_title_title_text);
        DBNumber = (TextView) findViewById(R.id.DBNumber);


        tvTitle.setText("招标项目评审");

        ibBack.setOnClickListener(this);


        TabLayout tabLayout = (TabLayout) findViewById(R.id.invoice_tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.invoice_viewpager);

        mTabTitles[0] = "待办";
        mTabTitles[1] = "已办";
        // The two tabs share the bar width.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        mFragmentArrays[0] = new TWaitFragment();
        mFragmentArrays[1] = new TEndFragment();


        viewPager.setAdapter(new InvoiceViewPagerAdapter(getSupportFragmentManager(), mFragmentArrays, mTabTitles));
        // The tabs take their labels from the titles that the pager adapter holds.
        tabLayout.setupWithViewPager(viewPager);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_title_imagebtn_back:
                finish();
                break;
        }
    }


    @Override
    public void setOnItemClick(View v) {

    }
}
