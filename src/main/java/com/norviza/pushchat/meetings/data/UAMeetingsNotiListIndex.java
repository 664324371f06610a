/*
 * Holds one paged list of meeting items and keeps it in a per-user cache file that every instance
 * of this class shares. The constructor loads any saved copy. parseList appends items from a JSON
 * page, or replaces them when isForceRefreshFirstPage is set, records pageTag and the time, and
 * then writes the whole object to the cache on a new thread. hasMoreData reads pageTag, where "-1"
 * means no further page. parseList, clearCurrentItems and the writer thread all lock this
 * instance.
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

public class UAMeetingsNotiListIndex implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private Date lastUpdateDate;
	
	private List<UAMeetingsListItem> items;

	private String pageTag;
	
	/**
	 * Makes the next parseList replace the list instead of appending to it. resetFromCache sets it
	 * to false and parseList never clears it, so callers must set and reset it.
	 */
	public boolean isForceRefreshFirstPage; //用于加载数据前的状态标识 
	
	public boolean isFromNetSuccess = false ;
	
	/**
	 * Starts from the last saved copy, or from an empty list when none can be read.
	 */
	public UAMeetingsNotiListIndex() {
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
	 * A null object or a missing or null "list" returns false and leaves items untouched. If an
	 * entry fails mid-loop, the items added before it stay, nothing is saved, and the method
	 * returns false. A page without "pageTag" keeps the previous tag.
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
		
		UAMeetingsNotiListIndex theCache = readFromCache();
		// A cache without a date or item list is ignored, leaving the list empty.
		if (theCache != null && theCache.getLastUpdateDate() != null && theCache.getItems() != null) {
			setLastUpdateDate(theCache.getLastUpdateDate());
			setPageTag(theCache.getPageTag());
			items.addAll(theCache.getItems());
		}
		
		isForceRefreshFirstPage = false;
	}
	
	private String cachePath() {
		return FilePathUtil.getCachePathForCurrentUser("ua_main_meetings_noti_list.info");
	}
	
	private UAMeetingsNotiListIndex readFromCache() {
		UAMeetingsNotiListIndex theCache = null;
		try {
			// Any failure, such as a missing file or an object of another class, yields null, so
			// the list starts empty.
			theCache = (UAMeetingsNotiListIndex)FileHandler.readObjectFromPath(cachePath());
		} catch (Exception e) {
			
		}
		return theCache;
	}	
	
	/**
	 * 使用线程将当前对象存储到缓存
	 */
	private void saveToCache(final UAMeetingsNotiListIndex iObject) {
		if (iObject != null) {
			// The writer locks the same object as the synchronized methods, so when started from
			// parseList it waits until parseList returns.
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
