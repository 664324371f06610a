/*
 * Maps one JSON object to a UANewsDetailContentItem, reading type, text, imgurl and imgRatio
 * through WCBaseParser; a null object yields null.
 */
package com.norviza.pushchat.subject.model;

import com.norviza.pushchat.model.item.WCBaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UANewsDetailContentItemParser {
	
	public static UANewsDetailContentItem parseItem(JSONObject jsonObject) throws JSONException {
		// 为空，直接返回
		if (jsonObject == null)
			return null;
		
		UANewsDetailContentItem item = new UANewsDetailContentItem();
		
		// Any exception is swallowed, so the caller gets the item with only the setters that ran
		// before the failure applied.
		try {
			item.setType(WCBaseParser.getIntWithDefault(jsonObject, "type"));
			item.setText(WCBaseParser.getStringWithDefault(jsonObject, "text"));
			item.setImgurl(WCBaseParser.getStringWithDefault(jsonObject, "imgurl"));
			item.setImgRatio(WCBaseParser.getDoubleWithDefault(jsonObject, "imgRatio"));
		} catch (Exception e) {
			
		}

		return item;
	}

}
