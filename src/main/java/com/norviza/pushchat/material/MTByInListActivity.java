/*
 * Builds a six-tab screen of the user's buy-in orders. Each title in mTabTitles is paired with the
 * fragment at the same index in mFragmentArrays, and both arrays are handed to
 * InvoiceViewPagerAdapter. The TabLayout is then bound to the ViewPager, so selecting a tab
 * switches pages and swiping updates the selected tab.
 */
package com.norviza.pushchat.material;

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
import com.norviza.pushchat.material.fragment.buyin.MtBuyIn0Fragment;
import com.norviza.pushchat.material.fragment.buyin.MtBuyIn1Fragment;
import com.norviza.pushchat.material.fragment.buyin.MtBuyIn2Fragment;
import com.norviza.pushchat.material.fragment.buyin.MtBuyIn3Fragment;
import com.norviza.pushchat.material.fragment.buyin.MtBuyIn4Fragment;
import com.norviza.pushchat.material.fragment.buyin.MtBuyInFragment;
import com.norviza.pushchat.utils.OnMultiClickListener;

public class MTByInListActivity extends UABaseActivity {
    /**
     * Both arrays hold 6 entries and must keep the same length and order, because position i's
     * fragment is paged under title i.
     */
    private Fragment[] mFragmentArrays = new Fragment[6];
    private String[] mTabTitles = new String[6];
    private TabLayout invoice_tab_layout;
    private ViewPager invoice_viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_buy_list);
        initView();
    }

    private void initView() {
        TextView title_text = findViewById(R.id.nav_title_title_text);
        ImageButton nav_title_imagebtn_back = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        title_text.setText("我的买入");
        nav_title_imagebtn_back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        invoice_tab_layout = findViewById(R.id.invoice_tab_layout);
        invoice_viewpager = findViewById(R.id.invoice_viewpager);
        mTabTitles[0] = "全部";
        mTabTitles[1] = "待确认";
        mTabTitles[2] = "未出库";
        mTabTitles[3] = "已出库";
        mTabTitles[4] = "已完成";
        mTabTitles[5] = "已取消";
        // Fixed mode spreads all six tabs across the bar's width instead of letting them scroll.
        invoice_tab_layout.setTabMode(TabLayout.MODE_FIXED);//设置tab模式
        // Position 0 holds MtBuyInFragment. Each numbered class sits one position after its digit,
        // so MtBuyIn0Fragment is at position 1 and MtBuyIn4Fragment at position 5.
        mFragmentArrays[0] = new MtBuyInFragment();
        // One empty Bundle instance becomes the arguments of all six fragments.
        Bundle bundle = new Bundle();//传入参数
        mFragmentArrays[0].setArguments(bundle);
        mFragmentArrays[1] = new MtBuyIn0Fragment();
        mFragmentArrays[1].setArguments(bundle);
        mFragmentArrays[2] = new MtBuyIn1Fragment();
        mFragmentArrays[2].setArguments(bundle);
        mFragmentArrays[3] = new MtBuyIn2Fragment();
        mFragmentArrays[3].setArguments(bundle);
        mFragmentArrays[4] = new MtBuyIn3Fragment();
        mFragmentArrays[4].setArguments(bundle);
        mFragmentArrays[5] = new MtBuyIn4Fragment();
        mFragmentArrays[5].setArguments(bundle);
        InvoiceViewPagerAdapter mExamAdapter = new InvoiceViewPagerAdapter(getSupportFragmentManager(), mFragmentArrays, mTabTitles);
        invoice_viewpager.setAdapter(mExamAdapter);
        // This runs after setAdapter because setupWithViewPager builds its tabs from the pages and
        // page titles of the adapter already attached.
        invoice_tab_layout.setupWithViewPager(invoice_viewpager);//将TabLayout和ViewPager关联起来。
    }
}
