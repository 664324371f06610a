/*
 * Holds the list reply: an int result code, a message, and a wrapper whose data list holds the
 * orders.
 */
package com.norviza.pushchat.finance.model;

import java.util.List;

/** The reimbursement orders of one list query. */
public class ReimbursementListBean {
    /**
     * An int here, unlike the String codes of several other replies, so it is compared as a number
     * and stays 0 if never set.
     */
    private int resultcode;
    private String msg;
    private ResultdataBean resultdata;

    public static class ResultdataBean {
        private List<ReimbursementInfo> data;

        public List<ReimbursementInfo> getData() {
            return data;
        }

        public void setData(List<ReimbursementInfo> data) {
            this.data = data;
        }
    }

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

    public ResultdataBean getResultdata() {
        return resultdata;
    }

    public void setResultdata(ResultdataBean resultdata) {
        this.resultdata = resultdata;
    }
}
