/*
 * Builds one UAOAListItem from a JSON object by reading every item field through
 * WCBaseParser.getStringWithDefault, one key per field with the same name.
 */
package com.norviza.pushchat.oa.model;

import com.norviza.pushchat.model.item.WCBaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UAOAListItemParser {
    public static UAOAListItem parseItem(JSONObject json) throws JSONException {
        // A null object gives a null item, which UAOAListIndex.parseList adds to its list as it
        // is.
        if (json == null)
            return null;
        UAOAListItem item = new UAOAListItem();
        // Any exception is swallowed, so the method never throws despite its clause. A failed read
        // leaves that field and all later ones unset in the returned item.
        try {
            item.setBillno(WCBaseParser.getStringWithDefault(json, "billno"));
            item.setBillnohead(WCBaseParser.getStringWithDefault(json, "billnohead"));

            item.setBillid(WCBaseParser.getStringWithDefault(json, "billid"));
            item.setBillidhead(WCBaseParser.getStringWithDefault(json, "billidhead"));

            item.setPk_billtypecode(WCBaseParser.getStringWithDefault(json, "pk_billtypecode"));
            item.setPk_billtypecodehead(WCBaseParser.getStringWithDefault(json, "pk_billtypecodehead"));

            item.setSendorg(WCBaseParser.getStringWithDefault(json, "sendorg"));
            item.setSendorgh(WCBaseParser.getStringWithDefault(json, "sendorgh"));

            item.setMarkid(WCBaseParser.getStringWithDefault(json, "markid"));
            item.setMarkidh(WCBaseParser.getStringWithDefault(json, "markidh"));

            item.setTitle(WCBaseParser.getStringWithDefault(json, "title"));
            item.setTitlehead(WCBaseParser.getStringWithDefault(json, "titlehead"));
            item.setSendtime(WCBaseParser.getStringWithDefault(json, "sendtime"));

            item.setSendtimeh(WCBaseParser.getStringWithDefault(json, "sendtimeh"));
            item.setType(WCBaseParser.getStringWithDefault(json, "type"));
        } catch (Exception e) {

        }
        return item;
    }
}
