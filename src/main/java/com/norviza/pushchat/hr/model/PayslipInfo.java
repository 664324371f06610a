package com.norviza.pushchat.hr.model;

/**
 * One payslip line: the item's name and its amount as sent.
 */
public class PayslipInfo {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
