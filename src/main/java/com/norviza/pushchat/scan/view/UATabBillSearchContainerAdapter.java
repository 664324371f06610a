/*
 * Supplies a fixed three-page pager, building a UATabBillSearchActivity fragment for each page and
 * setting its kind field before returning it. Page index and kind differ: pages 0, 1 and 2 map to
 * kinds 0, 2 and 3, so no page uses kind 1.
 */
package com.norviza.pushchat.scan.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norviza.pushchat.scan.UATabBillSearchActivity;

public class UATabBillSearchContainerAdapter extends FragmentPagerAdapter {

    public static final int  TAB_COUNT = 3;

    public static final int Tab_0 = 0;
    public static final int Tab_1 = 1;
    public static final int Tab_2 = 2;

    public UATabBillSearchContainerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a fresh fragment; FragmentPagerAdapter asks only for positions below
        // getCount, so the null return below is reached only for indexes outside 0 to 2.
        switch (position) {
            case Tab_0:
                UATabBillSearchActivity fragment0 = new UATabBillSearchActivity();
                fragment0.kind = 0;
                return fragment0;
            case Tab_1:
                UATabBillSearchActivity fragment1 = new UATabBillSearchActivity();
                fragment1.kind = 2;
                return fragment1;
            case Tab_2:
                UATabBillSearchActivity fragment2 = new UATabBillSearchActivity();
                fragment2.kind = 3;
                return fragment2;
            default:
                break;
        }
        return null;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

}
