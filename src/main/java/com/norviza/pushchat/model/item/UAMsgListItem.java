/*
 * Plain bean for one message row, with a getter and setter for each field. All six fields are
 * Strings, so nothing is parsed or checked here and any of them may be null.
 */
package com.norviza.pushchat.model.item;

import java.io.Serializable;

/**
 * One message of the message list, filled by UAMsgListItemParser; sendtime stays raw text.
 */
public class UAMsgListItem implements Serializable {
    /**
     * Keeping serialVersionUID at 1 lets copies written before a field was added still
     * deserialize; the added field then reads as null.
     */
    private final static long serialVersionUID = 1;

    private String sender;
    private String content;
    private String subject;
    /**
     * msgtype is free text rather than a number or enum, so comparisons against it must use string
     * equality.
     */
    private String msgtype;
    private String sendtime;
    private String billid;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getBillid() {
        return billid;
    }

    public void setBillid(String billid) {
        this.billid = billid;
    }
}
