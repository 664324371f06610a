/*
 * One serializable bill entry for the list. Most values come with a companion field whose name
 * ends in "head" or "h", and the list cell shows that companion as the label before the value.
 * UAOAListItemParser fills every field from JSON. Instances are written inside UAOAListIndex's
 * cache, so the class's serialized form must stay readable for cached lists to load.
 */
package com.norviza.pushchat.oa.model;

import java.io.Serializable;

public class UAOAListItem implements Serializable {
    /**
     * If this changes, old cache files fail to deserialize and UAOAListIndex falls back to an
     * empty list.
     */
    private static final long serialVersionUID = 1L;
    private String billno;
    private String billnohead;
    /**
     * Key matched by UAOAListIndex.deleteItemWithBillid when an entry is removed.
     */
    private String billid;
    private String billidhead;
    private String pk_billtypecode; // 单据类型
    private String pk_billtypecodehead;
    /**
     * Shown on the sender row of the cell, with sendorgh as its label.
     */
    private String sendorg;
    private String sendorgh;
    /**
     * Shown on the bill type row of the cell, with markidh as its label.
     */
    private String markid;
    private String markidh;
    private String title;
    private String titlehead;
    /**
     * Kept as the raw string from JSON and shown without a label.
     */
    private String sendtime;
    private String sendtimeh;

    private String type;

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }
    public String getBillnohead() {
        return billnohead;
    }

    public void setBillnohead(String billnohead) {
        this.billnohead = billnohead;
    }

    public String getBillid() {
        return billid;
    }

    public void setBillid(String billid) {
        this.billid = billid;
    }

    public String getBillidhead() {
        return billidhead;
    }

    public void setBillidhead(String billidhead) {
        this.billidhead = billidhead;
    }

    public String getPk_billtypecode() {
        return pk_billtypecode;
    }

    public void setPk_billtypecode(String pk_billtypecode) {
        this.pk_billtypecode = pk_billtypecode;
    }
    public String getPk_billtypecodehead() {
        return pk_billtypecodehead;
    }

    public void setPk_billtypecodehead(String pk_billtypecodehead) {
        this.pk_billtypecodehead = pk_billtypecodehead;
    }

    public String getSendorg() {
        return sendorg;
    }

    public void setSendorg(String sendorg) {
        this.sendorg = sendorg;
    }

    public String getSendorgh() {
        return sendorgh;
    }

    public void setSendorgh(String sendorgh) {
        this.sendorgh = sendorgh;
    }

    public String getMarkid() {
        return markid;
    }

    public void setMarkid(String markid) {
        this.markid = markid;
    }
    public String getMarkidh() {
        return markidh;
    }

    public void setMarkidh(String markidh) {
        this.markidh = markidh;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitlehead() {
        return titlehead;
    }

    /**
     * Stores the label shown before title, despite the parameter's name.
     */
    public void setTitlehead(String title) {
        this.titlehead = title;
    }
    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }
    public String getSendtimeh() {
        return sendtimeh;
    }

    public void setSendtimeh(String sendtimeh) {
        this.sendtimeh = sendtimeh;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
