/*
 * Builds the news detail list from one UANewsDetailItem. getItemViewType decides each row's kind
 * from its position and, for paragraphs, from the content item's type. getView then reuses the
 * row's cell object through the view tag and binds the matching data. Each cell class creates its
 * own view in loadUI and fills it in its setData method.
 */
package com.norviza.pushchat.subject.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norviza.pushchat.subject.model.UANewsDetailContentItem;
import com.norviza.pushchat.subject.model.UANewsDetailItem;

// 文件描述：     咨询详情适配器
/**
 * Row 0 is the title cell, then one row per content paragraph (a picture for content type 1, text
 * otherwise), then one blank row at the end.
 */
public class UANewsDetailAdapter extends BaseAdapter {
    /**
     * Row kinds. NewsDetailType_Total is their count and must stay above each id.
     */
    private static final int NewsDetailType_Title = 0;
    private static final int NewsDetailType_Text = 1;
    private static final int NewsDetailType_Pic = 2;
    private static final int NewsDetailType_Space = 3;
    private static final int NewsDetailType_Total = 4;

    /**
     * The content type value that marks a picture paragraph. Any other value, or a null entry, is
     * drawn as text.
     */
    private static final int ContentType_Pic = 1;

    private Activity activity;
    private UANewsDetailItem newsDetailItem;

    public UANewsDetailAdapter(Activity activity, UANewsDetailItem newsDetailItem) {
        this.activity = activity;
        this.newsDetailItem = newsDetailItem;
    }

    private int contentCount() {
        // A missing content list counts as 0 paragraphs.
        return newsDetailItem == null || newsDetailItem.getContent() == null ? 0 : newsDetailItem.getContent().size();
    }

    @Override
    public int getCount() {
        // With no item at all the list is empty, with not even the title or the blank row.
        if (newsDetailItem == null) {
            return 0;
        }
        // Two extra rows: the title first and the blank row last. Example: 3 paragraphs give 5
        // rows, with the title at 0, the paragraphs at 1 to 3 and the blank row at 4.
        return contentCount() + 2;
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return newsDetailItem;
        }
        // A position p from 1 to contentCount maps to content index p - 1. The blank row has no
        // item and returns null.
        if (position <= contentCount()) {
            return newsDetailItem.getContent().get(position - 1);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return NewsDetailType_Total;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return NewsDetailType_Title;
        }
        // Any position past the last paragraph is the blank row.
        if (position > contentCount()) {
            return NewsDetailType_Space;
        }
        UANewsDetailContentItem contentItem = newsDetailItem.getContent().get(position - 1);
        return contentItem != null && contentItem.getType() == ContentType_Pic ? NewsDetailType_Pic : NewsDetailType_Text;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        View dataView = convertView;

        if (itemType == NewsDetailType_Title) {
            UANewsDetailTitleCell titleCell;
            if (dataView == null) {
                titleCell = new UANewsDetailTitleCell(activity);
                dataView = titleCell.loadUI();
                dataView.setTag(titleCell);
            } else {
                titleCell = (UANewsDetailTitleCell) dataView.getTag();
            }
            titleCell.setDataWithNewsDetailItem(newsDetailItem);
        } else if (itemType == NewsDetailType_Text) {
            UANewsDetailTextCell textCell;
            if (dataView == null) {
                textCell = new UANewsDetailTextCell(activity);
                dataView = textCell.loadUI();
                dataView.setTag(textCell);
            } else {
                textCell = (UANewsDetailTextCell) dataView.getTag();
            }
            textCell.setDataWithNewsDetailContentItem((UANewsDetailContentItem) getItem(position));
        } else if (itemType == NewsDetailType_Pic) {
            UANewsDetailPicCell picCell;
            if (dataView == null) {
                picCell = new UANewsDetailPicCell(activity);
                dataView = picCell.loadUI();
                dataView.setTag(picCell);
            } else {
                picCell = (UANewsDetailPicCell) dataView.getTag();
            }
            picCell.setDataWithNewsDetailContentItem((UANewsDetailContentItem) getItem(position));
        } else if (dataView == null) {
            dataView = new UANewsDetailSpaceCell(activity).loadUI();
        }
        return dataView;
    }
}
