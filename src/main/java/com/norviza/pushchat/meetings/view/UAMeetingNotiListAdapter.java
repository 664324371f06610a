/*
 * Backs a list view with a caller-supplied list of meeting items, building each row through a
 * UAMeetingsListCell that is inflated once per row view and then reused. Every position uses the
 * single normal row type.
 */
package com.norviza.pushchat.meetings.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norviza.pushchat.meetings.model.UAMeetingsListItem;

import java.util.List;

public class UAMeetingNotiListAdapter extends
	ArrayAdapter<UAMeetingsListItem> {
    private static final int MeetingNotiListType_Normal = 0;
    private static final int MeetingNotiListType_Total = 1;

    private Activity activity; // 上下文
    private List<UAMeetingsListItem> mList;

    public UAMeetingNotiListAdapter(Activity activity,
	    List<UAMeetingsListItem> list) {
	super(activity, 0, list);
	this.activity = activity;
	this.mList = list;
    }

    public int getCount() {
	if (mList == null) {
	    return 0;
	}
	return mList.size();
    }

    public UAMeetingsListItem getItem(int position) {
	// Positions at or past the end, or a null list, give null instead of throwing; the cell then
	// leaves its text views unchanged.
	if (mList != null && position < mList.size()) {
	    return mList.get(position);
	}
	return null;
    }

    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	UAMeetingsListCell cell = null;
	int type = getItemViewType(position);

	if (convertView == null) {
	    if (type == MeetingNotiListType_Normal) {
		cell = new UAMeetingsListCell(activity);
		convertView = cell.loadUI();
		// Storing the cell as the tag lets a recycled convertView be matched back to its cached
		// text views without inflating or looking them up again.
		convertView.setTag(cell);
	    }
	} else {
	    if (type == MeetingNotiListType_Normal) {
		cell = (UAMeetingsListCell) convertView.getTag();
	    }
	}

	final UAMeetingsListItem item = getItem(position);

	if (type == MeetingNotiListType_Normal) {
	    cell.setDataWithMeetingsListItem(item);
	}
	return convertView;
    }

    @Override
    public int getViewTypeCount() {
	return 1;
    }

    @Override
    public int getItemViewType(int position) {
	return MeetingNotiListType_Normal;
    }
}
