/*
 * Feeds a GridView or list with the entrances held by one UATabSubjectIndex. Each position-based
 * method first asks newsCount, which is 0 or 1, and shifts positions into the items list by that
 * amount. getView picks a cell class by view type and keeps the cell in the row view's tag, so
 * recycled rows skip inflation and view lookups; the cell is rebound on every call. Each cell
 * keeps the item it last bound, so its click handler starts the matching activity on the adapter's
 * activity.
 */
package com.norviza.pushchat.subject.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norviza.pushchat.R;
import com.norviza.pushchat.WCWebViewActivity;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.subject.UANewsListActivity;
import com.norviza.pushchat.subject.UAStatisticsListActivity;
import com.norviza.pushchat.subject.data.UATabSubjectIndex;
import com.norviza.pushchat.subject.model.UASubjectEntranceItem;
import com.norviza.pushchat.subject.model.UASubjectNewsEntranceItem;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.FastClickUtil;

// 文件描述：     发现页入口适配器
/**
 * The discovery tab's entrances. When the index holds a news entrance it is row 0 and opens the
 * news list; every other row is one subject entrance, which opens its statistics list by
 * subjectId, or else its web page by url.
 */
public class UAMainTabSubjectAdapter extends BaseAdapter {
    /**
     * View type ids. Both must stay below SubjectType_Total, which getViewTypeCount returns,
     * because the list keeps one recycle pool per id.
     */
    private static final int SubjectType_News = 0;
    private static final int SubjectType_Entrance = 1;
    private static final int SubjectType_Total = 2;

    private Activity activity;
    private LayoutInflater inflater;
    private UATabSubjectIndex mIndex;

