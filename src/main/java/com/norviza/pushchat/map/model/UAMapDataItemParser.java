/*
 * Builds one map point from a JSON object through WCBaseParser's default-taking getters, returning
 * null only for a null object.
 */
package com.norviza.pushchat.map.model;

import com.norviza.pushchat.model.item.WCBaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UAMapDataItemParser 
{

	public static UAMapDataItem parseItem(JSONObject jsonObject) throws JSONException 
	{
		if(jsonObject==null)
		{
			return null;
		}
		UAMapDataItem item=new UAMapDataItem();
		// Any exception while reading is swallowed, so the item comes back with whichever fields
		// were set before it.
		try {
			item.setLatitude(WCBaseParser.getDoubleWithDefault(jsonObject, "latitude"));
			item.setLongitude(WCBaseParser.getDoubleWithDefault(jsonObject, "longitude"));
			item.setDetailUrl(WCBaseParser.getStringWithDefault(jsonObject, "detailUrl"));
			item.setTipText(WCBaseParser.getStringWithDefault(jsonObject, "tipText"));
		} catch (Exception e) {
		}
		return item;
	}

}
