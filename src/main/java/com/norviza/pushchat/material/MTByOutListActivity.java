/*
 * Hosts a screen of six order-list tabs: an "all" tab followed by one tab per order status, each
 * page a separate fragment. initView sets the title and the back button. It then fills the title
 * array and the fragment array in matching index order and hands both to InvoiceViewPagerAdapter.
 * setupWithViewPager builds the visible tabs from that pager, so the two arrays have to stay the
 * same length and order.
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
import com.norviza.pushchat.material.fragment.buyout.MtBuyOut0Fragment;
import com.norviza.pushchat.material.fragment.buyout.MtBuyOut1Fragment;
import com.norviza.pushchat.material.fragment.buyout.MtBuyOut2Fragment;
import com.norviza.pushchat.material.fragment.buyout.MtBuyOut3Fragment;
import com.norviza.pushchat.material.fragment.buyout.MtBuyOut4Fragment;
import com.norviza.pushchat.material.fragment.buyout.MtBuyOutFragment;
import com.norviza.pushchat.utils.OnMultiClickListener;

public class MTByOutListActivity extends UABaseActivity {

    /**
     * Both arrays are sized six, and index i of the fragments pairs with index i of the titles.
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

        TextView textView = findViewById(R.id.nav_title_title_text);
        ImageButton nav_title_imagebtn_back = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        textView.setText("我的卖出");
        nav_title_imagebtn_back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        invoice_tab_layout = (TabLayout) findViewById(R.id.invoice_tab_layout);
        invoice_viewpager = (ViewPager) findViewById(R.id.invoice_viewpager);
        mTabTitles[0] = "全部" ;
        mTabTitles[1] = "待确认" ;
        mTabTitles[2] = "未出库" ;
        mTabTitles[3] = "已出库";
        mTabTitles[4] = "已完成" ;
        mTabTitles[5] = "已取消" ;

        // MODE_FIXED splits the width among all six tabs instead of letting the strip scroll.
        invoice_tab_layout.setTabMode(TabLayout.MODE_FIXED);
        mFragmentArrays[0] = new MtBuyOutFragment();
        // The same empty Bundle object goes to all six fragments, so no per-tab value is passed
        // through the arguments.
        Bundle bundle = new Bundle();
        mFragmentArrays[0].setArguments(bundle);
        mFragmentArrays[1] = new MtBuyOut0Fragment();
        mFragmentArrays[1].setArguments(bundle);
        mFragmentArrays[2] = new MtBuyOut1Fragment();
        mFragmentArrays[2].setArguments(bundle);
        mFragmentArrays[3] = new MtBuyOut2Fragment();
        mFragmentArrays[3].setArguments(bundle);
        mFragmentArrays[4] = new MtBuyOut3Fragment();
        mFragmentArrays[4].setArguments(bundle);
        mFragmentArrays[5] = new MtBuyOut4Fragment();
        mFragmentArrays[5].setArguments(bundle);

        InvoiceViewPagerAdapter viewPagerAdapter = new InvoiceViewPagerAdapter(getSupportFragmentManager(), mFragmentArrays, mTabTitles);
        invoice_viewpager.setAdapter(viewPagerAdapter);
        // Called after setAdapter, because TabLayout creates its tabs from the adapter's page
        // titles at this point.
        invoice_tab_layout.setupWithViewPager(invoice_viewpager);
    }
}
