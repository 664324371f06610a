/*
 * Adapts a list of UAStatisticsItem to a ListView with three row layouts picked by each item's
 * shown type. getView builds the matching vertical, horizontal or title-subtitle cell when no view
 * is recycled, stores it as the view's tag, and on reuse reads it back before passing the item to
 * its setStatisticsItem. The ListView recycles a view only into a row of the same type, which is
 * why the tag cast matches the type from getItemViewType.
 */
package com.norviza.pushchat.subject.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norviza.pushchat.subject.model.UAStatisticsItem;

import java.util.List;

// 文件描述：    统计列表适配器
public class UAStatisticsListAdapter extends ArrayAdapter<UAStatisticsItem> {
    private static final int StatisticsListType_Vertical = 0;
    private static final int StatisticsListType_Horizontal = 1;
    private static final int StatisticsListType_TitleSubtitle = 2;
    /**
     * Returned by getViewTypeCount; the type values 0 to 2 must stay below it, so a new layout
     * needs a new value and a larger total.
     */
    private static final int StatisticsListType_Total = 3;

    private Activity activity;
    private List<UAStatisticsItem> mList;

    public UAStatisticsListAdapter(Activity activity, List<UAStatisticsItem> list) {
        super(activity, 0, list);

        this.activity = activity;
        mList = list;
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    @Override
    public UAStatisticsItem getItem(int position) {
        // Positions at or past the end, or a null list, yield null rather than an exception.
        if (mList == null || position >= mList.size()) {
            return null;
        } else {
            return mList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return StatisticsListType_Total;
    }

    @Override
    public int getItemViewType(int position) {
        // 展示类型：1 横向，2 标题副标题，其余按纵向处理
        int shownType = getItem(position).getShownType();
        // For example shownType 1 gives type 1, shownType 2 gives type 2, and 0, 3 or any other
        // value gives the vertical type 0.
        if (shownType == 1) {
            return StatisticsListType_Horizontal;
        } else if (shownType == 2) {
            return StatisticsListType_TitleSubtitle;
        } else {
            return StatisticsListType_Vertical;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UAStatisticsListVerticalCell verticalCell = null;
        UAStatisticsListHorizontalCell horizontalCell = null;
        UAStatisticsListTitleSubtitleCell titleSubtitleCell = null;

        // The type is computed once and drives creation, reuse and binding, so the three branches
        // stay consistent for this row.
        int itemType = getItemViewType(position);
        View dataView = convertView;
        if (dataView == null) {
            if (itemType == StatisticsListType_Vertical) {
                verticalCell = new UAStatisticsListVerticalCell(activity);
                dataView = verticalCell.loadUI();
                dataView.setTag(verticalCell);
            } else if (itemType == StatisticsListType_Horizontal) {
                horizontalCell = new UAStatisticsListHorizontalCell(activity);
                dataView = horizontalCell.loadUI();
                dataView.setTag(horizontalCell);
            } else if (itemType == StatisticsListType_TitleSubtitle) {
                titleSubtitleCell = new UAStatisticsListTitleSubtitleCell(activity);
                dataView = titleSubtitleCell.loadUI();
                dataView.setTag(titleSubtitleCell);
            }
        } else {
            if (itemType == StatisticsListType_Vertical) {
                verticalCell = (UAStatisticsListVerticalCell) dataView.getTag();
            } else if (itemType == StatisticsListType_Horizontal) {
                horizontalCell = (UAStatisticsListHorizontalCell) dataView.getTag();
            } else if (itemType == StatisticsListType_TitleSubtitle) {
                titleSubtitleCell = (UAStatisticsListTitleSubtitleCell) dataView.getTag();
            }
        }

        UAStatisticsItem statisticsItem = getItem(position);
        if (itemType == StatisticsListType_Vertical) {
            verticalCell.setStatisticsItem(statisticsItem);
        } else if (itemType == StatisticsListType_Horizontal) {
            horizontalCell.setStatisticsItem(statisticsItem);
        } else if (itemType == StatisticsListType_TitleSubtitle) {
            titleSubtitleCell.setStatisticsItem(statisticsItem);
        }

        return dataView;
    }
}
