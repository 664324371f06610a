/*
 * Holds a paged list of bill items for one billKind, along with tips, an activity item, a page tag
 * and an unread count, and caches itself in a per-user file keyed by billKind. The constructor
 * restores the last cached copy. parseList merges one JSON page into the list and writes the whole
 * object back on a background thread. hasMoreData reads the server's page tag, where "-1" marks
 * the last page.
 */
package com.norviza.pushchat.model.parser;

import android.util.Log;

import com.norviza.pushchat.model.item.UAActivityItem;
import com.norviza.pushchat.model.item.UAActivityItemParser;
import com.norviza.pushchat.model.item.UABillItem;
import com.norviza.pushchat.model.item.UABillItemParser;
import com.norviza.pushchat.model.item.UAUpdateVersionTipsItem;
import com.norviza.pushchat.model.item.UAUpdateVersionTipsItemParser;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.FileHandler;
import com.norviza.pushchat.utils.FilePathUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UABillListData implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Selects the cache file: billKind 3 gives "ua_billlist_3.info".
     */
    public int                billKind;

    /**
     * 标注本次所获得的List非从Cache中获取而来
     */
    public boolean            isFromNetSuccess = false;

    /**
     * 此处表示，是否刷新第一页；
     */
    public boolean            isForceRefreshFirstPage;
    
    
    
    private UAUpdateVersionTipsItem tipsItem;
    private UAActivityItem activityItem;
    private     String                    pageTag;
    private Date                    lastUpdateDate;
    private List<UABillItem>   items;
    
    
    
    /**
     * 请求返回的消息
     */
    public String msg;
    /**
     * 请求返回的结果代码
     */
    public int resultcode;
    
    /**
     * 请求返回的未读数据条数，默认为0
     */
    public int reddotnum;
    
    
    public int pageIndx = 0; 

    public UABillListData(int billKind) {
        super();
        // billKind has to be set before resetFromCache, because cachePath builds the file name
        // from it.
        this.billKind = billKind;
        resetFromCache();
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public UAUpdateVersionTipsItem getTipsItem() {
        return tipsItem;
    }

    public void setTipsItem(UAUpdateVersionTipsItem tipsItem) {
        this.tipsItem = tipsItem;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public List<UABillItem> getItems() {
        return items;
    }

    public void setItems(List<UABillItem> items) {
        this.items = items;
    }

    public String getPageTag() {
        return pageTag;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }



    /**
     * Returns true only when Constants.CHECK_VALID_STRING accepts pageTag and the tag is not "-1".
     * For example "20" gives true and a null tag gives false.
     */
    public boolean hasMoreData() {
        boolean ret = false;
        try {

            if (Constants.CHECK_VALID_STRING(this.pageTag)) {
                ret = !"-1".equals(Constants.VALID_STRING(this.pageTag));
            }

        } catch (NumberFormatException e) {
            ret = false;
        }
        return ret;
    }

    public synchronized void clearCurrentItems() {
        if (items != null) {
            items.clear();
        }
    }


    /**
     * Returns false and leaves everything unchanged when json is null or has no "list". On a later
     * JSONException, items already appended stay in the list, nothing is cached and the result is
     * false.
     */
    public synchronized boolean parseList(JSONObject json) {

        if (json == null || json.isNull("list")) {
            return false;
        }
        try {
            JSONArray array = json.getJSONArray("list");
            int length = array.length();

            if (items == null) {
                items = new ArrayList<UABillItem>(length);
            }

            // A forced first-page refresh replaces the list; otherwise each page is appended. The
            // flag is not reset here.
            if (isForceRefreshFirstPage) {
                items.clear();
            }
            for (int i = 0; i < length; i++) {
                items.add(UABillItemParser.parseItem(array.getJSONObject(i)));
            }
            // An absent pageTag keeps the previous tag.
            if (!json.isNull("pageTag")) {
                setPageTag(json.getString("pageTag"));
            }
            setLastUpdateDate(new Date());
            setTipsItem(null);// 先做null处理，以免没有tips的情况下，tipsItem不改变
            if (!json.isNull("tips")) {
                setTipsItem(UAUpdateVersionTipsItemParser.parseItem(json.getJSONObject("tips")));
            }
            // Unlike tips, an absent "activity" leaves the previous activity item in place.
            if (!json.isNull("activity")) {
                setActivityItem(UAActivityItemParser.parseItem(json.getJSONObject("activity")));
            }

            // An absent "reddotnum" resets the unread count to 0 rather than keeping the old
            // value.
            reddotnum = 0;
            if (!json.isNull("reddotnum")) {
                reddotnum = json.getInt("reddotnum");
            }

            // The snapshot includes the full accumulated list, so a restart restores every page
            // loaded so far.
            saveToCache(this);
            return true;
        } catch (JSONException e) {
            return false;
        }

    }
    
    
    public void setActivityItem(UAActivityItem activityItem) {
        // Each call logs the item as JSON at error level.
        Log.e("mmmmmmmm", new Gson().toJson(activityItem));
        
        this.activityItem = activityItem;
    }
    
    public UAActivityItem getActivityItem() {
        return activityItem;
    }
    
    /**
     * A cached copy is used only when it has both a date and an item list. Date, page tag, items
     * and tips are restored, but not the activity item, msg, resultcode or reddotnum.
     */
    private void resetFromCache() {
        if (items == null) {
            items = new ArrayList<UABillItem>();
        }
        items.clear();

        UABillListData data = readFromCache();
        if (data != null && data.getLastUpdateDate() != null && data.getItems() != null) {
            setLastUpdateDate(data.getLastUpdateDate());
            setPageTag(data.getPageTag());
            items.addAll(data.getItems());
            setTipsItem(data.getTipsItem());
        }
        isForceRefreshFirstPage = false;
    }

    private String cachePath() {
        return FilePathUtil.getCachePathForCurrentUser("ua_billlist_" + billKind + ".info");
    }

    /**
     * A missing or unreadable file, or any other failure, yields null, so the object starts empty.
     */
    private UABillListData readFromCache() {
        UABillListData ms = null;
        try {
            ms = (UABillListData) FileHandler.readObjectFromPath(cachePath());
        } catch (Exception e) {
        }
        return ms;
    }

    /**
     * Each save starts a new thread. It locks the same monitor as parseList and clearCurrentItems,
     * so a write waits until a running parseList returns, and list changes wait while a write is
     * in progress.
     */
    private void saveToCache(final UABillListData ms) {
        if (ms != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (ms) {
                        FileHandler.writeObjectToFilePath(ms, cachePath());
                    }
                }
            }).start();
        }
    }


}
