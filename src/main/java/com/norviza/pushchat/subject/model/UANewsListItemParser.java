/*
 * Maps one JSON object to a UANewsListItem by reading showntype, title, thumbnail and
 * journalism_pk; a null object yields null.
 */
package com.norviza.pushchat.subject.model;

import com.norviza.pushchat.model.item.WCBaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UANewsListItemParser {

	public static UANewsListItem parseItem(JSONObject jsonObject) throws JSONException {
		// 为空，直接返回
		if (jsonObject == null)
			return null;

		UANewsListItem item = new UANewsListItem();
		
		// Exceptions are caught and dropped, so fields set before a failure keep their values and
		// the later setters are skipped.
		try {
			item.setShowntype(WCBaseParser.getIntWithDefault(jsonObject, "showntype"));
			item.setTitle(WCBaseParser.getStringWithDefault(jsonObject, "title"));
			item.setThumbnail(WCBaseParser.getStringWithDefault(jsonObject, "thumbnail"));
			item.setJournalism_pk(WCBaseParser.getStringWithDefault(jsonObject, "journalism_pk"));
		} catch (Exception e) {
			
		}

		return item;
	}

}
