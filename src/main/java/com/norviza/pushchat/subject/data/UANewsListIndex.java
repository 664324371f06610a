/*
 * Keeps one paged list of UANewsListItem values built from server JSON, and mirrors the whole
 * object to a per-user cache file by Java serialization. The constructor refills the list from
 * that file. Each parseList call then appends one page, or replaces the list when
 * isForceRefreshFirstPage is set, records the returned pageTag and the current time, and starts a
 * background write of the object. hasMoreData reads the stored pageTag to tell whether another
 * page can be asked for.
 */
package com.norviza.pushchat.subject.data;

import com.norviza.pushchat.subject.model.UANewsListItem;
import com.norviza.pushchat.subject.model.UANewsListItemParser;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.FileHandler;
import com.norviza.pushchat.utils.FilePathUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UANewsListIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean isFromNetSuccess = false;
	public boolean isForceRefreshFirstPage;
	private java.util.Date lastUpdateDate;
	private java.util.List<UANewsListItem> items;
	private String pageTag;

	public UANewsListIndex() {
		resetFromCache();
	}

	public java.util.Date getLastUpdateDate() {

		return lastUpdateDate;
	}

	public void setLastUpdateDate(java.util.Date lastUpdateDate) {

		this.lastUpdateDate = lastUpdateDate;
	}

	public java.util.List<UANewsListItem> getItems() {

		return items;
	}

	public void setItems(java.util.List<UANewsListItem> items) {

		this.items = items;
	}

	public String getPageTag() {

		return pageTag;
	}

	public void setPageTag(String value) {

		this.pageTag = value;
	}

	/**
	 * True only when pageTag passes CHECK_VALID_STRING and its VALID_STRING form is not "-1". For
	 * example, a last page that returned "-1" makes this false, so paging depends on the tag kept
	 * from the most recent parseList.
	 */
	public boolean hasMoreData() {
		boolean ishvStr = false;
		try {
			if (Constants.CHECK_VALID_STRING(pageTag) && !"-1".equals(Constants.VALID_STRING(pageTag))) {
				ishvStr = true;
			}
		} catch (NumberFormatException e) {
		}
		return ishvStr;
	}

	/**
	 * Returns false without changes for null JSON or a missing or null "list". If a JSONException
	 * hits midway, items added before it stay, while pageTag, the date and the cache file keep
	 * their old values. A page without "pageTag" keeps the previous tag, and
	 * isForceRefreshFirstPage is not cleared here.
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
				items = new ArrayList<UANewsListItem>(length);
			}
			if (isForceRefreshFirstPage) {
				items.clear();
			}
			JSONObject item;
			for (int i = 0; i < length; i++) {
				item = jsonArray.getJSONObject(i);
				items.add(UANewsListItemParser.parseItem(item));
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
		// Only cached state that has both a date and an item list is adopted; anything else leaves
		// an empty list with null date and tag. Items are copied into this instance's own list
		// with addAll.
		if (items == null) {
			items = new ArrayList<UANewsListItem>();
		}
		items.clear();
		UANewsListIndex fromCache = readFromCache();
		if (fromCache != null && fromCache.getLastUpdateDate() != null && fromCache.getItems() != null) {
			this.setLastUpdateDate(fromCache.getLastUpdateDate());
			this.setPageTag(fromCache.getPageTag());
			this.items.addAll(fromCache.getItems());
		}
		this.isForceRefreshFirstPage = false;
	}

	private String cachePath() {
		return FilePathUtil.getCachePathForCurrentUser("ua_main_news_list.info");
	}

	private UANewsListIndex readFromCache() {
		UANewsListIndex datais = null;
		try {
			datais = (UANewsListIndex) FileHandler.readObjectFromPath(cachePath());
		} catch (Exception e) {

		}
		return datais;
	}

	private void saveToCache(final UANewsListIndex iObject) {
		if (iObject == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// iObject is this instance, which synchronized parseList still holds when the
				// thread starts, so serialization waits until parseList has finished changing the
				// fields.
				synchronized (iObject) {
					FileHandler.writeObjectToFilePath(iObject, UANewsListIndex.this.cachePath());
				}
			}
		}).start();
	}

}
