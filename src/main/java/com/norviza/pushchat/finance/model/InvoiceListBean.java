package com.norviza.pushchat.finance.model;

/**
 * The invoice list answer: resultcode 200 with the invoices in resultdata, or another code with
 * the reason in msg.
 */
public class InvoiceListBean {

    private int resultcode;
    private String msg;
    private InvoiceListResultBean resultdata;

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

    public InvoiceListResultBean getResultdata() {
        return resultdata;
    }

    public void setResultdata(InvoiceListResultBean resultdata) {
        this.resultdata = resultdata;
    }
}
