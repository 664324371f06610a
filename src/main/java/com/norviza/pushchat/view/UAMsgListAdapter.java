/*
 * Lists UAMsgListItem rows using a single row type. Each new row view is built by a UAMsgListCell,
 * which is stored as the view's tag, so recycled rows reuse the same cell to rebind data.
 */
package com.norviza.pushchat.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norviza.pushchat.model.item.UAMsgListItem;

import java.util.List;

/**
 * 审批单据列表适配器
 * 
 */
public class UAMsgListAdapter extends ArrayAdapter<UAMsgListItem> {

	/**
	 * Normal is the only row type, and Total is the number of types that getViewTypeCount reports.
	 */
	private static final int MsgListType_Normal = 0;
	private static final int MsgListType_Total = 1;
	private Activity activity;
	private List<UAMsgListItem> mList;

	public UAMsgListAdapter(Activity activity, List<UAMsgListItem> list) {
		super(activity, 0, list);
		this.activity = activity;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public UAMsgListItem getItem(int position) {
		// Positions past the end return null instead of throwing.
		return (mList != null && position < mList.size()) ? mList.get(position)
				: null;
	}

	@Override
	public int getViewTypeCount() {
		return MsgListType_Total;
	}

	// 默认情况下：返回 0
	@Override
	public int getItemViewType(int position) {
		return MsgListType_Normal;
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids follow positions rather than items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		int type = getItemViewType(position);
		UAMsgListCell cell = null;
		// A new row creates a cell, which inflates the view and keeps its text views. The tag
		// links that cell to the row.
		if (convertView == null) {
			if (type == MsgListType_Normal) {
				cell = new UAMsgListCell(activity);
				view = cell.loadUI();
				view.setTag(cell);
			}
		} else {
			if (type == MsgListType_Normal) {
				// A recycled row reuses its stored cell, so the views are not looked up again.
				cell = (UAMsgListCell) convertView.getTag();
			}
		}

		UAMsgListItem item = getItem(position);
		if (type == MsgListType_Normal) {
			cell.setDataWithMsgListItem(item);
		}
		return view;
	}
}
