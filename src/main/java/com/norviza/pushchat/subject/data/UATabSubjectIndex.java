/*
 * Keeps the paged list of UASubjectEntranceItem values plus one optional
 * UASubjectNewsEntranceItem, parsed from server JSON and mirrored to a single per-user cache file
 * by Java serialization. The constructor restores list, pageTag, date and news entrance from that
 * file. parseList appends a page, or replaces the list when isForceRefreshFirstPage is set,
 * refreshes the news entrance and starts a background write. totalReddotnum sums getReddotnum over
 * the current items, and clearCurrentItems empties the list in memory only.
 */
package com.norviza.pushchat.subject.data;

import android.util.Log;

import com.norviza.pushchat.subject.model.UASubjectEntranceItem;
import com.norviza.pushchat.subject.model.UASubjectEntranceItemParser;
import com.norviza.pushchat.subject.model.UASubjectNewsEntranceItem;
import com.norviza.pushchat.subject.model.UASubjectNewsEntranceItemParser;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.FileHandler;
import com.norviza.pushchat.utils.FilePathUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UATabSubjectIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean isFromNetSuccess = false;
	public boolean isForceRefreshFirstPage;
	private java.util.Date lastUpdateDate;
	private java.util.List<UASubjectEntranceItem> items;
	private String pageTag;
	private UASubjectNewsEntranceItem newsEntranceItem;

	public UATabSubjectIndex() {
		resetFromCache();
	}

	public UASubjectNewsEntranceItem getNewsEntranceItem() {
		return newsEntranceItem;
	}

	public void setNewsEntranceItem(UASubjectNewsEntranceItem newsEntranceItem) {
		this.newsEntranceItem = newsEntranceItem;
	}

	public java.util.Date getLastUpdateDate() {

		return lastUpdateDate;
	}

	public void setLastUpdateDate(java.util.Date lastUpdateDate) {

		this.lastUpdateDate = lastUpdateDate;
	}

	public java.util.List<UASubjectEntranceItem> getItems() {

		return items;
	}

	public void setItems(java.util.List<UASubjectEntranceItem> items) {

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
			if (Constants.CHECK_VALID_STRING(pageTag) && !"-1".equals(Constants.VALID_STRING(pageTag))) {
				ishvStr = true;
			}
		} catch (NumberFormatException e) {
		}
		return ishvStr;
	}

	/**
	 * Empties the list in place under the instance lock; pageTag, date, newsEntranceItem and the
	 * cache file are left unchanged.
	 */
	public synchronized void clearCurrentItems() {
		if (this.items != null) {
			this.items.clear();
		}
	}

	/**
	 * Adds the counts in int arithmetic; for example, items with 2, 0 and 3 give 5, and an empty
	 * or null list gives 0.
	 */
	public int totalReddotnum() {
		int tmp = 0;
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				tmp += items.get(i).getReddotnum();
			}
		}
		return tmp;
	}

	/**
	 * Returns false for null JSON or a missing "list". A JSONException is logged, and items added
	 * before it remain while the cache is not rewritten. Without "pageTag", the previous tag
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
				items = new ArrayList<UASubjectEntranceItem>(length);
			}
			if (isForceRefreshFirstPage) {
				items.clear();
			}
			JSONObject item;
			for (int i = 0; i < length; i++) {
				item = jsonArray.getJSONObject(i);
				items.add(UASubjectEntranceItemParser.parseItem(item));
			}
			if (!json.isNull("pageTag")) {
				setPageTag(json.getString("pageTag"));
			}
			setLastUpdateDate(new Date());
			// Cleared first, so a page without "newsEn" drops any earlier news entrance instead of
			// keeping it.
			this.setNewsEntranceItem(null);
			if (!json.isNull("newsEn")) {
				this.setNewsEntranceItem(UASubjectNewsEntranceItemParser.parseItem(json.getJSONObject("newsEn")));
			}
			saveToCache(this);
		} catch (JSONException e) {
			Log.e("JSONException", e.getMessage());
			return false;
		}
		return true;
	}

	// ///////Cache

	private void resetFromCache() {
		if (items == null) {
			items = new ArrayList<UASubjectEntranceItem>();
		}
		items.clear();
		UATabSubjectIndex fromCache = readFromCache();
		// The news entrance is restored only when the cache also has a date and items.
		if (fromCache != null && fromCache.getLastUpdateDate() != null && fromCache.getItems() != null) {
			this.setLastUpdateDate(fromCache.getLastUpdateDate());
			this.setPageTag(fromCache.getPageTag());
			this.items.addAll(fromCache.getItems());
			this.setNewsEntranceItem(fromCache.getNewsEntranceItem());
		}
		this.isForceRefreshFirstPage = false;
	}

	private String cachePath() {
		return FilePathUtil.getCachePathForCurrentUser("ua_tabsubjects.info");
	}

	private UATabSubjectIndex readFromCache() {
		UATabSubjectIndex datais = null;
		try {
			datais = (UATabSubjectIndex) FileHandler.readObjectFromPath(cachePath());
		} catch (Exception e) {

		}
		return datais;
	}

	private void saveToCache(final UATabSubjectIndex iObject) {
		if (iObject == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The background write locks this instance, so it runs only after synchronized
				// parseList or clearCurrentItems releases it.
				synchronized (iObject) {
					FileHandler.writeObjectToFilePath(iObject, UATabSubjectIndex.this.cachePath());
				}
			}
		}).start();
	}

}
