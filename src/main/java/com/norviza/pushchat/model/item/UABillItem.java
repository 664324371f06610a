/*
 * Serializable bean for one bill's header data: nine string values, each with a companion field
 * named with a Head suffix, plus an int approvestatus. UABillItemParser fills every field from
 * matching JSON keys, and UADetailItem holds one instance as billHeadCommon. The class only stores
 * values and does no validation.
 */
package com.norviza.pushchat.model.item;

import java.io.Serializable;

public class UABillItem implements Serializable {
    /**
     * An explicit serialVersionUID keeps serialized instances compatible across class changes that
     * serialization allows, rather than tying them to a generated hash.
     */
    private final static long serialVersionUID = 1;

    private String billid;
    /**
     * Each Head field is filled from its own JSON key, separate from the value key. A response
     * missing only the Head key therefore leaves an empty string there while the value may still
     * be set.
     */
    private String billidHead;
    private String billno;
    private String billnoHead;
    private String billtypename;
    private String billtypenameHead;
    private String orgcode;
    private String orgcodeHead;
    private String orgname;
    private String orgnameHead;
    /**
     * Field names match the JSON key spellings used by UABillItemParser, including the underscore
     * in pk_billtypecode.
     */
    private String pk_billtypecode;
    private String pk_billtypecodeHead;
    /**
     * senddate keeps the raw text from JSON; no date parsing happens here, so any formatting is
     * left to the caller.
     */
    private String senddate;
    private String senddateHead;
    private String senderusercode;
    private String senderusercodeHead;
    private String senderusername;
    private String senderusernameHead;
    /**
     * approvestatus is the only int field. The parser reads it with getIntWithDefault, so a
     * missing or JSON-null value becomes 0 and cannot be told apart from a real 0.
     */
    private int approvestatus;

    public String getBillid() {
        return billid;
    }

    public void setBillid(String billid) {
        this.billid = billid;
    }

    public String getBillidHead() {
        return billidHead;
    }

    public void setBillidHead(String billidHead) {
        this.billidHead = billidHead;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getBillnoHead() {
        return billnoHead;
    }

    public void setBillnoHead(String billnoHead) {
        this.billnoHead = billnoHead;
    }

    public String getBilltypename() {
        return billtypename;
    }

    public void setBilltypename(String billtypename) {
        this.billtypename = billtypename;
    }

    public String getBilltypenameHead() {
        return billtypenameHead;
    }

    public void setBilltypenameHead(String billtypenameHead) {
        this.billtypenameHead = billtypenameHead;
    }

    public String getOrgcode() {
        return orgcode;
    }

    public void setOrgcode(String orgcode) {
        this.orgcode = orgcode;
    }

    public String getOrgcodeHead() {
        return orgcodeHead;
    }

    public void setOrgcodeHead(String orgcodeHead) {
        this.orgcodeHead = orgcodeHead;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getOrgnameHead() {
        return orgnameHead;
    }

    public void setOrgnameHead(String orgnameHead) {
        this.orgnameHead = orgnameHead;
    }

    public String getPk_billtypecode() {
        return pk_billtypecode;
    }

    public void setPk_billtypecode(String pk_billtypecode) {
        this.pk_billtypecode = pk_billtypecode;
    }

    public String getPk_billtypecodeHead() {
        return pk_billtypecodeHead;
    }

    public void setPk_billtypecodeHead(String pk_billtypecodeHead) {
        this.pk_billtypecodeHead = pk_billtypecodeHead;
    }

    public String getSenddate() {
        return senddate;
    }

    public void setSenddate(String senddate) {
        this.senddate = senddate;
    }

    public String getSenddateHead() {
        return senddateHead;
    }

    public void setSenddateHead(String senddateHead) {
        this.senddateHead = senddateHead;
    }

    public String getSenderusercode() {
        return senderusercode;
    }

    public void setSenderusercode(String senderusercode) {
        this.senderusercode = senderusercode;
    }

    public String getSenderusercodeHead() {
        return senderusercodeHead;
    }

    public void setSenderusercodeHead(String senderusercodeHead) {
        this.senderusercodeHead = senderusercodeHead;
    }

    public String getSenderusername() {
        return senderusername;
    }

    public void setSenderusername(String senderusername) {
        this.senderusername = senderusername;
    }

    public String getSenderusernameHead() {
        return senderusernameHead;
    }

    public void setSenderusernameHead(String senderusernameHead) {
        this.senderusernameHead = senderusernameHead;
    }

    public int getApprovestatus() {
        return approvestatus;
    }

    public void setApprovestatus(int approvestatus) {
        this.approvestatus = approvestatus;
    }

}
