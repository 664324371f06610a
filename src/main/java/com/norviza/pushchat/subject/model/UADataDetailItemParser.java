/*
 * Turns one JSON object into a UADataDetailItem by reading detailUrl and copying the textColumns
 * array into a list of strings; null input yields null.
 */
package com.norviza.pushchat.subject.model;

import com.norviza.pushchat.model.item.WCBaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UADataDetailItemParser {
	
	public static UADataDetailItem parseItem(JSONObject jsonObject) throws JSONException {
		// 为空，直接返回
		if (jsonObject == null)
			return null;
		
		UADataDetailItem item = new UADataDetailItem();
		
		// An exception inside this block is caught and dropped, so a bad textColumns array leaves
		// detailUrl set but textColumns unset, because setTextColumns is never reached.
		try {
			item.setDetailUrl(WCBaseParser.getStringWithDefault(jsonObject, "detailUrl"));
		
			List<String> textColumns = new ArrayList<String>();
			// isNull is true for a missing key as well as an explicit JSON null; both give an
			// empty list.
			if(!jsonObject.isNull("textColumns")){
				JSONArray jTextColumnsArray = jsonObject.getJSONArray("textColumns");
				for(int i = 0, count = jTextColumnsArray.length(); i < count; i++){
					textColumns.add(jTextColumnsArray.getString(i));
				}				
			}
			item.setTextColumns(textColumns);
			
		} catch (Exception e) {
			
		}

		return item;
	}

}
