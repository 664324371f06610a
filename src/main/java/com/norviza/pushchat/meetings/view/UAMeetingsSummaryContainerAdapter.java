package com.norviza.pushchat.meetings.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norviza.pushchat.meetings.UAMeetingsSummaryListActivity;

/**
 * Three tabs of meeting summaries, where the position becomes the fragment's kind: 0 to receive, 1
 * received, 2 sent. Every tab gets the same isSearch value.
 */
public class UAMeetingsSummaryContainerAdapter extends FragmentPagerAdapter {
	public static final int TAB_COUNT = 3;
	public static final int Tab_0 = 0;
	public static final int Tab_1 = 1;
	public static final int Tab_2 = 2;

	private String isSearch;

	public UAMeetingsSummaryContainerAdapter(FragmentManager fm, String isSearch) {
		super(fm);
		this.isSearch = isSearch;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case Tab_0:
		case Tab_1:
		case Tab_2:
			UAMeetingsSummaryListActivity fragment = new UAMeetingsSummaryListActivity();
			fragment.kind = position;
			fragment.isSearch = isSearch;
			return fragment;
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
