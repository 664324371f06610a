/*
 * Stand-in for the Umeng push SDK (not the original): a push message read from its JSON; the
 * "extra" object becomes the extra map.
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public Map<String, String> extra;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject object = json.optJSONObject("extra");
        if (object != null) {
            extra = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, object.isNull(key) ? null : object.getString(key));
            }
        }
    }
}
