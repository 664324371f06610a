/*
 * Null-tolerant getters used by the parsers here. Each returns the default when the key is absent
 * or JSON null; otherwise it tries the typed org.json getter and keeps the default if that getter
 * throws. The two-argument forms supply false, 0, 0.0 or "" as the default.
 */
package com.norviza.pushchat.model.item;

import org.json.JSONObject;

public class WCBaseParser {

    public static boolean getBooleanWithDefault(JSONObject jObj, String name) {
        return getBooleanWithDefault(jObj, name, false);
    }

    public static boolean getBooleanWithDefault(JSONObject jObj, String name, boolean defaultVal) {
        boolean boolVal = defaultVal;
        // jObj must be non-null, since isNull runs outside the try.
        if (!jObj.isNull(name)) {
            try {
                // The flag comes from getInt: 1 or 5 give true, 0 and -3 give false, and a value
                // getInt rejects keeps defaultVal.
                if (jObj.getInt(name) > 0) {
                    boolVal = true;
                } else {
                    boolVal = false;
                }
            } catch (Exception e) {

            }
        }

        return boolVal;
    }

    public static int getIntWithDefault(JSONObject jObj, String name) {
        return getIntWithDefault(jObj, name, 0);
    }

    public static int getIntWithDefault(JSONObject jObj, String name, int defaultVal) {
        int intVal = defaultVal;
        if (!jObj.isNull(name)) {
            try {
                intVal = jObj.getInt(name);
            } catch (Exception e) {

            }
        }

        return intVal;
    }

    public static double getDoubleWithDefault(JSONObject jObj, String name) {
        // The float literal 0.f widens to the double 0.0.
        return getDoubleWithDefault(jObj, name, 0.f);
    }

    public static double getDoubleWithDefault(JSONObject jObj, String name, double defaultVal) {
        double doubleVal = defaultVal;
        if (!jObj.isNull(name)) {
            try {
                doubleVal = jObj.getDouble(name);
            } catch (Exception e) {

            }
        }

        return doubleVal;
    }

    public static String getStringWithDefault(JSONObject jObj, String name) {
        return getStringWithDefault(jObj, name, "");
    }

    public static String getStringWithDefault(JSONObject jObj, String name, String defaultVal) {
        String stringVal = defaultVal;
        if (!jObj.isNull(name)) {
            try {
                String s = jObj.getString(name);
                stringVal = s;
            } catch (Exception e) {

            }
        }

        return stringVal;
    }
}
