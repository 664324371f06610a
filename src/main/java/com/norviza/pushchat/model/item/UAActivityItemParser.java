/*
 * Builds a UAActivityItem from a JSON object by reading each key through WCBaseParser, which gives
 * 0 or an empty string for a key that is absent or JSON null.
 */
package com.norviza.pushchat.model.item;

import org.json.JSONException;
import org.json.JSONObject;

public class UAActivityItemParser {
    public static UAActivityItem parseItem(JSONObject jObj) throws JSONException {

        // A null input yields null rather than an empty item, so callers must check the result.
        if (jObj == null) {
            return null;
        }

        UAActivityItem item = new UAActivityItem();
        try {
            item.setNewtag(WCBaseParser.getIntWithDefault(jObj, "newtag"));
            item.setMsg(WCBaseParser.getStringWithDefault(jObj, "msg"));
            item.setUrl(WCBaseParser.getStringWithDefault(jObj, "url"));
            item.setIsJumpH5(WCBaseParser.getStringWithDefault(jObj, "isJumpH5"));
        } catch (Exception e) {
        }

        return item;
    }
}
