/*
 * Keeps one paged list of bill items for a given kind and mirrors it to a cache file for the
 * current user. The constructor loads any cached copy. parseList appends one JSON page, or
 * replaces the list when isForceRefreshFirstPage is set, records the next-page tag and the time,
 * then saves the whole object on a background thread. deleteItemWithBillid removes one item and
 * saves as well. The mutating methods are synchronized on the instance and the cache writer locks
 * the same instance, so a save waits until a running merge or delete returns.
 */
package com.norviza.pushchat.oa.data;

import com.norviza.pushchat.oa.model.UAOAListItem;
import com.norviza.pushchat.oa.model.UAOAListItemParser;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.FileHandler;
import com.norviza.pushchat.utils.FilePathUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UAOAListIndex implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Picks the cache file, so each kind keeps its own list; for example kind 2 maps to
     * "ua_main_oa_list_2.info".
     */
    public int billKind;

    public UAOAListIndex(int billKind) {
        this.billKind = billKind;
        // The cache is read synchronously here, so construction blocks on file I/O and starts with
        // an empty list when nothing usable is cached.
        resetFromCache();
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public List<UAOAListItem> getItems() {
        return items;
    }

    public void setItems(List<UAOAListItem> items) {
        this.items = items;
    }

    public String getPageTag() {
        return pageTag;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    // 页标记为空或为"-1"时表示没有更多数据
    public boolean hasMoreData() {
        try {
            if (Constants.CHECK_VALID_STRING(pageTag)) {
                if (!"-1".equals(Constants.VALID_STRING(pageTag)))
                    return true;
            }
        } catch (NumberFormatException e) {
        }
        return false;
    }

    public synchronized void clearCurrentItems() {
        if (items != null) {
            items.clear();
        }
    }

    public synchronized void deleteItemWithBillid(String billidString) {
        if (!Constants.CHECK_VALID_STRING(billidString)) {
            return;
        }
        // Only the first item with a matching billid is removed. The break stops iteration right
        // after removing through the list, before iter.next() would see the changed list.
        Iterator<UAOAListItem> iter = items.iterator();
        while (iter.hasNext()) {
            UAOAListItem oaListItem = iter.next();
            if (oaListItem instanceof UAOAListItem
                    && (billidString.equals(oaListItem.getBillid()))) {
                items.remove(oaListItem);
                break;
            }
        }
        // The cache is rewritten even when no item matched.
        saveToCache(this);
    }

    public synchronized boolean parseList(JSONObject json) {
        // Returns false and leaves the list untouched when the object is null or its "list" entry
        // is absent or null.
        if (json == null || json.isNull("list"))
            return false;
        JSONArray jarray = null;
        try {
            jarray = json.getJSONArray("list");
            int length = jarray.length();
            if (items == null)
                items = new ArrayList<UAOAListItem>(length);
            if (isForceRefreshFirstPage) {
                /* 清空列表中的数据，避免数据重复累加到已有数据上*/
                items.clear();
            }
            UAOAListItem item;
            // A non-object element makes getJSONObject throw, so the method returns false. Items
            // added before it stay in memory, and no time stamp or cache write happens.
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jarray.getJSONObject(i);
                item = UAOAListItemParser.parseItem(jsonObject);
                items.add(item);
            }
            // Without a "pageTag" key the previous tag is kept, so hasMoreData keeps answering
            // from the older page.
            if (!json.isNull("pageTag"))
                setPageTag(json.getString("pageTag"));
            setLastUpdateDate(new Date());
            saveToCache(this);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    // 读取缓存
    private void resetFromCache() {
        if (items == null)
            items = new ArrayList<UAOAListItem>();
        items.clear();
        // The cached copy is used only when both its date and its item list are present. Its items
        // are copied into this object's own list, not shared.
        UAOAListIndex index = readFromCache();
        if (index != null && index.getLastUpdateDate() != null
                && index.getItems() != null) {
            this.setLastUpdateDate(index.getLastUpdateDate());
            this.setPageTag(index.getPageTag());
            items.addAll(index.getItems());
        }
        // Restoring from cache never arms a forced refresh.
        isForceRefreshFirstPage = false;
    }

    /**
     * When true, every parseList call clears the list before adding a page. Only resetFromCache
     * sets it back to false, so callers must clear it themselves after the first page.
     */
    public boolean isForceRefreshFirstPage;
    public boolean isFromNetSuccess = false;

    private String cachePath() {
        // The name is resolved under the current user's cache directory, so different users do not
        // share lists.
        String cache_path = "ua_main_oa_list_" + billKind + ".info";
        return FilePathUtil.getCachePathForCurrentUser(cache_path);
    }

    private UAOAListIndex readFromCache() {
        UAOAListIndex result = null;
        try {
            // Any failure, including a missing file or a class that no longer matches the stored
            // form, yields null.
            result = (UAOAListIndex) FileHandler
                    .readObjectFromPath(cachePath());
        } catch (Exception e) {
        }
        return result;
    }

    // 持久化数据
    private void saveToCache(final UAOAListIndex index) {
        if (index != null) {
            // Each save starts a new thread. Holding the index lock while writing keeps the
            // serialized state consistent with the synchronized mutators.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    synchronized (index) {
                        FileHandler.writeObjectToFilePath(index, cachePath());
                    }
                }
            }).start();
        }
    }

    private Date lastUpdateDate; // 本列表存储对象的最后本地持久化时间
    private List<UAOAListItem> items; // 本列表合并到本对象的多页
    private String pageTag; // 下页刷新的Tag字段表示
}
