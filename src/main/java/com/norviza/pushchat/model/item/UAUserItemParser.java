/*
 * Builds a UAUserItem from one JSON object, reading only userName, userCode and userPassword as
 * strings. Each absent or null key becomes "", and the other UAUserItem fields stay unset.
 */
package com.norviza.pushchat.model.item;

import org.json.JSONException;
import org.json.JSONObject;

public class UAUserItemParser {
    public static UAUserItem parseItem(JSONObject jObj) throws JSONException {

        if (jObj == null) {
            return null;
        }

        UAUserItem item = new UAUserItem();
        try {
            item.setUserName(WCBaseParser.getStringWithDefault(jObj, "userName"));
            item.setUserCode(WCBaseParser.getStringWithDefault(jObj, "userCode"));
            item.setUserPassword(WCBaseParser.getStringWithDefault(jObj, "userPassword"));
        } catch (Exception e) {
        }

        return item;
    }
}
