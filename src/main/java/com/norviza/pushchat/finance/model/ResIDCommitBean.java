/*
 * Holds the check reply: the outer result code and message as text, and an optional part that
 * carries its own message.
 */
package com.norviza.pushchat.finance.model;

/** Reply to the invoice-number check; resultdata is null when no gap was found. */
public class ResIDCommitBean {
    private String resultcode;
    private String msg;
    private ResultdataBean resultdata;

    public static class ResultdataBean {
        /**
         * A second msg, separate from the outer one. Read it only after checking that resultdata
         * is not null.
         */
        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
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
