/*
 * Serializable aggregate for a bill detail: the common header as a UABillItem, header key/value
 * rows, a three-level body list of strings, attachment items and an int reject flag.
 * UADetailItemParser builds it from one JSON object.
 */
package com.norviza.pushchat.model.item;

import java.io.Serializable;
import java.util.List;

public class UADetailItem implements Serializable {
    private final static long serialVersionUID = 1;

    private UABillItem billHeadCommon;
    private List<UADetailBillHeadItem> billHead;
    /**
     * billBody nests three lists: billBody.get(i).get(j).get(l) is the l-th string of the j-th
     * inner array in the i-th outer array, matching the JSON array nesting one to one.
     */
    private List<List<List<String>>> billBody;
    private int enableRejectButton;
    private List<UADetailBillEnclosureItem> billEnclosure;

    public UABillItem getBillHeadCommon() {
        return billHeadCommon;
    }

    public void setBillHeadCommon(UABillItem billHeadCommon) {
        this.billHeadCommon = billHeadCommon;
    }

    public List<UADetailBillHeadItem> getBillHead() {
        return billHead;
    }

    public void setBillHead(List<UADetailBillHeadItem> billHead) {
        this.billHead = billHead;
    }

    public List<List<List<String>>> getBillBody() {
        return billBody;
    }

    public void setBillBody(List<List<List<String>>> billBody) {
        this.billBody = billBody;
    }

    public int getEnableRejectButton() {
        return enableRejectButton;
    }

    public void setEnableRejectButton(int enableRejectButton) {
        this.enableRejectButton = enableRejectButton;
    }

    public List<UADetailBillEnclosureItem> getBillEnclosure() {
        return billEnclosure;
    }

    public void setBillEnclosure(List<UADetailBillEnclosureItem> billEnclosure) {
        this.billEnclosure = billEnclosure;
    }
}
