/*
 * Keeps one statistic's map points, their page tag and the time of the last successful parse,
 * restored from a per-statId cache file when built and written back after each parsed page.
 * Callers set isForceRefreshFirstPage before each request, and parseList then replaces or extends
 * the item list accordingly; hasMoreData reads whatever page tag the last answer left. The cache
 * write runs on its own thread and locks this index, the same monitor parseList holds, so a write
 * and a parse of one index do not overlap.
 */
package com.norviza.pushchat.map.data;

import com.norviza.pushchat.map.model.UAMapDataItem;
import com.norviza.pushchat.map.model.UAMapDataItemParser;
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

public class UAMapDataIndex implements Serializable
{
	private static final long serialVersionUID = 1L;
	private Date lastUpdateDate;
	private List<UAMapDataItem> items;
	private String pageTag;
	public boolean isFromNetSuccess=false;
	/**
	 * Read by parseList: true clears the held list so the page replaces it, false appends the page
	 * after what is held.
	 */
	public boolean isForceRefreshFirstPage;
	public String statId;
	
	public UAMapDataIndex(String stat_id)
	{
		statId=stat_id;
		resetFromCache();
	}

	public Date getLastUpdateDate() {
		return lastUpdateDate;
	}
	public void setLastUpdateDate(Date lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}
	public List<UAMapDataItem> getItems() {
		return items;
	}
	public void setItems(List<UAMapDataItem> items) {
		this.items = items;
	}
	public String getPageTag() {
		return pageTag;
	}
	public void setPageTag(String lastTag) {
		this.pageTag = lastTag;
	}
	public boolean hasMoreData()
	{
		boolean hasMore=false;
		try
		{
			// a page tag of "-1" marks the last page
			if(Constants.CHECK_VALID_STRING(pageTag)&&!"-1".equals(Constants.VALID_STRING(pageTag)))
			{
				hasMore=true;
			}
		}
		catch (NumberFormatException e)
		{
			
		}
		return hasMore;
	}
	public synchronized boolean parseList(JSONObject jsonObject)
	{
		if(jsonObject==null||jsonObject.isNull("list"))
		{
			return false;
		}
		try
		{
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			int recordCount=jsonArray.length();
			if(items==null)
			{
				items=new ArrayList<UAMapDataItem>(recordCount);
			}
			// For example 30 held items and a forced 10-item first page leave 10 items, while the
			// same page unforced leaves 40.
			if(isForceRefreshFirstPage)
			{
				items.clear();
			}
			// A JSONException part way through keeps the items added so far but skips the tag,
			// date and cache updates and returns false.
			for (int i = 0; i < recordCount; i++) 
			{
				UAMapDataItem oneItem = UAMapDataItemParser.parseItem(jsonArray.getJSONObject(i));
				items.add(oneItem);
			}
			// An answer without pageTag keeps the previous tag, so hasMoreData answers as before.
			if(!jsonObject.isNull("pageTag"))
			{
				setPageTag(jsonObject.getString("pageTag"));
			}
			setLastUpdateDate(new Date());
			saveToCache(this);
			return true;
		}
		catch (JSONException e)
		{
			return false;
		}
	}
	private void resetFromCache()
	{
		if(items==null)
		{
			items=new ArrayList<UAMapDataItem>();
		}
		items.clear();
		UAMapDataIndex cacheObject=readFromCache();
		if(cacheObject!=null)
		{
			// A cached object lacking its date or items is ignored, leaving an empty list with
			// null date and tag.
			if(cacheObject.getLastUpdateDate()!=null&&cacheObject.getItems()!=null)
			{
				setLastUpdateDate(cacheObject.getLastUpdateDate());
				setPageTag(cacheObject.getPageTag());
				items.addAll(cacheObject.getItems());
			}
		}
		isForceRefreshFirstPage=false;
	}
	private String cachePath()
	{
		// Each statId has its own file, so two indexes built for the same statId read and
		// overwrite one file.
		return FilePathUtil.getCachePathForCurrentUser("ua_mapdata_"+statId+".info");
	}
	private UAMapDataIndex readFromCache()
	{
		UAMapDataIndex result=null;
		try 
		{
			result=(UAMapDataIndex)FileHandler.readObjectFromPath(cachePath());
		} 
		catch (Exception e) 
		{
		}
		return result;
	}
	private void saveToCache(final UAMapDataIndex index)
	{
		if(index!=null)
		{
			new Thread(
					new Runnable()
					{
						@Override
						public void run() 
						{
							synchronized (index)
							{
								FileHandler.writeObjectToFilePath(index, cachePath());
							}
						}
					}
				).start();
		}
	}
}
