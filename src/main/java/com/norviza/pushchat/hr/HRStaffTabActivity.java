/*
 * Hosts three staff-list fragments in tabs, each given the organization key passed in the "pk_org"
 * extra. The title bar text and the three tab labels come from intent extras. The fragments and
 * labels go to an InvoiceViewPagerAdapter, and the TabLayout is linked to the ViewPager. A static
 * instance field exposes the live activity to other code while it exists.
 */
package com.norviza.pushchat.hr;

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
import com.norviza.pushchat.hr.fragment.StaffAllFragment;
import com.norviza.pushchat.hr.fragment.StaffInFragment;
import com.norviza.pushchat.hr.fragment.StaffOutFragment;
import com.norviza.pushchat.utils.CustomPopupWindow;

public class HRStaffTabActivity extends UABaseActivity implements View.OnClickListener, CustomPopupWindow.OnItemClickListener {
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy.
     */
    public static HRStaffTabActivity instance;
    /**
     * Indices 0, 1 and 2 here line up with the same indices in mTabTitles, and the adapter
     * receives both arrays together.
     */
    private Fragment[] mFragmentArrays = new Fragment[3];
    private String[] mTabTitles = new String[3];
    private ImageButton nav_title_imagebtn_back;
    private TextView nav_title_title_text;
    private TabLayout invoice_tab_layout;
    private ViewPager invoice_viewpager;

    @Override
    public void setOnItemClick(View view) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_staff_tab);
        initView();
        // Set after initView, so the static handle only ever points at an activity whose views are
        // already built.
        instance = HRStaffTabActivity.this;
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points at this object, so a newer instance created before this
        // one is destroyed keeps its handle.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initView() {
        nav_title_imagebtn_back = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        nav_title_title_text = (TextView) findViewById(R.id.nav_title_title_text);
        nav_title_title_text.setText(getIntent().getStringExtra("titleName"));
        nav_title_imagebtn_back.setOnClickListener(this);

        invoice_tab_layout = (TabLayout) findViewById(R.id.invoice_tab_layout);
        invoice_viewpager = (ViewPager) findViewById(R.id.invoice_viewpager);
        String AllName = getIntent().getStringExtra("AllName");
        String InName = getIntent().getStringExtra("InName");
        String OutName = getIntent().getStringExtra("OutName");
        mTabTitles[0] = AllName;
        mTabTitles[1] = InName;
        mTabTitles[2] = OutName;
        // MODE_FIXED lays out all three tabs across the bar at once, without scrolling.
        invoice_tab_layout.setTabMode(TabLayout.MODE_FIXED);
        mFragmentArrays[0] = new StaffAllFragment();
        // One Bundle holding the organization key under "orgPK" is passed to all three fragments,
        // so every tab queries the same organization.
        Bundle bundle = new Bundle();
        bundle.putString("orgPK",getIntent().getStringExtra("pk_org"));
        mFragmentArrays[0].setArguments(bundle);
        mFragmentArrays[1] = new StaffInFragment();
        mFragmentArrays[1].setArguments(bundle);
        mFragmentArrays[2] = new StaffOutFragment();
        mFragmentArrays[2].setArguments(bundle);

        InvoiceViewPagerAdapter adapter = new InvoiceViewPagerAdapter(getSupportFragmentManager(), mFragmentArrays, mTabTitles);
        invoice_viewpager.setAdapter(adapter);
        //关联
        invoice_tab_layout.setupWithViewPager(invoice_viewpager);
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this activity as its click listener here, so clicks from
        // any other id do nothing.
        if (v.getId() == R.id.nav_title_imagebtn_back) {
            this.finish();
        }
    }
}
