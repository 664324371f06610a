/*
 * Shows one item's details in two tabs: a basic-information page and an image-and-text page.
 * initView copies the intent extras ShangId and type into a single Bundle and gives that Bundle to
 * both fragments, so both pages work from the same identifier. The fragment and title arrays go to
 * InvoiceViewPagerAdapter, and the tab layout is then tied to the pager.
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
import com.norviza.pushchat.material.fragment.MtInfoPhotoFragment;
import com.norviza.pushchat.material.fragment.MtInfoTextFragment;
import com.norviza.pushchat.utils.OnMultiClickListener;

public class MTHomeInfoActivity extends UABaseActivity {
    /**
     * Two slots, in the same index order as mTabTitles: basic information first, then the
     * image-and-text page.
     */
    private Fragment[] mFragmentArrays = new Fragment[2];
    private String[] mTabTitles = new String[2];
    private TabLayout invoice_tab_layout;
    private ViewPager invoice_viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_home_info);
        initView();
    }

    private void initView() {

        TextView textView = findViewById(R.id.nav_title_title_text);
        ImageButton nav_title_imagebtn_back = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        textView.setText("商品详情");
        nav_title_imagebtn_back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        invoice_tab_layout = (TabLayout) findViewById(R.id.invoice_tab_layout);
        invoice_viewpager = (ViewPager) findViewById(R.id.invoice_viewpager);
        mTabTitles[0] = "基本信息" ;
        mTabTitles[1] = "图文详情" ;

        invoice_tab_layout.setTabMode(TabLayout.MODE_FIXED);
        mFragmentArrays[0] = new MtInfoTextFragment();
        Bundle bundle = new Bundle();
        // The extras are copied as they are, so an extra missing from the intent is stored as
        // null.
        bundle.putString("ShangId", getIntent().getStringExtra("ShangId"));
        bundle.putString("type", getIntent().getStringExtra("type"));
        mFragmentArrays[0].setArguments(bundle);
        mFragmentArrays[1] = new MtInfoPhotoFragment();
        mFragmentArrays[1].setArguments(bundle);

        InvoiceViewPagerAdapter viewPagerAdapter = new InvoiceViewPagerAdapter(getSupportFragmentManager(), mFragmentArrays, mTabTitles);
        invoice_viewpager.setAdapter(viewPagerAdapter);
        // Has to follow setAdapter so the tabs are built from the adapter's two titles.
        invoice_tab_layout.setupWithViewPager(invoice_viewpager);
    }
}
