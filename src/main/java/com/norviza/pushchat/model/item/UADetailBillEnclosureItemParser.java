/*
 * Builds one attachment entry for UADetailItemParser's billEnclosure list, reading four string
 * keys and the shouldSyncStatus flag from a JSON object through WCBaseParser.
 */
package com.norviza.pushchat.model.item;

import org.json.JSONException;
import org.json.JSONObject;

public class UADetailBillEnclosureItemParser {

    public static UADetailBillEnclosureItem parseItem(JSONObject jObj) throws JSONException {

        if (jObj == null) {
            return null;
        }

        UADetailBillEnclosureItem item = new UADetailBillEnclosureItem();
        try {

            item.setFileName(WCBaseParser.getStringWithDefault(jObj, "fileName"));
            item.setFilePath(WCBaseParser.getStringWithDefault(jObj, "filePath"));
            item.setShownTitle(WCBaseParser.getStringWithDefault(jObj, "shownTitle"));
            // shouldSyncStatus is read as a number: a value above 0 gives true, while 0, a
            // negative value, or a missing or null key gives false.
            item.setShouldSyncStatus(WCBaseParser.getBooleanWithDefault(jObj, "shouldSyncStatus"));
            item.setBodyPk(WCBaseParser.getStringWithDefault(jObj, "bodyPk"));
        } catch (Exception e) {
        }

        return item;
    }
}
