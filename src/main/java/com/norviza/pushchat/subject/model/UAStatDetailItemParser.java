/*
 * Reads statId, statTitle, statValue, clickEnabled, isJumpH5 and jumpH5Url from one JSON object
 * into a UAStatDetailItem; null input gives null.
 */
package com.norviza.pushchat.subject.model;

import com.norviza.pushchat.model.item.WCBaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UAStatDetailItemParser {
	
	public static UAStatDetailItem parseItem(JSONObject jsonObject) throws JSONException {
		// 为空，直接返回
		if (jsonObject == null)
			return null;
		
		UAStatDetailItem item = new UAStatDetailItem();
		
		// Setters run in this order and any exception is swallowed, so a failure on clickEnabled,
		// for instance, leaves the three strings set and the later fields at 0 or null.
		try {
			item.setStatId(WCBaseParser.getStringWithDefault(jsonObject, "statId"));
			item.setStatTitle(WCBaseParser.getStringWithDefault(jsonObject, "statTitle"));
			item.setStatValue(WCBaseParser.getStringWithDefault(jsonObject, "statValue"));
			item.setClickEnabled(WCBaseParser.getIntWithDefault(jsonObject, "clickEnabled"));
			item.setIsJumpH5(WCBaseParser.getIntWithDefault(jsonObject, "isJumpH5"));
			item.setJumpH5Url(WCBaseParser.getStringWithDefault(jsonObject, "jumpH5Url"));
		} catch (Exception e) {
			
		}

		return item;
	}

}
