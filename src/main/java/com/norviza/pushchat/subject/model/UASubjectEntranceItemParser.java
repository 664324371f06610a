/*
 * Maps one JSON object to a UASubjectEntranceItem, reading two ints (type, reddotnum) and four
 * strings (subjectId, subjectIcon, subjectTitle, url); null input yields null.
 */
package com.norviza.pushchat.subject.model;

import com.norviza.pushchat.model.item.WCBaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UASubjectEntranceItemParser {
	
	public static UASubjectEntranceItem parseItem(JSONObject jsonObject) throws JSONException {
		// 为空，直接返回
		if (jsonObject == null)
			return null;
		
		UASubjectEntranceItem item = new UASubjectEntranceItem();
		
		// Any exception from these six reads is swallowed, so the item comes back with only the
		// fields set before the failure.
		try {
			item.setType(WCBaseParser.getIntWithDefault(jsonObject, "type"));
			item.setReddotnum(WCBaseParser.getIntWithDefault(jsonObject, "reddotnum"));
			item.setSubjectId(WCBaseParser.getStringWithDefault(jsonObject, "subjectId"));
			item.setSubjectIcon(WCBaseParser.getStringWithDefault(jsonObject, "subjectIcon"));
			item.setSubjectTitle(WCBaseParser.getStringWithDefault(jsonObject, "subjectTitle"));
			item.setUrl(WCBaseParser.getStringWithDefault(jsonObject, "url"));
		} catch (Exception e) {
			
		}

		return item;
	}

}
