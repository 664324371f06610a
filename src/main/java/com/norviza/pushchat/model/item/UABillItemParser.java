/*
 * Maps one JSON object onto a UABillItem through WCBaseParser, reading approvestatus as an int and
 * eighteen string keys, each a value key or its Head companion. UADetailItemParser calls this for
 * the billHeadCommon object.
 */
package com.norviza.pushchat.model.item;

import org.json.JSONException;
import org.json.JSONObject;

public class UABillItemParser {
    public static UABillItem parseItem(JSONObject jObj) throws JSONException {

        // A null object gives null, not an empty item.
        if (jObj == null) {
            return null;
        }

        UABillItem item = new UABillItem();
        // The catch guards the sequence as a whole, so an exception midway would skip the later
        // setters and leave those fields null rather than "".
        try {

            // Absent keys do not fail: a missing or null approvestatus becomes 0 and missing
            // strings become "". A partial response therefore yields an item filled with defaults
            // rather than an exception.
            item.setApprovestatus(WCBaseParser.getIntWithDefault(jObj, "approvestatus"));
            item.setBillid(WCBaseParser.getStringWithDefault(jObj, "billid"));
            item.setBillidHead(WCBaseParser.getStringWithDefault(jObj, "billidHead"));
            item.setBillno(WCBaseParser.getStringWithDefault(jObj, "billno"));
            item.setBillnoHead(WCBaseParser.getStringWithDefault(jObj, "billnoHead"));
            item.setBilltypename(WCBaseParser.getStringWithDefault(jObj, "billtypename"));
            item.setBilltypenameHead(WCBaseParser.getStringWithDefault(jObj, "billtypenameHead"));
            item.setOrgcode(WCBaseParser.getStringWithDefault(jObj, "orgcode"));
            item.setOrgcodeHead(WCBaseParser.getStringWithDefault(jObj, "orgcodeHead"));
            item.setOrgname(WCBaseParser.getStringWithDefault(jObj, "orgname"));
            item.setOrgnameHead(WCBaseParser.getStringWithDefault(jObj, "orgnameHead"));
            item.setPk_billtypecode(WCBaseParser.getStringWithDefault(jObj, "pk_billtypecode"));
            item.setPk_billtypecodeHead(WCBaseParser.getStringWithDefault(jObj, "pk_billtypecodeHead"));
            item.setSenddate(WCBaseParser.getStringWithDefault(jObj, "senddate"));
            item.setSenddateHead(WCBaseParser.getStringWithDefault(jObj, "senddateHead"));
            item.setSenderusercode(WCBaseParser.getStringWithDefault(jObj, "senderusercode"));
            item.setSenderusercodeHead(WCBaseParser.getStringWithDefault(jObj, "senderusercodeHead"));
            item.setSenderusername(WCBaseParser.getStringWithDefault(jObj, "senderusername"));
            item.setSenderusernameHead(WCBaseParser.getStringWithDefault(jObj, "senderusernameHead"));
        } catch (Exception e) {
        }

        return item;
    }
}
