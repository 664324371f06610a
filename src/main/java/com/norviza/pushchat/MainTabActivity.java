/*
 * Builds the main screen from three parallel lists, indexed by tab position: titles, fragments and
 * the SharedPreferences name holding each tab's red-dot count. The order of the calls in initTabs
 * is the order of the tabs. The pager and the tab container are both built from these lists. A
 * receiver registered in onCreate and removed in onDestroy re-reads every count when a red-dot
 * broadcast arrives, and closes the screen on logout.
 */
package com.norviza.pushchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.activity.base.BaseActivity;
import com.norviza.pushchat.view.TabContainerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: one tab per fragment, a tab bar under a pager, and the red-dot counts that the
 * fragments store and announce by broadcast.
 */
public class MainTabActivity extends BaseActivity {

    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    /** 每个tab的小红点数量所在的SharedPreferences(文件名和键相同), null: 无小红点 */
    private final List<String> mReddotPrefs = new ArrayList<>();

    private ViewPager mViewPager;
    private TabContainerView mTabContainer;
    private MainTabReceiver mReceiver;

    /**
     * Tabs whose pref is null never show a number.
     */
    private void initTabs() {
        addTab(R.string.ua_main_tab_home, new MainTabHomeActivity(), "UA_PREF_TabReddotnum_Home");
        addTab(R.string.ua_main_tab_bill, new com.norviza.pushchat.bill.UATabBillContainerActivity(), null);
        addTab(R.string.ua_main_tab_subject, new com.norviza.pushchat.subject.MainTabSubjectNewActivity(), "UA_PREF_TabReddotnum_Subject");
        addTab(R.string.ua_main_tab_my, new MainTabMyActivity(), null);
    }

    /**
     * The three lists are appended together, so they always stay the same length and aligned by
     * index.
     */
    private void addTab(int titleRes, Fragment fragment, String reddotPref) {
        mTitles.add(getString(titleRes));
        mFragments.add(fragment);
        mReddotPrefs.add(reddotPref);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ua_activity_main_tab);

        rlNoNet = (RelativeLayout) findViewById(R.id.ua_main_tab_rl_no_net);
        btnNetSetting = (Button) findViewById(R.id.ua_main_tab_btn_net_setting);
        btnNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system wireless settings from the no-network bar.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });

        initTabs();

        mViewPager = (ViewPager) findViewById(R.id.ua_main_tab_viewpager);
        // Every tab stays alive, so each one keeps listening for its broadcasts.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });

        // Every tab gets the same normal and selected icon pair.
        int n = mFragments.size();
        int[][] icons = new int[n][];
        for (int i = 0; i < n; i++) {
            icons[i] = new int[]{R.drawable.ua_tab_icon_normal, R.drawable.ua_tab_icon_selected};
        }
        // The icon size is 24 dp in pixels; at density 3 that is 72 px.
        int iconSize = (int) (24 * getResources().getDisplayMetrics().density);
        mTabContainer = (TabContainerView) findViewById(R.id.ua_main_tab_container);
        mTabContainer.initContainer(this, mTitles.toArray(new String[n]), icons,
                new int[]{R.color.ua_light_gray_text_color, R.color.ua_main_theme_color}, new int[n], false);
        mTabContainer.setContainerLayout(R.layout.ua_main_tab_item, R.id.ua_main_tab_item_icon,
                R.id.ua_main_tab_item_text, R.id.ua_main_tab_item_num, iconSize, iconSize);
        mTabContainer.setViewPager(mViewPager);

        IntentFilter filter = new IntentFilter();
        filter.addAction("kBroadcast_TabHome_Reddotnum");
        filter.addAction("kBroadcast_TabSubject_Reddotnum");
        filter.addAction("kBroadcast_Logout_Current_User");
        mReceiver = new MainTabReceiver();
        // The home and subject actions only trigger a refresh; the logout action closes the
        // screen.
        registerReceiver(mReceiver, filter);

        // Shows the stored counts at once, without waiting for a broadcast.
        refreshReddotNum();
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private class MainTabReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiveAction(intent);
        }
    }

    @Override
    protected void onReceiveAction(Intent intent) {
        String action = intent.getAction();
        // Any other action refreshes every tab, not only the one it names.
        if ("kBroadcast_Logout_Current_User".equals(action)) {
            finish();
        } else {
            refreshReddotNum();
        }
    }

    /** 从各tab的SharedPreferences读出小红点数量并显示 */
    private void refreshReddotNum() {
        View[] tabViews = mTabContainer.getTabView();
        for (int i = 0; i < mReddotPrefs.size(); i++) {
            String pref = mReddotPrefs.get(i);
            // Tabs without a pref are skipped, and so is every tab when the container has no tab
            // views.
            if (pref == null || tabViews == null) {
                continue;
            }
            SharedPreferences sp = getSharedPreferences(pref, Context.MODE_PRIVATE);
            // The file name doubles as the key, and a missing value reads as 0.
            int num = sp.getInt(pref, 0);
            TextView tvNum = (TextView) tabViews[i].findViewById(R.id.ua_main_tab_item_num);
            if (num > 0) {
                // For example, 150 shows "99+" and 7 shows "7".
                tvNum.setText(num > 99 ? "99+" : String.valueOf(num));
                tvNum.setVisibility(View.VISIBLE);
            } else {
                // Zero or negative counts hide the badge.
                tvNum.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onReturnBack() {
        // 返回键回到桌面, 不退出程序
        moveTaskToBack(true);
    }
}
