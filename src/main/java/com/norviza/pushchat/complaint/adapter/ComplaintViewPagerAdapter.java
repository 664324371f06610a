/*
 * Supplies fragments and tab titles to a ViewPager from two parallel arrays and replaces them
 * wholesale through setNewData. Every old fragment is removed from the manager before the new
 * arrays are installed. getItemPosition returns POSITION_NONE for every object, so the pager
 * discards all pages and asks getItem again.
 */
package com.norviza.pushchat.complaint.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

public class ComplaintViewPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] mFragmentArrays;
    private String[] mTabTitles;
    private FragmentManager fm;

    public ComplaintViewPagerAdapter(FragmentManager fm, Fragment[] fragmentArrays, String[] tabTitles) {
        super(fm);
        mFragmentArrays = fragmentArrays;
        mTabTitles = tabTitles;

    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentArrays[position];
    }

    @Override
    public int getCount() {
        return mFragmentArrays.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles[position];
    }

    /**
     * Because no existing page keeps its place after notifyDataSetChanged, each page is rebuilt
     * from the current array.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setNewData(FragmentManager fm, Fragment[] fragmentArrays, String[] tabTitles) {
        this.fm = fm;
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : mFragmentArrays) {
            ft.remove(f);
        }
        ft.commitAllowingStateLoss();
        // Runs the queued commit immediately, so the removals have finished before the pager
        // rebuilds its pages.
        fm.executePendingTransactions();
        this.mFragmentArrays = fragmentArrays;
        this.mTabTitles = tabTitles;
        notifyDataSetChanged();
    }
}
