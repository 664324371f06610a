/*
 * Turns one element of the billHead JSON array into a UADetailBillHeadItem, storing the JSON key
 * and value entries as billHeadKey and billHeadValue, with "" for any absent or null entry.
 */
package com.norviza.pushchat.model.item;

import org.json.JSONException;
import org.json.JSONObject;

public class UADetailBillHeadItemParser {
    public static UADetailBillHeadItem parseItem(JSONObject jObj) throws JSONException {

        if (jObj == null) {
            return null;
        }

        UADetailBillHeadItem item = new UADetailBillHeadItem();
        try {

            item.setBillHeadKey(WCBaseParser.getStringWithDefault(jObj, "key"));
            item.setBillHeadValue(WCBaseParser.getStringWithDefault(jObj, "value"));
        } catch (Exception e) {
        }

        return item;
    }
}
