/*
 * Converts one JSON object into a UABillApproveInfoItem by copying eight string keys whose names
 * match the item's fields. WCBaseParser supplies an empty string for any key that is absent or
 * JSON null.
 */
package com.norviza.pushchat.model.item;

import org.json.JSONException;
import org.json.JSONObject;

public class UABillApproveInfoItemParser {
    public static UABillApproveInfoItem parseItem(JSONObject jObj) throws JSONException {

        if (jObj == null) {
            return null;
        }

        UABillApproveInfoItem item = new UABillApproveInfoItem();
        // The getters used here catch their own failures, so this block rarely reaches its catch.
        // If it does, the item is returned with the fields set so far and the rest left null.
        try {

            item.setDisusernameHead(WCBaseParser.getStringWithDefault(jObj, "disusernameHead"));
            item.setDisusername(WCBaseParser.getStringWithDefault(jObj, "disusername"));
            item.setSenddateHead(WCBaseParser.getStringWithDefault(jObj, "senddateHead"));
            item.setSenddate(WCBaseParser.getStringWithDefault(jObj, "senddate"));
            item.setApprovestatusHead(WCBaseParser.getStringWithDefault(jObj, "approvestatusHead"));
            item.setApprovestatus(WCBaseParser.getStringWithDefault(jObj, "approvestatus"));
            item.setChecknoteHead(WCBaseParser.getStringWithDefault(jObj, "checknoteHead"));
            item.setChecknote(WCBaseParser.getStringWithDefault(jObj, "checknote"));
        } catch (Exception e) {
        }

        return item;
    }
}
