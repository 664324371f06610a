/*
 * Builds a UANewsDetailItem from JSON: five header strings are read first, then each element of
 * the content array is passed in order to UANewsDetailContentItemParser.
 */
package com.norviza.pushchat.subject.model;

import com.norviza.pushchat.model.item.WCBaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UANewsDetailItemParser {
	
	public static UANewsDetailItem parseItem(JSONObject jsonObject) throws JSONException {
		// 为空，直接返回
		if (jsonObject == null)
			return null;
		
		UANewsDetailItem item = new UANewsDetailItem();
		
		// Header strings are set before the array is touched, so a bad content array still leaves
		// them filled. For example, with content [{"type":1}, 5], getJSONObject(1) throws, the
		// catch swallows it, and content stays null while title is kept.
		try {
			item.setNaviTitle(WCBaseParser.getStringWithDefault(jsonObject, "naviTitle"));
			item.setTitle(WCBaseParser.getStringWithDefault(jsonObject, "title"));
			item.setAuthor(WCBaseParser.getStringWithDefault(jsonObject, "author"));
			item.setOrgname(WCBaseParser.getStringWithDefault(jsonObject, "orgname"));
			item.setReleasetime(WCBaseParser.getStringWithDefault(jsonObject, "releasetime"));
			
			List<UANewsDetailContentItem> content = new ArrayList<UANewsDetailContentItem>();
			if(!jsonObject.isNull("content")){
				JSONArray jContentArray = jsonObject.getJSONArray("content");
				for(int i = 0, count = jContentArray.length(); i < count; i++){
					content.add(UANewsDetailContentItemParser.parseItem(jContentArray.getJSONObject(i)));
				}				
			}
			item.setContent(content);
			
		} catch (Exception e) {
			
		}

		return item;
	}

}
