/*
 * Supplies the three pages of the notice-board pager. Each page is a new UANotiBoardListActivity
 * fragment whose kind equals its position (0, 1 or 2), and every page receives the search flag
 * given to the adapter.
 */
package com.norviza.pushchat.notiboard.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norviza.pushchat.notiboard.UANotiBoardListActivity;

public class UANotiBoardContainerAdapter extends FragmentPagerAdapter {
	public static final int TAB_COUNT = 3;
	public static final int Tab_0 = 0;
	public static final int Tab_1 = 1;
	public static final int Tab_2 = 2;
	
	/**
	 * Passed unchanged to every page; what it means is decided by the fragment.
	 */
	private String isSearch;

	public UANotiBoardContainerAdapter(FragmentManager fm, String isSearch) {
		super(fm);
		this.isSearch = isSearch;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions outside 0 to 2 return null; getCount keeps the pager from asking for them.
		switch (position) {
		case Tab_0:
			UANotiBoardListActivity fragment0 = new UANotiBoardListActivity();
			fragment0.kind = 0;
			fragment0.isSearch = isSearch;
			return fragment0;

		case Tab_1:
			UANotiBoardListActivity fragment1 = new UANotiBoardListActivity();
			fragment1.kind = 1;
			fragment1.isSearch = isSearch;
			return fragment1;

		case Tab_2:
			UANotiBoardListActivity fragment2 = new UANotiBoardListActivity();
			fragment2.kind = 2;
			fragment2.isSearch = isSearch;
			return fragment2;
		default:
			break;
		}
		return null;
	}

	@Override
	public int getCount() {
		// 三条通知公告
		return TAB_COUNT;
	}

}
