/*
 * Holds one notice-board tab's list: its items, the next pageTag and the last refresh time,
 * mirrored to a per-user cache file chosen by billKind. The constructor restores the last saved
 * copy. parseList then appends a server page, or replaces the items when isForceRefreshFirstPage
 * is set, and saves again. deleteItemWithBillid also saves after removing. The synchronized
 * methods and the background cache writer lock the same instance, so a write never serializes the
 * list while one of them is changing it.
 */
package com.norviza.pushchat.notiboard.data;

import com.norviza.pushchat.notiboard.model.UANotiBoardListItem;
import com.norviza.pushchat.notiboard.model.UANotiBoardListItemParser;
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

public class UANotiBoardListIndex implements Serializable {
	/**
	 * Kept fixed so earlier cache files still deserialize; if it changes, readFromCache returns
	 * null and the tab starts empty.
	 */
	private static final long serialVersionUID = 1L;

	// 顶部 Date Label 的时间
	private Date lastUpdateDate;

	// 下一页的 pageTag
	private String pageTag;

	// 标准化形式 json 目录型数据的 items
	private List<UANotiBoardListItem> items;

	// 一次网络请求是否成功, (为了现实空界面时的提示sign)
	public boolean isFromNetSuccess = false;

	// javacode : 单据类型数据源,
	public int billKind;

	// 是否必须从网络端拉取第一页的数据
	public boolean isForceRefreshFirstPage;

	/**
	 * billKind is set before the cache is read because cachePath builds the file name from it.
	 */
	public UANotiBoardListIndex(int kind) {
		billKind = kind;
		resetFromCache();
	}

	// ----------------------------------------------

	public Date getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(Date lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	public List<UANotiBoardListItem> getItems() {
		return items;
	}

	public void setItems(List<UANotiBoardListItem> items) {
		this.items = items;
	}

	public String getPageTag() {
		return pageTag;
	}

	public void setPageTag(String pageTag) {
		this.pageTag = pageTag;
	}

	/**
	 * True only when pageTag passes Constants.CHECK_VALID_STRING and is not "-1". A page that
	 * sends no pageTag keeps the previous one, so the answer comes from the last page that did
	 * send one.
	 */
	public boolean hasMoreData() {
		boolean returnValue = false;

		try {
			// 后端标准数据结构中: "-1" 代表最后一页了
			if (Constants.CHECK_VALID_STRING(pageTag)
					&& !"-1".equals(Constants.VALID_STRING(pageTag))) {
				returnValue = true;
			}
		} catch (NumberFormatException e) {
		}

		return returnValue;
	}

	// ------------------------------------------------------

	public synchronized void clearCurrentItems() {
		if (items != null) {
			items.clear();
		}
	}

	/**
	 * Removes only the first item whose billid matches, and rewrites the cache even when nothing
	 * matched.
	 */
	public synchronized void deleteItemWithBillid(String billid) {
		// 当前操作只支持"单选"
		if (!Constants.CHECK_VALID_STRING(billid)) {
			return;
		}

		// 遍历items cell, 到指定cell即退出遍历
		for (UANotiBoardListItem cell : items) {
			if (cell instanceof UANotiBoardListItem && billid.equals(cell.getBillid())) {
				items.remove(cell);

				// Leaving the loop right after remove is required, because continuing a for-each
				// over a list that was just changed throws ConcurrentModificationException.
				break;
			}
		}

		// 更新缓存文件内容
		this.saveToCache(this);
	}

	// ------------------------------------------------------

	public synchronized boolean parseList(JSONObject jo) {
		if (jo == null || jo.isNull("list")) {
			return false;
		}

		try {
			JSONArray array = jo.getJSONArray("list");

			int size = array.length();
			if (items == null) {
				items = new ArrayList<UANotiBoardListItem>(size);
			}

			// 如果标记"强制刷新第一页",清空items数据
			if (isForceRefreshFirstPage) {
				items.clear();
			}

			for (int i = 0; i < size; i++) {
				UANotiBoardListItem item = UANotiBoardListItemParser
						.parseItem(array.getJSONObject(i));
				items.add(item);
			}

			// 设置分页的pageTag
			if (!jo.isNull("pageTag")) {
				setPageTag(jo.getString("pageTag"));
			}

			// 更新刷新时间
			setLastUpdateDate(new Date());

			// 更新缓存文件内容
			saveToCache(this);

			return true;
		} catch (JSONException e) {
		}

		return false;
	}

	// ------------------------------------------------------

	private void resetFromCache() {
		if (items == null) {
			items = new ArrayList<UANotiBoardListItem>();
		}
		items.clear();

		UANotiBoardListIndex cacheIndex = readFromCache();

		// 如果解档结果为空,return
		if (cacheIndex == null || cacheIndex.getLastUpdateDate() == null
				|| cacheIndex.getItems() == null) {
			return;
		}

		setLastUpdateDate(cacheIndex.getLastUpdateDate());
		setPageTag(cacheIndex.getPageTag());
		items.addAll(cacheIndex.getItems());

		isForceRefreshFirstPage = false;
	}

	/**
	 * For billKind 2 the name is "ua_main_notiboard_list_2.info", turned into a path by
	 * FilePathUtil.getCachePathForCurrentUser.
	 */
	private String cachePath() {
		return FilePathUtil
				.getCachePathForCurrentUser("ua_main_notiboard_list_"
						+ billKind + ".info");
	}

	/**
	 * Any failure, such as a missing file or an object of another class, yields null instead of an
	 * exception.
	 */
	private UANotiBoardListIndex readFromCache() {
		UANotiBoardListIndex returnIndex = null;

		try {
			returnIndex = (UANotiBoardListIndex) FileHandler
					.readObjectFromPath(cachePath());
		} catch (Exception e) {
		}

		return returnIndex;
	}

	/**
	 * Each call starts a new thread that locks the index, the same monitor the synchronized
	 * methods hold. Serialization therefore waits for any clear, delete or parse in progress, and
	 * those wait for it.
	 */
	private void saveToCache(final UANotiBoardListIndex index) {
		if (index != null) {
			new Thread(new Runnable() {
				public void run() {
					synchronized (index) {
						FileHandler.writeObjectToFilePath(index, cachePath());
					}
				}
			}).start();
		}
	}
}
