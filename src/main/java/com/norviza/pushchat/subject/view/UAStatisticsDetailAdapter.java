/*
 * Feeds a statistics table to a ListView: position 0 is a header row of column names and each
 * later position is one UADataDetailItem from the UAStatisticsDetailIndex. getView creates a
 * header or detail cell for a fresh view, keeps it as the view's tag, and reuses it when the
 * ListView hands back a view of the same type. Item positions are shifted by one throughout to
 * make room for the header.
 */
package com.norviza.pushchat.subject.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norviza.pushchat.subject.data.UAStatisticsDetailIndex;
import com.norviza.pushchat.subject.model.UADataDetailItem;

// 文件描述：     统计详情适配器
public class UAStatisticsDetailAdapter extends BaseAdapter {
    private static final int UAStatisticsDetailType_Header = 0;
    private static final int UAStatisticsDetailType_Normal = 1;
    /**
     * Also the number of view types; every type value must stay below it.
     */
    private static final int UAStatisticsDetailType_Total = 2;

    // ----------------
    // 外部数据
    // ----------------
    private UAStatisticsDetailIndex mIndex;

    private Activity activity;

    public UAStatisticsDetailAdapter(Activity activity, UAStatisticsDetailIndex index) {
        this.activity = activity;
        mIndex = index;
    }

    @Override
    public int getCount() {
        if (mIndex == null) {
            return 0;
        } else {
            // One extra row for the header: 4 items give a count of 5, and a null item list still
            // gives 1, the header alone.
            return (mIndex.getItems() == null ? 0 : mIndex.getItems().size()) + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        if (mIndex == null) {
            return null;
        }

        if (position == 0) {
            return mIndex.columnNames;
        } else {
            // Position 3 maps to item index 2.
            int itemPosition = position - 1;
            if (mIndex.getItems() == null || itemPosition >= mIndex.getItems().size()) {
                return null;
            } else {
                return mIndex.getItems().get(itemPosition);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return UAStatisticsDetailType_Total;
    }

    @Override
    public int getItemViewType(int position) {
        // A separate header type keeps position 0 from receiving a recycled detail row, whose tag
        // would not cast to UAStatisticsDetailHeaderCell.
        return position == 0 ? UAStatisticsDetailType_Header : UAStatisticsDetailType_Normal;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UAStatisticsDetailHeaderCell headerCell = null;
        UAStatisticsDetailCell detailCell = null;

        int itemType = getItemViewType(position);

        View dataView = convertView;
        if (dataView == null) {
            if (itemType == UAStatisticsDetailType_Header) {
                headerCell = new UAStatisticsDetailHeaderCell(activity);
                dataView = headerCell.loadUI();
                dataView.setTag(headerCell);
            } else if (itemType == UAStatisticsDetailType_Normal) {
                detailCell = new UAStatisticsDetailCell(activity);
                dataView = detailCell.loadUI();
                dataView.setTag(detailCell);
            }
        } else {
            if (itemType == UAStatisticsDetailType_Header) {
                headerCell = (UAStatisticsDetailHeaderCell) dataView.getTag();
            } else if (itemType == UAStatisticsDetailType_Normal) {
                detailCell = (UAStatisticsDetailCell) dataView.getTag();
            }
        }

        if (itemType == UAStatisticsDetailType_Header) {
            headerCell.setColumnNames(mIndex.columnNames);
        } else if (itemType == UAStatisticsDetailType_Normal) {
            // The same shift as in getItem: position p shows item p − 1.
            UADataDetailItem detailItem = mIndex.getItems().get(position - 1);
            detailCell.setDataDetailItem(detailItem);
        }

        return dataView;
    }
}
