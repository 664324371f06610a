/*
 * Feeds a bill list in which position 0 is an update-version tips row and every later position
 * shows one bill from UABillListData, shifted by one. Two view types keep recycled rows of each
 * kind apart, and getView creates or reuses a holder stored in the view's tag before binding it.
 */
package com.norviza.pushchat.bill.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norviza.pushchat.adapter.UABillUpdateVersionTipsCell;
import com.norviza.pushchat.adapter.UAViewHolderBillListCell;
import com.norviza.pushchat.model.item.UABillItem;
import com.norviza.pushchat.model.parser.UABillListData;

public class UATabBillAdapter extends BaseAdapter {
	
	private static final int UATabBillListType_UpdateVersionTips = 0;
	private static final int UATabBillListType_Normal = 1;
	private static final int UATabBillListType_Total = 2;
	
	private Activity activity;
	private UABillListData mIndex;
	
	public UATabBillAdapter(Activity activity, UABillListData index) {
		super();
		this.activity = activity;
		this.mIndex = index;
	}

	@Override
	public int getCount() {
		if (null != mIndex && null != mIndex.getItems())
			return 1 + mIndex.getItems().size(); // 默认有一个自升级说明
		else
			return 1;
	}

	@Override
	public Object getItem(int position) {
		if (0 == position) {
			return mIndex.getTipsItem();  // 自升级说明
		} else {
			if (null != mIndex && null != mIndex.getItems())
				return mIndex.getItems().get(position - 1);
			else
				return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return UATabBillListType_Total;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Type values 0 and 1 stay below the count of 2 returned by getViewTypeCount, which
		// ListView requires for recycling.
		if (0 == position) {
			return UATabBillListType_UpdateVersionTips;
		} else {
			return UATabBillListType_Normal;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int cellType = getItemViewType(position);
		
		UABillUpdateVersionTipsCell updatetipsCell = null;
		UAViewHolderBillListCell cell = null;
		
		if (null == convertView) {
			if (UATabBillListType_UpdateVersionTips == cellType) {
				updatetipsCell = new UABillUpdateVersionTipsCell(activity);
				convertView = updatetipsCell.loadUI();
				convertView.setTag(updatetipsCell);
			} else if (UATabBillListType_Normal == cellType) {
				cell = new UAViewHolderBillListCell(activity);
				convertView = cell.loadUI();
				convertView.setTag(cell);
			}
		} else {
			// A recycled view comes back for the same type, so its tag holds the matching cell
			// class.
			if (UATabBillListType_UpdateVersionTips == cellType) {
				updatetipsCell = (UABillUpdateVersionTipsCell)convertView.getTag();
			} else if (UATabBillListType_Normal == cellType) {
				cell = (UAViewHolderBillListCell)convertView.getTag();
			}
		}
		
		if (UATabBillListType_UpdateVersionTips == cellType) {
			// The tips row also receives the activity item; with no data the cell is returned
			// without new content.
			if (null != mIndex)
				updatetipsCell.setDataWithUpdateVersionTipsItem(mIndex.getTipsItem(), mIndex.getActivityItem());
		} else if (UATabBillListType_Normal == cellType) {
			// getItem returns null when the item list is missing, and that null is passed on to
			// the cell.
			cell.setDataWithBillItem((UABillItem)getItem(position));
		}
		
		return convertView;
	}

}
