/*
 * Supplies a fixed three-page set of list fragments. Each page is a new UAOAListActivity whose
 * kind equals its tab position, and each gets the search string given to the constructor.
 */
package com.norviza.pushchat.oa.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norviza.pushchat.oa.UAOAListActivity;

public class UAOAContainerAdapter extends FragmentPagerAdapter {

    public static final int Tab_0 = 0;
    public static final int Tab_1 = 1;
    public static final int Tab_2 = 2;

    public static final int TAB_COUNT = 3;

    /**
     * The search value is handed unchanged to every tab created later.
     */
    public UAOAContainerAdapter(FragmentManager fm , String search){
        super(fm);
        isSearch = search;
    }

    @Override
    public Fragment getItem(int position) {

        // Positions 0, 1 and 2 map to kinds 0, 1 and 2. Other positions return null, but getCount
        // caps the pager at TAB_COUNT, so only these three are requested.
        switch (position) {
            case Tab_0:
                UAOAListActivity tab0 = new UAOAListActivity();
                tab0.kind = 0;
                tab0.isSearch = isSearch;
                return tab0;
            case Tab_1:
                UAOAListActivity tab1 = new UAOAListActivity();
                tab1.kind = 1;
                tab1.isSearch = isSearch;
                return tab1;
            case Tab_2:
                UAOAListActivity tab2 = new UAOAListActivity();
                tab2.kind = 2;
                tab2.isSearch = isSearch;
                return tab2;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    private String isSearch;
}
