/*
 * Keeps a paged list of UAStatisticsItem values for one subjectId, parsed from server JSON and
 * mirrored to a cache file per subject by Java serialization. The constructor loads the list,
 * pageTag and date from that file. parseList appends a page, or clears first when
 * isForceRefreshFirstPage is set, stores the new pageTag and the time, and writes the object out
 * on a background thread. hasMoreData uses the stored pageTag to decide whether more pages exist.
 */
package com.norviza.pushchat.subject.data;

import com.norviza.pushchat.subject.model.UAStatisticsItem;
import com.norviza.pushchat.subject.model.UAStatisticsItemParser;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.FileHandler;
import com.norviza.pushchat.utils.FilePathUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UAStatisticsListIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean isFromNetSuccess = false;
	public boolean isForceRefreshFirstPage;
	public String subjectId;
	private java.util.Date lastUpdateDate;
	private java.util.List<UAStatisticsItem> items;
	private String pageTag;

	/**
	 * subjectId is set before resetFromCache so that cachePath names the right file; a null
	 * subjectId becomes "null" in the name.
	 */
	public UAStatisticsListIndex(String subjectId) {
		this.subjectId = subjectId;
		resetFromCache();
	}

	public java.util.Date getLastUpdateDate() {

		return lastUpdateDate;
	}

	public void setLastUpdateDate(java.util.Date lastUpdateDate) {

		this.lastUpdateDate = lastUpdateDate;
	}

	public java.util.List<UAStatisticsItem> getItems() {

		return items;
	}

	public void setItems(java.util.List<UAStatisticsItem> items) {

		this.items = items;
	}

	public String getPageTag() {

		return pageTag;
	}

	public void setPageTag(String value) {

		this.pageTag = value;
	}

	public boolean hasMoreData() {
		boolean ishvStr = false;
		try {
			// A pageTag whose VALID_STRING form is "-1" ends paging; any other string that passes
			// CHECK_VALID_STRING means more data.
			if (Constants.CHECK_VALID_STRING(pageTag) && !"-1".equals(Constants.VALID_STRING(pageTag))) {
				ishvStr = true;
			}
		} catch (NumberFormatException e) {
		}
		return ishvStr;
	}

	/**
	 * Returns false for null JSON or a missing "list". A JSONException after some items were added
	 * keeps them but skips the tag, date and cache update. Without "pageTag", the earlier tag
	 * stays.
	 */
	public synchronized boolean parseList(JSONObject json) {
		JSONArray jsonArray;
		if (json == null || json.isNull("list")) {
			return false;
		}
		try {
			jsonArray = json.getJSONArray("list");
			int length = jsonArray.length();
			if (items == null) {
				items = new ArrayList<UAStatisticsItem>(length);
			}
			if (isForceRefreshFirstPage) {
				items.clear();
			}
			JSONObject item;
			for (int i = 0; i < length; i++) {
				item = jsonArray.getJSONObject(i);
				items.add(UAStatisticsItemParser.parseItem(item));
			}
			if (!json.isNull("pageTag")) {
				setPageTag(json.getString("pageTag"));
			}
			setLastUpdateDate(new Date());
			saveToCache(this);
		} catch (JSONException e) {
			return false;
		}
		return true;
	}

	// ///////Cache

	private void resetFromCache() {
		if (items == null) {
			items = new ArrayList<UAStatisticsItem>();
		}
		items.clear();
		UAStatisticsListIndex fromCache = readFromCache();
		// Cached data counts only when it carries both a date and an item list; otherwise this
		// instance starts empty.
		if (fromCache != null && fromCache.getLastUpdateDate() != null && fromCache.getItems() != null) {
			this.setLastUpdateDate(fromCache.getLastUpdateDate());
			this.setPageTag(fromCache.getPageTag());
			this.items.addAll(fromCache.getItems());
		}
		this.isForceRefreshFirstPage = false;
	}

	private String cachePath() {
		// Each subject has its own file; for example, subjectId "12" uses
		// ua_statisticslist_12.info.
		return FilePathUtil.getCachePathForCurrentUser("ua_statisticslist_" + this.subjectId + ".info");
	}

	private UAStatisticsListIndex readFromCache() {
		UAStatisticsListIndex datais = null;
		try {
			datais = (UAStatisticsListIndex) FileHandler.readObjectFromPath(cachePath());
		} catch (Exception e) {

		}
		return datais;
	}

	private void saveToCache(final UAStatisticsListIndex iObject) {
		if (iObject == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Synchronizing on this instance makes the write wait for any running parseList,
				// which holds the same lock.
				synchronized (iObject) {
					FileHandler.writeObjectToFilePath(iObject, UAStatisticsListIndex.this.cachePath());
				}
			}
		}).start();

	}

}
