package com.norviza.pushchat.finance.model;

/**
 * The answer for one reimbursement bill: resultcode 200 with the bill in resultdata, or another
 * code with the reason in msg.
 */
public class ReimbursementDetailBean {

    private int resultcode;
    private String msg;
    private ReimbursementInfoItem resultdata;

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ReimbursementInfoItem getResultdata() {
        return resultdata;
    }

    public void setResultdata(ReimbursementInfoItem resultdata) {
        this.resultdata = resultdata;
    }
}
