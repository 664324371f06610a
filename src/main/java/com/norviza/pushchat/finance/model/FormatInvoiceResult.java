/*
 * Maps a reply with an int resultcode, an untyped success value, a msg and a nested result holding
 * one qrcodeContent string.
 */
package com.norviza.pushchat.finance.model;

public class FormatInvoiceResult {

    /**
     * An int, so it reads 0 when the reply leaves it out.
     */
    private int resultcode;
    private Object success;
    private ResultdataBean resultdata;
    private String msg;

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public Object getSuccess() {
        return success;
    }

    public void setSuccess(Object success) {
        this.success = success;
    }

    public ResultdataBean getResultdata() {
        return resultdata;
    }

    public void setResultdata(ResultdataBean resultdata) {
        this.resultdata = resultdata;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested, so it can be created and filled without an outer instance.
     */
    public static class ResultdataBean {

        private String qrcodeContent;

        public String getQrcodeContent() {
            return qrcodeContent;
        }

        public void setQrcodeContent(String qrcodeContent) {
            this.qrcodeContent = qrcodeContent;
        }
    }
}
