/*
 * Adapts a list of UANewsListItem to a ListView with one row type: getView creates a
 * UANewsListNormalCell when no view is recycled, stores it as the view's tag, and on reuse takes
 * it back from the tag before binding the item. getCount and getItem read the list given to the
 * constructor, treating a null list as empty and positions past the end as null items.
 */
package com.norviza.pushchat.subject.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norviza.pushchat.subject.model.UANewsListItem;

import java.util.List;

// 文件描述：     咨询列表适配器
public class UANewsListAdapter extends ArrayAdapter<UANewsListItem> {
    private static final int NewsListType_Normal = 0;
    /**
     * Doubles as the view type count from getViewTypeCount, so it must stay one above the highest
     * type value.
     */
    private static final int NewsListType_Total = 1;

    private Activity activity;
    private List<UANewsListItem> mList;

    public UANewsListAdapter(Activity activity, List<UANewsListItem> list) {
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
    public UANewsListItem getItem(int position) {
        if (mList == null || position >= mList.size()) {
            return null;
        } else {
            return mList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return NewsListType_Total;
    }

    @Override
    public int getItemViewType(int position) {
        return NewsListType_Normal;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UANewsListNormalCell nomalHolder = null;

        int itemType = getItemViewType(position);
        View dataView = convertView;

        // A fresh row gets loadUI before binding, since the cell's setter writes to the views
        // loadUI looks up.
        if (dataView == null) {
            if (itemType == NewsListType_Normal) {
                nomalHolder = new UANewsListNormalCell(activity);
                dataView = nomalHolder.loadUI();
                dataView.setTag(nomalHolder);
            }
        } else {
            if (itemType == NewsListType_Normal) {
                nomalHolder = (UANewsListNormalCell) dataView.getTag();
            }
        }

        UANewsListItem newsListItem = getItem(position);
        if (itemType == NewsListType_Normal) {
            nomalHolder.setDataWithNewsListItem(newsListItem);
        }

        return dataView;
    }
}
