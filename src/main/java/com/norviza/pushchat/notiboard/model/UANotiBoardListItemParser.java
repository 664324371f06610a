/*
 * Builds one UANotiBoardListItem from a JSON object by reading fifteen string keys through
 * WCBaseParser.getStringWithDefault. A null object gives null; otherwise an item is always
 * returned.
 */
package com.norviza.pushchat.notiboard.model;

import com.norviza.pushchat.model.item.WCBaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UANotiBoardListItemParser {
	
	public static UANotiBoardListItem parseItem(JSONObject jo) throws JSONException {
		if (jo == null) {
			return null;
		}
		UANotiBoardListItem job = new UANotiBoardListItem();
		
		// Any exception here is swallowed, so a failure partway returns an item with only the
		// earlier fields set, and parseList still adds it to the list.
		try {
			job.setBillno(WCBaseParser.getStringWithDefault(jo, "billno"));
			job.setBillnohead(WCBaseParser.getStringWithDefault(jo, "billnohead"));
			job.setBillid(WCBaseParser.getStringWithDefault(jo, "billid"));
			job.setBillidhead(WCBaseParser.getStringWithDefault(jo, "billidhead"));
			job.setPk_billtypecode(WCBaseParser.getStringWithDefault(jo, "pk_billtypecode"));
			job.setPk_billtypecodehead(WCBaseParser.getStringWithDefault(jo, "pk_billtypecodehead"));
			job.setSendorg(WCBaseParser.getStringWithDefault(jo, "sendorg"));
			job.setSendorgh(WCBaseParser.getStringWithDefault(jo, "sendorgh"));
			job.setMarkid(WCBaseParser.getStringWithDefault(jo, "markid"));
			job.setMarkidh(WCBaseParser.getStringWithDefault(jo, "markidh"));
			job.setTitle(WCBaseParser.getStringWithDefault(jo, "title"));
			job.setTitlehead(WCBaseParser.getStringWithDefault(jo, "titlehead"));
			job.setSendtime(WCBaseParser.getStringWithDefault(jo, "sendtime"));
			job.setSendtimeh(WCBaseParser.getStringWithDefault(jo, "sendtimeh"));
			job.setType(WCBaseParser.getStringWithDefault(jo, "type"));
		} catch (Exception e) {}

		return job;
	}

}
