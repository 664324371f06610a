/*
 * Supplies three pages, each a new UATabBillActivity fragment whose kind is set to 0, 2 and 3 for
 * tabs 0, 1 and 2; FragmentPagerAdapter keeps created fragments, so getItem runs only for a page
 * the manager does not yet hold.
 */
package com.norviza.pushchat.bill.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norviza.pushchat.bill.UATabBillActivity;

public class UATabBillContainerAdapter extends FragmentPagerAdapter {
	public static final int TAB_COUNT = 3;

	public static final int Tab_0 = 0;
	public static final int Tab_1 = 1;
	public static final int Tab_2 = 2;

	public UATabBillContainerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case Tab_0:
			UATabBillActivity tab0 = new UATabBillActivity();
			tab0.kind = 0;
			return tab0;
		case Tab_1:
			UATabBillActivity tab1 = new UATabBillActivity();
			tab1.kind = 2;
			return tab1;
		case Tab_2:
			UATabBillActivity tab2 = new UATabBillActivity();
			tab2.kind = 3;
			return tab2;
		default:
			break;
		}
		// Positions beyond the three tabs give null.
		return null;
	}

	@Override
	public int getCount() {
		return TAB_COUNT;
	}

}
