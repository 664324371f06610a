/*
 * Shows a UAOAListIndex's items as list rows. Each call reads the index's current list, so changes
 * made through the index show up the next time the list asks again. Each row's UAOAListCell is
 * kept in the row view's tag and reused when Android passes a recycled view back.
 */
package com.norviza.pushchat.oa.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norviza.pushchat.oa.data.UAOAListIndex;
import com.norviza.pushchat.oa.model.UAOAListItem;

public class UAOAListAdapter extends BaseAdapter {
    /**
     * getItemViewType only ever returns the Normal type, so the Total branches below never run and
     * getViewTypeCount stays 1.
     */
    private static final int UATabBillListType_Total = 1;
    private static final int UATabBillListType_Normal = 0;

    public UAOAListAdapter(Activity activity, UAOAListIndex listIndex) {
        this.activity = activity;
        this.mIndex = listIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UAOAListCell oaCell = null;
        int listCellType = getItemViewType(position);
        View listCell = convertView;
        // A fresh row inflates its views once and stores the cell in the tag; a recycled row gets
        // the same cell back from the tag instead of inflating again.
        if (listCell == null) {
            switch (listCellType) {
                case UATabBillListType_Total:
                    break;
                case UATabBillListType_Normal:
                    oaCell = new UAOAListCell(activity);
                    listCell = oaCell.loadUI();
                    listCell.setTag(oaCell);
                    break;
            }
        } else {
            switch (listCellType) {
                case UATabBillListType_Total:
                    break;
                case UATabBillListType_Normal:
                    oaCell = (UAOAListCell) listCell.getTag();
                    break;
            }
        }
        switch (listCellType) {
            case UATabBillListType_Total:
                break;
            case UATabBillListType_Normal:
                // Rebinding happens on every call, because a recycled cell still holds the
                // previous row's item and text.
                oaCell.setDataWithOAListItem((UAOAListItem) getItem(position));
                oaCell.showTheWaitingTipsLabel(showTheWaitingTips);
                break;
        }
        return listCell;
    }

    @Override
    public int getItemViewType(int position) {
        return UATabBillListType_Normal;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        // Reports zero rows when there is no index or no list yet.
        if (mIndex != null && mIndex.getItems() != null) {
            return mIndex.getItems().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mIndex != null && mIndex.getItems() != null) {
            // The index's list is read directly, so position must be below its current size.
            return mIndex.getItems().get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when items are removed ahead of a row.
        return position;
    }

    /**
     * Passed to every row as it is bound.
     */
    public boolean showTheWaitingTips = false;

    private UAOAListIndex mIndex;
    private Activity activity;
}
