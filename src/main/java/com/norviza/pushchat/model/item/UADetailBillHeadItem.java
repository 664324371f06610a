/*
 * Serializable key/value pair for one header line of a bill detail. UADetailBillHeadItemParser
 * fills it from the JSON keys key and value, and it is collected into UADetailItem's billHead
 * list.
 */
package com.norviza.pushchat.model.item;

import java.io.Serializable;

public class UADetailBillHeadItem implements Serializable {
    private final static long serialVersionUID = 1;

    private String billHeadKey;
    private String billHeadValue;

    public String getBillHeadKey() {
        return billHeadKey;
    }

    public void setBillHeadKey(String billHeadKey) {
        this.billHeadKey = billHeadKey;
    }

    public String getBillHeadValue() {
        return billHeadValue;
    }

    public void setBillHeadValue(String billHeadValue) {
        this.billHeadValue = billHeadValue;
    }
}
