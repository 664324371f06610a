/*
 * Holds the upload reply: the result code and message as text, and a nested part with the stored
 * url. A caller reads getResultdata().getUrl(), and resultdata is null until set.
 */
package com.norviza.pushchat.finance.model;

/** Reply to a picture upload: the stored picture's url. */
public class ResPhotoBean {
    private String resultcode;
    private String msg;
    private ResultdataBean resultdata;

    public static class ResultdataBean {
        /**
         * The only payload of the reply. It is kept as text and not checked as a url here.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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
