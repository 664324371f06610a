/*
 * Assembles a UADetailItem from a bill-detail JSON object. It delegates the common header to
 * UABillItemParser and each billHead and billEnclosure element to its own parser, and copies the
 * nested billBody arrays string by string. All steps run in order inside one try, so an exception
 * skips the remaining steps and the item comes back partly filled.
 */
package com.norviza.pushchat.model.item;

import com.norviza.pushchat.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UADetailItemParser {
    public static UADetailItem parseItem(JSONObject jObj) throws JSONException {

        if (jObj == null) {
            return null;
        }

        UADetailItem item = new UADetailItem();
        try {

            // getJSONObject throws when billHeadCommon is absent or not an object. Because this is
            // the first step, that leaves every list null and enableRejectButton 0 in the returned
            // item.
            item.setBillHeadCommon(UABillItemParser.parseItem(jObj.getJSONObject("billHeadCommon")));

            ArrayList<UADetailBillHeadItem> billHeads = new ArrayList<>();
            // isNull is true for an absent key or JSON null, so in those cases an empty list is
            // stored rather than null.
            if (!jObj.isNull("billHead")) {
                JSONArray jsonArray = jObj.getJSONArray("billHead");
                for (int i = 0, c = jsonArray.length(); i < c; i++) {
                    billHeads.add(UADetailBillHeadItemParser.parseItem(jsonArray.getJSONObject(i)));
                }
            }
            item.setBillHead(billHeads);

            ArrayList<List<List<String>>> billBodys = new ArrayList<>();
            if (!jObj.isNull("billBody")) {
                JSONArray jsonArray = jObj.getJSONArray("billBody");
                for (int i = 0, c = jsonArray.length(); i < c; i++) {
                    ArrayList<List<String>> billBody = new ArrayList<>();
                    // Every element must itself be an array two levels deep. For example,
                    // [[["a","b"]]] gives one list holding one list of "a" and "b", while an
                    // element that is not an array throws and ends parsing.
                    JSONArray jsonArray1 = jsonArray.getJSONArray(i);
                    for (int j = 0, k = jsonArray1.length(); j < k; j++) {
                        ArrayList<String> billBodyItem = new ArrayList<>();
                        JSONArray jsonArray2 = jsonArray1.getJSONArray(j);
                        for (int l = 0, z = jsonArray2.length(); l < z; l++) {
                            billBodyItem.add(Constants.VALID_STRING(jsonArray2.getString(l)));
                        }
                        billBody.add(billBodyItem);
                    }
                    billBodys.add(billBody);
                }
            }
            item.setBillBody(billBodys);

            ArrayList<UADetailBillEnclosureItem> billEnclosures = new ArrayList<>();
            if (!jObj.isNull("billEnclosure")) {
                JSONArray jsonArray = jObj.getJSONArray("billEnclosure");
                for (int i = 0, c = jsonArray.length(); i < c; i++) {
                    billEnclosures.add(UADetailBillEnclosureItemParser.parseItem(jsonArray.getJSONObject(i)));
                }
            }
            item.setBillEnclosure(billEnclosures);

            item.setEnableRejectButton(WCBaseParser.getIntWithDefault(jObj, "enableRejectButton"));
        } catch (Exception e) {
        }

        return item;
    }
}
