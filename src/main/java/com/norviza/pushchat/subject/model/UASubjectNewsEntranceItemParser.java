/*
 * Maps one JSON object to a UASubjectNewsEntranceItem, reading iconUrl, subjectTitle and then
 * iconRatio through WCBaseParser; null input yields null.
 */
package com.norviza.pushchat.subject.model;

import com.norviza.pushchat.model.item.WCBaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UASubjectNewsEntranceItemParser {
	
	public static UASubjectNewsEntranceItem parseItem(JSONObject jsonObject) throws JSONException {
		// 为空，直接返回
		if (jsonObject == null)
			return null;
		
		UASubjectNewsEntranceItem item = new UASubjectNewsEntranceItem();
		
		// A swallowed exception leaves later fields unset; iconRatio, read last, would then stay
		// 0.0.
		try {
			item.setIconUrl(WCBaseParser.getStringWithDefault(jsonObject, "iconUrl"));
			item.setSubjectTitle(WCBaseParser.getStringWithDefault(jsonObject, "subjectTitle"));
			item.setIconRatio(WCBaseParser.getDoubleWithDefault(jsonObject, "iconRatio"));
		} catch (Exception e) {
			
		}

		return item;
	}

}
