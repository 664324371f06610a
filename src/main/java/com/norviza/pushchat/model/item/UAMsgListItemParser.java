/*
 * Fills a UAMsgListItem from one message JSON object, copying sender, content, subject, msgtype,
 * sendtime and billid as strings through WCBaseParser, so each absent or null key becomes an empty
 * string.
 */
package com.norviza.pushchat.model.item;

import org.json.JSONException;
import org.json.JSONObject;

public class UAMsgListItemParser {
    public static UAMsgListItem parseItem(JSONObject jObj) throws JSONException {

        // A null object returns null instead of an empty item.
        if (jObj == null) {
            return null;
        }

        UAMsgListItem item = new UAMsgListItem();
        try {

            item.setSender(WCBaseParser.getStringWithDefault(jObj, "sender"));
            item.setContent(WCBaseParser.getStringWithDefault(jObj, "content"));
            item.setSubject(WCBaseParser.getStringWithDefault(jObj, "subject"));
            item.setMsgtype(WCBaseParser.getStringWithDefault(jObj, "msgtype"));
            item.setSendtime(WCBaseParser.getStringWithDefault(jObj, "sendtime"));
            item.setBillid(WCBaseParser.getStringWithDefault(jObj, "billid"));
        } catch (Exception e) {
        }

        return item;
    }
}
