/*
 * Reads newtag as an int and msg as a string from one JSON object into a UAUpdateVersionTipsItem,
 * defaulting to 0 and "" for absent or null keys.
 */
package com.norviza.pushchat.model.item;

import org.json.JSONException;
import org.json.JSONObject;

public class UAUpdateVersionTipsItemParser {
    public static UAUpdateVersionTipsItem parseItem(JSONObject jObj) throws JSONException {

        if (jObj == null) {
            return null;
        }

        UAUpdateVersionTipsItem item = new UAUpdateVersionTipsItem();
        try {
            item.setNewtag(WCBaseParser.getIntWithDefault(jObj, "newtag"));
            item.setMsg(WCBaseParser.getStringWithDefault(jObj, "msg"));
        } catch (Exception e) {
        }

        return item;
    }
}
