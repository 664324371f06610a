/*
 * Turns one JSON object from a meetings list response into a UAMeetingsListItem, copying each
 * string field and the int participation flag by its key through the WCBaseParser helpers. A null
 * object gives null rather than an empty item, so callers must check for null before using the
 * result.
 */
package com.norviza.pushchat.meetings.model;

import com.norviza.pushchat.model.item.WCBaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UAMeetingsListItemParser {

    public static UAMeetingsListItem parseItem(JSONObject jsonObject)
	    throws JSONException {
	if (jsonObject == null) {
	    return null;
	}
	// The item is created before the try block so it is returned even when a read fails; if any
	// helper throws, the later setters are skipped and only the fields set before that point hold
	// values, the rest staying null or 0.
	UAMeetingsListItem item = new UAMeetingsListItem();
	try {
	    item.setBillno(WCBaseParser.getStringWithDefault(jsonObject,
		    "billno"));
	    item.setBillnohead(WCBaseParser.getStringWithDefault(jsonObject,
		    "billnohead"));
	    item.setBillid(WCBaseParser.getStringWithDefault(jsonObject,
		    "billid"));
	    item.setPk_billtypecode(WCBaseParser.getStringWithDefault(
		    jsonObject, "pk_billtypecode"));
	    item.setMeetingtime(WCBaseParser.getStringWithDefault(jsonObject,
		    "meetingtime"));
	    item.setMeetingtimeh(WCBaseParser.getStringWithDefault(jsonObject,
		    "meetingtimeh"));
	    item.setMeetingtype(WCBaseParser.getStringWithDefault(jsonObject,
		    "meetingtype"));
	    item.setMeetingtypeh(WCBaseParser.getStringWithDefault(jsonObject,
		    "meetingtypeh"));
	    item.setTheme(WCBaseParser.getStringWithDefault(jsonObject, "theme"));
	    item.setThemeh(WCBaseParser.getStringWithDefault(jsonObject, "themeh"));
	    item.setAddress(WCBaseParser.getStringWithDefault(jsonObject,
		    "address"));
	    item.setAddressh(WCBaseParser.getStringWithDefault(jsonObject,
		    "addressh"));
	    item.setOrganization(WCBaseParser.getStringWithDefault(jsonObject,
		    "organization"));
	    item.setOrganizationh(WCBaseParser.getStringWithDefault(jsonObject,
		    "organizationh"));
	    item.setShowntime(WCBaseParser.getStringWithDefault(jsonObject,
		    "showntime"));
	    item.setIsparticipate(WCBaseParser.getIntWithDefault(jsonObject,
		    "isparticipate"));
	} catch (Exception e) {
	}
	return item;
    }
}