    public UAMainTabSubjectAdapter(Activity activity, UATabSubjectIndex index) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.mIndex = index;
    }

    /**
     * 1 only when an index exists and carries a news entrance. Example: with a news entrance and 5
     * items, getCount gives 6, and position 3 maps to items index 2.
     */
    private int newsCount() {
        return mIndex != null && mIndex.getNewsEntranceItem() != null ? 1 : 0;
    }

    @Override
    public int getCount() {
        // With no index or no item list, only the news row can remain, so the count is 0 or 1.
        if (mIndex == null || mIndex.getItems() == null) {
            return newsCount();
        }
        return newsCount() + mIndex.getItems().size();
    }

    @Override
    public Object getItem(int position) {
        // The only position below newsCount is 0, the news row.
        if (position < newsCount()) {
            return mIndex.getNewsEntranceItem();
        }
        return mIndex.getItems().get(position - newsCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return SubjectType_Total;
    }

    @Override
    public int getItemViewType(int position) {
        return position < newsCount() ? SubjectType_News : SubjectType_Entrance;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == SubjectType_News) {
            NewsCell newsCell;
            if (convertView == null) {
                newsCell = new NewsCell();
                convertView = newsCell.loadUI(parent);
                convertView.setTag(newsCell);
            } else {
                // A convertView handed back here was made for the same view type, so its tag holds
                // a NewsCell.
                newsCell = (NewsCell) convertView.getTag();
            }
            // The parent is passed so the cell can size its picture from the grid's column width.
            newsCell.setNewsEntranceItem(mIndex.getNewsEntranceItem(), parent);
        } else {
            EntranceCell entranceCell;
            if (convertView == null) {
                entranceCell = new EntranceCell();
                convertView = entranceCell.loadUI(parent);
                convertView.setTag(entranceCell);
            } else {
                // Rows of the entrance type always carry an EntranceCell tag, set when they were
                // first inflated.
                entranceCell = (EntranceCell) convertView.getTag();
            }
            // Past the news row, getItem returns an entry of the items list, which is read here as
            // an entrance item.
            entranceCell.setEntranceItem((UASubjectEntranceItem) getItem(position));
        }
        return convertView;
    }

    /** 新闻入口 */
    private class NewsCell implements View.OnClickListener {
        private ImageView picIV;
        private TextView titleTV;
        private UASubjectNewsEntranceItem newsEntranceItem;

        View loadUI(ViewGroup parent) {
            View view = inflater.inflate(R.layout.ua_subject_news_entrance_item, parent, false);
            ((LinearLayout) view.findViewById(R.id.ua_subject_news_entrance_item_ll_main)).setOnClickListener(this);
            picIV = (ImageView) view.findViewById(R.id.ua_subject_news_entrance_item_iv_pic);
            titleTV = (TextView) view.findViewById(R.id.ua_subject_news_entrance_item_tv_title);
            return view;
        }

        void setNewsEntranceItem(UASubjectNewsEntranceItem item, ViewGroup parent) {
            // Kept so that onClick opens the list for the item shown now, not for one bound
            // earlier to this recycled view.
            newsEntranceItem = item;
            titleTV.setText(Constants.VALID_STRING(item.getSubjectTitle()));
            // iconRatio is width / height of the picture, which is as wide as its cell: a column of
            // the tab's grid, or the whole width in the older tab's list
            if (item.getIconRatio() > 0) {
                ViewGroup.LayoutParams params = picIV.getLayoutParams();
                int cellWidth = parent instanceof GridView ? ((GridView) parent).getColumnWidth()
                        : activity.getResources().getDisplayMetrics().widthPixels;
                // Example: a 540-pixel column and a ratio of 1.5 give a 360-pixel height. A ratio
                // of 0 or below skips the resize.
                params.height = (int) (cellWidth / item.getIconRatio());
                picIV.setLayoutParams(params);
            }
            // Glide.with(activity) ties the load to the activity's lifecycle, and the placeholder
            // shows until the picture arrives.
            Glide.with(activity).load(HttpUtils_cookie.serverUrl(item.getIconUrl())).placeholder(R.drawable.ua_subject_icon_default).into(picIV);
        }

        @Override
        public void onClick(View v) {
            // Drops a second quick tap, and any tap on a cell that has not been bound yet.
            if (FastClickUtil.isFastDoubleClick() || newsEntranceItem == null) {
                return;
            }
            Intent intent = new Intent(activity, UANewsListActivity.class);
            intent.putExtra("subjectTitle", Constants.VALID_STRING(newsEntranceItem.getSubjectTitle()));
            intent.putExtra("isSearch", "N");
            activity.startActivity(intent);
        }
    }

    /** 专题入口 */
    private class EntranceCell implements View.OnClickListener {
        private ImageView iconIV;
        private TextView titleTV;
        private TextView reddotTV;
        private UASubjectEntranceItem entranceItem;

        View loadUI(ViewGroup parent) {
            View view = inflater.inflate(R.layout.ua_subject_entrance_item, parent, false);
            ((LinearLayout) view.findViewById(R.id.ua_subject_entrance_item_ll_main)).setOnClickListener(this);
            iconIV = (ImageView) view.findViewById(R.id.ua_subject_entrance_item_iv_icon);
            titleTV = (TextView) view.findViewById(R.id.ua_subject_entrance_item_tv_title);
            reddotTV = (TextView) view.findViewById(R.id.ua_subject_entrance_item_tv_reddot);
            return view;
        }

        void setEntranceItem(UASubjectEntranceItem item) {
            entranceItem = item;
            titleTV.setText(Constants.VALID_STRING(item.getSubjectTitle()));
            if (item.getReddotnum() > 0) {
                reddotTV.setVisibility(View.VISIBLE);
                // A count above 0 shows the badge with that number; for example, 3 shows "3".
                reddotTV.setText(String.valueOf(item.getReddotnum()));
            } else {
                // Hidden explicitly, because a recycled cell may still show the badge of an item
                // bound earlier.
                reddotTV.setVisibility(View.GONE);
            }
            Glide.with(activity).load(HttpUtils_cookie.serverUrl(item.getSubjectIcon())).placeholder(R.drawable.ua_subject_icon_default).into(iconIV);
        }

        @Override
        public void onClick(View v) {
            if (FastClickUtil.isFastDoubleClick() || entranceItem == null) {
                return;
            }
            // A subjectId wins over a url. An entrance with neither does nothing on tap.
            if (Constants.CHECK_VALID_STRING(entranceItem.getSubjectId())) {
                Intent intent = new Intent(activity, UAStatisticsListActivity.class);
                intent.putExtra("subjectId", entranceItem.getSubjectId());
                intent.putExtra("subjectTitle", Constants.VALID_STRING(entranceItem.getSubjectTitle()));
                activity.startActivity(intent);
            } else if (Constants.CHECK_VALID_STRING(entranceItem.getUrl())) {
                Intent intent = new Intent(activity, WCWebViewActivity.class);
                intent.putExtra("webUrlString", entranceItem.getUrl());
                intent.putExtra("webTitle", entranceItem.getSubjectTitle());
                activity.startActivity(intent);
            }
        }
    }
}
