/*
 * Serializable bean for one approval record: four string values (disusername, senddate,
 * approvestatus, checknote), each paired with a companion field of the same name plus Head.
 * UABillApproveInfoItemParser fills all eight from JSON keys with matching names, and the class
 * itself does no checks or conversion.
 */
package com.norviza.pushchat.model.item;

import java.io.Serializable;

public class UABillApproveInfoItem implements Serializable {
    /**
     * A fixed serialVersionUID means serialized copies stay readable after class changes that Java
     * serialization treats as compatible, instead of depending on a computed class hash.
     */
    private final static long serialVersionUID = 1;

    private String disusernameHead;
    private String disusername;
    private String senddateHead;
    private String senddate;
    private String approvestatusHead;
    /**
     * approvestatus is a String here, whereas UABillItem holds a field of the same name as an int,
     * so a value cannot move between the two without conversion.
     */
    private String approvestatus;
    private String checknoteHead;
    private String checknote;

    public String getDisusernameHead() {
        return disusernameHead;
    }

    public void setDisusernameHead(String disusernameHead) {
        this.disusernameHead = disusernameHead;
    }

    public String getDisusername() {
        return disusername;
    }

    public void setDisusername(String disusername) {
        this.disusername = disusername;
    }

    public String getSenddateHead() {
        return senddateHead;
    }

    public void setSenddateHead(String senddateHead) {
        this.senddateHead = senddateHead;
    }

    public String getSenddate() {
        return senddate;
    }

    public void setSenddate(String senddate) {
        this.senddate = senddate;
    }

    public String getApprovestatusHead() {
        return approvestatusHead;
    }

    public void setApprovestatusHead(String approvestatusHead) {
        this.approvestatusHead = approvestatusHead;
    }

    public String getApprovestatus() {
        return approvestatus;
    }

    public void setApprovestatus(String approvestatus) {
        this.approvestatus = approvestatus;
    }

    public String getChecknoteHead() {
        return checknoteHead;
    }

    public void setChecknoteHead(String checknoteHead) {
        this.checknoteHead = checknoteHead;
    }

    public String getChecknote() {
        return checknote;
    }

    public void setChecknote(String checknote) {
        this.checknote = checknote;
    }
}
