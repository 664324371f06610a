/*
 * Holds one paged list of meeting items for a single list kind, cached per user in a file named
 * after billKind. The constructor stores billKind and then loads any saved copy for that kind.
 * parseList appends items from a JSON page, or replaces them when isForceRefreshFirstPage is set,
 * records pageTag and the time, and saves on a new thread. deleteItemWithBillid removes one item
 * and also saves. hasMoreData treats a pageTag of "-1" as the last page. The synchronized methods
 * and the writer thread share the lock on this instance.
 */
package com.norviza.pushchat.meetings.data;

import com.norviza.pushchat.meetings.model.UAMeetingsListItem;
import com.norviza.pushchat.meetings.model.UAMeetingsListItemParser;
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

public class UAMeetingsSummaryListIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date lastUpdateDate;

	private List<UAMeetingsListItem> items;

	private String pageTag;

	/**
	 * Read by cachePath, so each kind has its own file; for example, 2 maps to
	 * ua_main_meetings_summary_list_2.info.
	 */
	public int billKind;  // 列表类型，决定缓存文件名

	/**
	 * Makes the next parseList replace items instead of appending. parseList never clears it, so
	 * callers set and reset it.
	 */
	public boolean isForceRefreshFirstPage; //用于加载数据前的状态标识

	public boolean isFromNetSuccess = false ;

	public UAMeetingsSummaryListIndex(int bkind) {

		// Must be assigned before resetFromCache, because that call builds the cache path from it.
		billKind = bkind ;

		resetFromCache();
	}


	public Date getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(Date lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	public List<UAMeetingsListItem> getItems() {
		return items;
	}

	public void setItems(List<UAMeetingsListItem> items) {
		this.items = items;
	}

	public String getPageTag() {
		return pageTag;
	}

	public void setPageTag(String pageTag) {
		this.pageTag = pageTag;
	}


	/**
	 * Returns true only when pageTag passes CHECK_VALID_STRING and is not "-1". For example, "-1"
	 * gives false and "abc" gives true.
	 */
	public boolean hasMoreData() {
		try {
			if(Constants.CHECK_VALID_STRING(pageTag))
			{
				if(!"-1".equals(Constants.VALID_STRING(pageTag)))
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


	/**
	 * Removes the first item whose bill id equals smeetingId, then saves. An id that fails
	 * CHECK_VALID_STRING returns without saving, and when no item matches the unchanged list is
	 * still rewritten.
	 */
	public synchronized void deleteItemWithBillid(String smeetingId){

		if(!Constants.CHECK_VALID_STRING(smeetingId))
			return;

		for(UAMeetingsListItem item : items){
			if(item instanceof  UAMeetingsListItem){
				if(smeetingId.equals(item.getBillid())){
					// The break right after remove matters, because continuing a for-each over an
					// ArrayList that was just modified throws ConcurrentModificationException.
					items.remove(item);
					break;
				}
			}
		}
		saveToCache(this);
	}

	/**
	 * A null object or a missing or null "list" returns false with items untouched. A failing
	 * entry keeps the earlier additions, skips the save, and returns false.
	 */
	public synchronized boolean parseList(JSONObject jsonObject) {
		if (jsonObject == null || jsonObject.isNull("list")) {
			return false;
		}

		try {
			JSONArray jsonItems = jsonObject.getJSONArray("list");
			int len = jsonItems.length();
			if (items == null) {
				items = new ArrayList<UAMeetingsListItem>(len);
			}

			if (isForceRefreshFirstPage) {
				items.clear();
			}

			for (int i = 0; i < len; i++) {
				UAMeetingsListItem item = UAMeetingsListItemParser.parseItem(jsonItems.getJSONObject(i));
				items.add(item);
			}

			if (!jsonObject.isNull("pageTag")) {
				setPageTag(jsonObject.getString("pageTag"));
			}

			setLastUpdateDate(new Date());
			saveToCache(this);

			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	private void resetFromCache() {

		if (items == null) {
			items = new ArrayList<UAMeetingsListItem>();
		}
		items.clear();

		UAMeetingsSummaryListIndex theCache = readFromCache();
		// A cache lacking a date or item list is ignored and the list stays empty.
		if (theCache != null && theCache.getLastUpdateDate() != null && theCache.getItems() != null) {
			setLastUpdateDate(theCache.getLastUpdateDate());
			setPageTag(theCache.getPageTag());
			items.addAll(theCache.getItems());
		}

		isForceRefreshFirstPage = false;
	}

	private String cachePath() {
		return FilePathUtil.getCachePathForCurrentUser("ua_main_meetings_summary_list_" + billKind + ".info");
	}

	private UAMeetingsSummaryListIndex readFromCache() {
		UAMeetingsSummaryListIndex theCache = null;
		try {
			// Any failure, such as no file yet for this billKind, gives null and so an empty list.
			theCache = (UAMeetingsSummaryListIndex)FileHandler.readObjectFromPath(cachePath());
		} catch (Exception e) {

		}
		return theCache;
	}

	/**
	 * 使用线程将当前对象存储到缓存
	 */
	private void saveToCache(final UAMeetingsSummaryListIndex iObject) {
		if (iObject != null) {
			// Waits for the lock on this object, so a save started from parseList or
			// deleteItemWithBillid runs after that method returns.
			new Thread(new Runnable() {
				@Override
				public void run() {
					synchronized (iObject) {
						FileHandler.writeObjectToFilePath(iObject, cachePath());
					}
				}
			}).start();
		}
	}
}
