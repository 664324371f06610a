/*
 * Adapts a UABillAllApproveInfoData's item list to a ListView, one UABillAllApproveInfoCell per
 * row. The count and item lookups tolerate a null data object or a null list and report them as
 * empty. Row views are recycled: each new view stores its cell as its tag, so a reused view gets
 * its cell back and is simply refilled with the item at that position.
 */
package com.norviza.pushchat.bill.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norviza.pushchat.bill.model.UABillAllApproveInfoData;
import com.norviza.pushchat.model.item.UABillApproveInfoItem;

/**
 * 标题：UABillAllApproveInfoAdapter
 * 功能：单据全部审批信息列表的 Adapter
 */

public class UABillAllApproveInfoAdapter extends BaseAdapter {
    private Activity activity;
    private static final int UABillAllApproveInfoType_Normal = 0;
    /**
     * Evaluates to 1, the number of row types, since every row uses the normal type.
     */
    private static final int UABillAllApproveInfoType_Total = UABillAllApproveInfoType_Normal + 1;

    /**
     * Shared with the caller, not copied, so changes to its item list appear after
     * notifyDataSetChanged.
     */
    private UABillAllApproveInfoData mIndex;

    public UABillAllApproveInfoAdapter(Activity activity, UABillAllApproveInfoData index) {
        this.activity = activity;
        mIndex = index;

    }

    @Override
    public int getCount() {
        if (null == mIndex) {
            return 0;
        }
        // A null data object or a null item list both count as 0 rows.
        return (null == mIndex.getItems()) ? 0 : mIndex.getItems().size();
    }

    @Override
    public Object getItem(int index) {
        if (null == mIndex) {
            return null;
        }
        // An index past the end yields null instead of throwing.
        if (null != mIndex.getItems() && index < mIndex.getItems().size()) {
            return mIndex.getItems().get(index);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return UABillAllApproveInfoType_Total;
    }

    @Override
    public int getItemViewType(int position) {
        return UABillAllApproveInfoType_Normal;
    }

    /**
     * Reads the items without null checks. That relies on the list view asking only for positions
     * below getCount, which is 0 whenever the data or list is null.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UABillAllApproveInfoCell messageCell = null;
        View cellView = null;
        if (null == convertView) {
            messageCell = new UABillAllApproveInfoCell(activity);
            cellView = messageCell.loadUI();
            cellView.setTag(messageCell);
        } else {
            cellView = convertView;
            messageCell = (UABillAllApproveInfoCell) cellView.getTag();
        }

        UABillApproveInfoItem item = mIndex.getItems().get(position);
        messageCell.setBillApproveInfoItem(item);

        return cellView;
    }
}
