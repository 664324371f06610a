/*
 * Reimbursement record screen with two tabs over a ViewPager. Index 0 holds
 * ReimbursementIngFragment and index 1 holds ReimbursementEndFragment, and the titles at matching
 * indices are passed together to InvoiceViewPagerAdapter. A static instance field lets other code
 * reach the screen that is currently alive; it is set after initView and cleared in onDestroy.
 */
package com.norviza.pushchat.finance.reimbursement;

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
import com.norviza.pushchat.finance.fragment.ReimbursementEndFragment;
import com.norviza.pushchat.finance.fragment.ReimbursementIngFragment;
import com.norviza.pushchat.utils.CustomPopupWindow;

public class FCOrderListActivity extends UABaseActivity implements View.OnClickListener, CustomPopupWindow.OnItemClickListener {
    private String[] mTabTitles = new String[2];
    private Fragment[] mFragmentArrays = new Fragment[2];
    private CustomPopupWindow mPop;

    /**
     * Points at the most recently created screen and becomes null once that screen is destroyed.
     */
    public static FCOrderListActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_order_list);
        initView();
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // Cleared only if the field still points at this object. A newer screen that was created
        // before this one is destroyed therefore keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initView() {
        ImageButton imageButton = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        TextView textView = (TextView) findViewById(R.id.nav_title_title_text);
        textView.setText("报销记录");
        imageButton.setOnClickListener(this);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.invoice_tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.invoice_viewpager);
        mTabTitles[0] = "未支付";
        mTabTitles[1] = "已支付";
        // Fixed mode shows both tabs at once instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        mFragmentArrays[0] = new ReimbursementIngFragment();
        mFragmentArrays[1] = new ReimbursementEndFragment();
        InvoiceViewPagerAdapter adapter = new InvoiceViewPagerAdapter(getSupportFragmentManager(), mFragmentArrays, mTabTitles);
        viewPager.setAdapter(adapter);
        // Builds the tabs from the adapter's page titles, so tab i always matches fragment i.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        // Within this class, only the back button is registered with this listener.
        if (v.getId() == R.id.nav_title_imagebtn_back) {
            finish();
        }
    }

    @Override
    public void setOnItemClick(View v) {

    }
}
