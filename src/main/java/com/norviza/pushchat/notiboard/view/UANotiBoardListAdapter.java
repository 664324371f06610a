/*
 * Feeds a list view from a UANotiBoardListIndex by reading its items list in place, so changes
 * made by parseList or deleteItemWithBillid appear on the next notifyDataSetChanged. Each row is a
 * UANotiBoardListCell kept in the row view's tag and reused when the list recycles that view.
 */
package com.norviza.pushchat.notiboard.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norviza.pushchat.notiboard.data.UANotiBoardListIndex;
import com.norviza.pushchat.notiboard.model.UANotiBoardListItem;

public class UANotiBoardListAdapter extends BaseAdapter {

	private static final int UANotiBoardListType_Normal = 0;
	private static final int UANotiBoardListType_Total = 1;

	private UANotiBoardListIndex mIndex;
	private Activity activity;

	// 是否显示"等待审批人"的提示
	public boolean showTheWaitingTips = false;

	// --------------------------------------------------
	// --------------------------------------------------

	public UANotiBoardListAdapter(Activity aty, UANotiBoardListIndex index) {
		super();

		activity = aty;
		mIndex = index;
	}

	/**
	 * Zero when the index or its list is null, so an adapter built before loading shows an empty
	 * list.
	 */
	@Override
	public int getCount() {
		return mIndex != null && mIndex.getItems() != null ? mIndex.getItems() 
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mIndex != null && mIndex.getItems() != null ? mIndex.getItems().get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One row type, matching getItemViewType, which answers Normal for every position.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return UANotiBoardListType_Normal;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);

		UANotiBoardListCell cell = null;

		// A new row inflates a cell and stores it as the tag, while a recycled row takes its cell
		// back from the tag, so loadUI runs once per row view.
		if (convertView == null) {
			if (type == UANotiBoardListType_Normal) {
				cell = new UANotiBoardListCell(activity);
				convertView = cell.loadUI();
				convertView.setTag(cell);
			}
		} else {
			if (type == UANotiBoardListType_Normal) {
				cell = (UANotiBoardListCell) convertView.getTag();
			}
		}

		if (type == UANotiBoardListType_Normal) {
			cell.setDataWithNotiBoardListItem((UANotiBoardListItem)getItem(position));
			// The flag is applied on every bind, so a change to showTheWaitingTips takes effect
			// when the list next redraws its rows.
			cell.showTheWaitingTipsLabel(showTheWaitingTips);
		}

		return convertView;
	}

}
