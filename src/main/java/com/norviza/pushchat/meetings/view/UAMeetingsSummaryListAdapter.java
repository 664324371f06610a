/*
 * Backs a list view with the items of a UAMeetingsSummaryListIndex, rendering each with the same
 * UAMeetingsListCell row as the notification list adapter. The list is fetched from the index on
 * every call instead of being kept, and a null index or null list reads as an empty adapter.
 */
package com.norviza.pushchat.meetings.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norviza.pushchat.meetings.data.UAMeetingsSummaryListIndex;
import com.norviza.pushchat.meetings.model.UAMeetingsListItem;

public class UAMeetingsSummaryListAdapter extends BaseAdapter {
    private static final int UAMeetingsSummaryListType_Normal = 0;
    private static final int UAMeetingsSummaryListType_Total = 1;

    private Activity activity; // 上下文
    private UAMeetingsSummaryListIndex mIndex;

    public UAMeetingsSummaryListAdapter(Activity activity,
	    UAMeetingsSummaryListIndex anIndex) {
	this.activity = activity;
	this.mIndex = anIndex;
    }

    @Override
    public int getViewTypeCount() {
	return 1;
    }

    @Override
    public int getItemViewType(int position) {
	return UAMeetingsSummaryListType_Normal;
    }

    @Override
    public int getCount() {
	if (mIndex == null || mIndex.getItems() == null) {
	    return 0;
	}
	return mIndex.getItems().size();
    }

    @Override
    public Object getItem(int position) {
	if (mIndex == null || mIndex.getItems() == null) {
	    return null;
	}
	// There is no bounds check here, so a position outside the list throws
	// IndexOutOfBoundsException from List.get.
	return mIndex.getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	UAMeetingsListCell cell = null;
	int type = getItemViewType(position);

	if (convertView == null) {
	    if (type == UAMeetingsSummaryListType_Normal) {
		cell = new UAMeetingsListCell(activity);
		convertView = cell.loadUI();
		convertView.setTag(cell);
	    }
	} else {
	    if (type == UAMeetingsSummaryListType_Normal) {
		cell = (UAMeetingsListCell) convertView.getTag();
	    }
	}

	if (type == UAMeetingsSummaryListType_Normal) {
	    // The cast is needed because BaseAdapter.getItem returns Object; a null index leaves item
	    // null and the cell then skips filling.
	    final UAMeetingsListItem item = (UAMeetingsListItem) getItem(position);
	    cell.setDataWithMeetingsListItem(item);
	}
	return convertView;
    }
}
