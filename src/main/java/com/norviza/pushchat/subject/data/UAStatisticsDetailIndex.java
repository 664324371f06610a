/*
 * Holds one statistics detail table, keyed by statId: a paged list of UADataDetailItem rows plus
 * hasMapData, columnCnt and columnNames, all parsed from server JSON. Each instance is mirrored to
 * its own per-user cache file named after statId. The constructor restores rows and column data
 * from that file. parseList appends a page, or replaces the rows when isForceRefreshFirstPage is
 * set, updates the column fields, pageTag and timestamp, and then serializes the object on a
 * background thread.
 */
package com.norviza.pushchat.subject.data;

import com.norviza.pushchat.subject.model.UADataDetailItem;
import com.norviza.pushchat.subject.model.UADataDetailItemParser;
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

public class UAStatisticsDetailIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean isFromNetSuccess = false;
	public boolean isForceRefreshFirstPage;
	private java.util.Date lastUpdateDate;
	private String pageTag;
	public String statId;

	public boolean hasMapData;
	public int columnCnt;
	public java.util.List<String> columnNames;

	private java.util.List<UADataDetailItem> items;

	/**
	 * statId must be assigned before resetFromCache, because cachePath builds the file name from
	 * it. A null statId is concatenated as the text "null".
	 */
	public UAStatisticsDetailIndex(String statId) {
		this.statId = statId;
		resetFromCache();
	}

	public java.util.Date getLastUpdateDate() {

		return lastUpdateDate;
	}

	public void setLastUpdateDate(java.util.Date lastUpdateDate) {

		this.lastUpdateDate = lastUpdateDate;
	}

	public java.util.List<UADataDetailItem> getItems() {

		return items;
	}

	public void setItems(java.util.List<UADataDetailItem> items) {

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
	 * Returns false for null JSON or a missing "list". On a JSONException, rows already appended
	 * stay, but the column fields, pageTag, date and cache may be left partly updated or old.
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
				items = new ArrayList<UADataDetailItem>(length);
			}
			if (isForceRefreshFirstPage) {
				items.clear();
			}
			JSONObject item;
			for (int i = 0; i < length; i++) {
				item = jsonArray.getJSONObject(i);
				items.add(UADataDetailItemParser.parseItem(item));
			}

			// optInt gives 0 when the key is absent or not numeric, so hasMapData is true for 1 or
			// 2 and false for 0 or absent. columnCnt becomes 0 when absent.
			this.hasMapData = json.optInt("hasMapData") >= 1;
			this.columnCnt = json.optInt("columnCnt");
			// Column names are replaced only when the key is present; otherwise the list from an
			// earlier page or from the cache is kept.
			if (!json.isNull("columnNames")) {
				List<String> list0 = new ArrayList<String>();
				JSONArray columnNamesList = json.getJSONArray("columnNames");
				int size0 = columnNamesList.length();
				for (int i = 0; i < size0; i++) {
					list0.add(columnNamesList.getString(i));
				}
				this.columnNames = list0;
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
			items = new ArrayList<UADataDetailItem>();
		}
		items.clear();
		UAStatisticsDetailIndex fromCache = readFromCache();
		// The column fields are restored only together with rows and a date. A cache file lacking
		// either leaves hasMapData false, columnCnt 0 and columnNames null.
		if (fromCache != null && fromCache.getLastUpdateDate() != null && fromCache.getItems() != null) {
			this.setLastUpdateDate(fromCache.getLastUpdateDate());
			this.setPageTag(fromCache.getPageTag());
			this.items.addAll(fromCache.getItems());

			this.hasMapData = fromCache.hasMapData;
			this.columnCnt = fromCache.columnCnt;
			this.columnNames = fromCache.columnNames;

		}
		this.isForceRefreshFirstPage = false;
	}

	private String cachePath() {
		// One file per statId; for example, statId "7" reads and writes ua_statisticsdetail_7.info
		// under the current user's cache path.
		return FilePathUtil.getCachePathForCurrentUser("ua_statisticsdetail_" + this.statId + ".info");
	}

	private UAStatisticsDetailIndex readFromCache() {
		UAStatisticsDetailIndex datais = null;
		try {
			datais = (UAStatisticsDetailIndex) FileHandler.readObjectFromPath(cachePath());
		} catch (Exception e) {

		}
		return datais;
	}

	private void saveToCache(final UAStatisticsDetailIndex iObject) {
		if (iObject == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Locks the same instance that synchronized parseList holds, so the write waits
				// until parsing returns.
				synchronized (iObject) {
					FileHandler.writeObjectToFilePath(iObject, UAStatisticsDetailIndex.this.cachePath());
				}
			}
		}).start();
	}

}
