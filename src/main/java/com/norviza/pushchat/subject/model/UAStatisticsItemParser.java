/*
 * Converts one JSON object into a UAStatisticsItem: seven scalar fields are read through
 * WCBaseParser, then each element of the statistics array goes through UAStatDetailItemParser in
 * order.
 */
package com.norviza.pushchat.subject.model;

import com.norviza.pushchat.model.item.WCBaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UAStatisticsItemParser {
	
	public static UAStatisticsItem parseItem(JSONObject jsonObject) throws JSONException {
		// 为空，直接返回
		if (jsonObject == null)
			return null;
		
		UAStatisticsItem item = new UAStatisticsItem();
		
		try {
			item.setShownType(WCBaseParser.getIntWithDefault(jsonObject, "shownType"));
			item.setStatId(WCBaseParser.getStringWithDefault(jsonObject, "statId"));
			item.setStatTitle(WCBaseParser.getStringWithDefault(jsonObject, "statTitle"));
			item.setStatSubTitle(WCBaseParser.getStringWithDefault(jsonObject, "statSubTitle"));
			item.setClickEnabled(WCBaseParser.getIntWithDefault(jsonObject, "clickEnabled"));
			item.setIsJumpH5(WCBaseParser.getIntWithDefault(jsonObject, "isJumpH5"));
			item.setJumpH5Url(WCBaseParser.getStringWithDefault(jsonObject, "jumpH5Url"));
			
			List<UAStatDetailItem> statistics = new ArrayList<UAStatDetailItem>();
			// A missing or JSON-null statistics key yields an empty list, not null.
			if(!jsonObject.isNull("statistics")){
				JSONArray jStatisticsArray = jsonObject.getJSONArray("statistics");
				for(int i = 0, count = jStatisticsArray.length(); i < count; i++){
					// getJSONObject throws on any element that is not an object, which ends
					// parsing and leaves statistics null while the seven scalars already set are
					// kept. For example, with [{"statId":"a"}, "x"] the parser reads the first
					// entry, fails on "x", and returns the item without a list.
					statistics.add(UAStatDetailItemParser.parseItem(jStatisticsArray.getJSONObject(i)));
				}							
			}
			item.setStatistics(statistics);
		} catch (Exception e) {
			
		}

		return item;
	}

}
