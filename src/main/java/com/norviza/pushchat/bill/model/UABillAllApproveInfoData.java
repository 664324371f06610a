/*
 * Holds a bill's approval records parsed from a JSON response, together with the time of the last
 * successful parse. parseList reads each element of the response's "list" array through
 * UABillApproveInfoItemParser. It either appends to the kept list or, when isForceRefreshFirstPage
 * is set, replaces it. The whole object is Serializable so it can be passed or stored as one
 * value.
 */
package com.norviza.pushchat.bill.model;

import com.norviza.pushchat.model.item.UABillApproveInfoItem;
import com.norviza.pushchat.model.item.UABillApproveInfoItemParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标题：UABillAllApproveInfoData
 * 功能：单据的全部审批信息列表
 */

public class UABillAllApproveInfoData implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Not set anywhere in this class; callers own its meaning.
     */
    public boolean isFromNetSuccess = false; //是否从网络中获取的
    // 上次更新时间
    private Date lastUpdateDate;
    private List<UABillApproveInfoItem> items;
    /**
     * When true, the next parseList clears existing items before adding, replacing the list
     * instead of appending a page.
     */
    public boolean isForceRefreshFirstPage;

    /**
     * Starts with an empty list and appending mode.
     */
    public UABillAllApproveInfoData() {
        if (null == items) {
            items = new ArrayList<UABillApproveInfoItem>();
        }
        items.clear();
        isForceRefreshFirstPage = false;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public List<UABillApproveInfoItem> getItems() {
        return items;
    }

    public void setItems(List<UABillApproveInfoItem> items) {
        this.items = items;
    }

    /**
     * Returns false for a null response, a missing or null "list", or a JSONException. If the
     * exception happens mid-array, the items already added stay and lastUpdateDate is not updated.
     * Example: with 2 items kept and a 3-element list, the result is 5 items, or 3 if
     * isForceRefreshFirstPage is set.
     */
    public boolean parseList(JSONObject responseOBJ) {
        if (responseOBJ != null && !responseOBJ.isNull("list")) {
            try {
                JSONArray jsonArray = responseOBJ.getJSONArray("list");
                int listSize = jsonArray.length();
                if (null == items) {
                    items = new ArrayList<UABillApproveInfoItem>(listSize);
                }
                if (isForceRefreshFirstPage) {
                    items.clear();
                }
                for (int i = 0; i < listSize; i++) {
                    UABillApproveInfoItem item = UABillApproveInfoItemParser.parseItem(jsonArray.getJSONObject(i));
                    items.add(item);
                }
                this.setLastUpdateDate(new Date());
            } catch (JSONException e) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

}
