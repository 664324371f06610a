/*
 * Holds the main message list as pages loaded from JSON, and caches it in one fixed per-user file.
 * The constructor loads that file. parseList appends a page, or replaces the list on a forced
 * first-page refresh, and then saves on a background thread. hasMoreData reports further pages
 * unless the page tag is "-1".
 */
package com.norviza.pushchat.model.parser;

import com.norviza.pushchat.model.item.UAMsgListItem;
import com.norviza.pushchat.model.item.UAMsgListItemParser;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.FileHandler;
import com.norviza.pushchat.utils.FilePathUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UAMsgListIndex implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 标注本次所获得的List非从Cache中获取而来
     */
    public boolean            isFromNetSuccess = false;

    /**
     * 此处表示，是否刷新第一页；
     */
    public boolean            isForceRefreshFirstPage;

    private String            pageTag;

    private Date              lastUpdateDate;

    private List<UAMsgListItem>   items;

    public UAMsgListIndex() {
        super();

        // Reading the cache here means a new instance shows the last saved list before any network
        // load.
        resetFromCache();
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public List<UAMsgListItem> getItems() {
        return items;
    }

    public void setItems(List<UAMsgListItem> items) {
        this.items = items;
    }

    public String getPageTag() {
        return pageTag;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }



    /**
     * True only when Constants.CHECK_VALID_STRING accepts pageTag and it is not "-1"; a null tag
     * gives false.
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
     * Returns false with no change when json is null or lacks "list". Items appended before a
     * JSONException are kept, and nothing is cached.
     */
    public synchronized boolean parseList(JSONObject json) {

        if (json == null || json.isNull("list")) {
            return false;
        }
        try {
            JSONArray array = json.getJSONArray("list");
            int length = array.length();

            if (items == null) {
                items = new ArrayList<UAMsgListItem>(length);
            }

            // Clears the list on a forced refresh so the first page replaces it; the flag itself
            // stays set.
            if (isForceRefreshFirstPage) {
                items.clear();
            }
            for (int i = 0; i < length; i++) {
                items.add(UAMsgListItemParser.parseItem(array.getJSONObject(i)));
            }
            // The previous page tag is kept when the response has none.
            if (!json.isNull("pageTag")) {
                setPageTag(json.getString("pageTag"));
            }
            setLastUpdateDate(new Date());

            saveToCache(this);
            return true;
        } catch (JSONException e) {
            return false;
        }

    }

    /**
     * The cached copy is used only when both its date and its list are present; its items are
     * copied into this instance's own list.
     */
    private void resetFromCache() {
        if (items == null) {
            items = new ArrayList<UAMsgListItem>();
        }
        items.clear();

        UAMsgListIndex data = readFromCache();
        if (data != null && data.getLastUpdateDate() != null && data.getItems() != null) {
            setLastUpdateDate(data.getLastUpdateDate());
            setPageTag(data.getPageTag());
            items.addAll(data.getItems());
        }
        isForceRefreshFirstPage = false;
    }

    private String cachePath() {
        return FilePathUtil.getCachePathForCurrentUser("ua_main_msg_list.info");
    }

    /**
     * Any read failure gives null, so loading starts from an empty list.
     */
    private UAMsgListIndex readFromCache() {
        UAMsgListIndex ms = null;
        try {
            ms = (UAMsgListIndex) FileHandler.readObjectFromPath(cachePath());
        } catch (Exception e) {
        }
        return ms;
    }

    /**
     * The write runs on a new thread while holding this object's monitor, so it cannot overlap the
     * synchronized parseList or clearCurrentItems.
     */
    private void saveToCache(final UAMsgListIndex ms) {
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
