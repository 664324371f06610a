/*
 * Serves fragments and matching tab titles from two parallel arrays to a ViewPager, and lets the
 * caller swap both arrays while it runs. setNewData first removes only the old fragments that are
 * absent from the new array and commits that at once. It then installs the new arrays and notifies
 * the pager. getItemPosition then moves each reused fragment to its new index and marks the rest
 * for removal. Titles are indexed in step with fragments, so the two arrays need equal length.
 */
package com.norviza.pushchat.complaint.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

public class ComplaintHomeViewPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] mFragmentArrays;
    private String[] mTabTitles;
    private FragmentManager fm;

    public ComplaintHomeViewPagerAdapter(FragmentManager fm, Fragment[] fragmentArrays, String[] tabTitles) {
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

    /**
     * Matches by identity, not equals. With new array {A, C}, old fragment C returns 1 so the
     * pager moves it, while a dropped B gets POSITION_NONE.
     */
    @Override
    public int getItemPosition(Object object) {
        for (int i = 0; i < mFragmentArrays.length; i++) {
            if (mFragmentArrays[i] == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles[position];
    }

    public void setNewData(FragmentManager fm, Fragment[] fragmentArrays, String[] tabTitles) {
        this.fm = fm;
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment old : mFragmentArrays) {
            if (!containsFragment(fragmentArrays, old)) {
                ft.remove(old);
            }
        }
        // Committing now, before notifyDataSetChanged, ensures removed fragments are gone when the
        // pager re-queries positions. Allowing state loss lets this run after the host has saved
        // its state.
        ft.commitNowAllowingStateLoss();
        this.mFragmentArrays = fragmentArrays;
        this.mTabTitles = tabTitles;
        notifyDataSetChanged();
    }

    private static boolean containsFragment(Fragment[] fragments, Fragment fragment) {
        for (Fragment f : fragments) {
            if (f == fragment) {
                return true;
            }
        }
        return false;
    }
}
