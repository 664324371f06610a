/*
 * Serializable holder for a response made of a message text, an integer resultcode and a list of
 * ResultdataDTO entries, each entry carrying three plain strings. The class only stores and
 * returns what is set, with no checks or defaults beyond Java's (null strings and list, zero
 * code).
 */
package com.norviza.pushchat.scan.model;

import java.io.Serializable;
import java.util.List;

public class SearchTypeBean implements Serializable {

    private String msg;
    private int resultcode;
    private List<ResultdataDTO> resultdata;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * bean; null until setResultdata is called.
     */
    public List<ResultdataDTO> getResultdata() {
        return resultdata;
    }

    public void setResultdata(List<ResultdataDTO> resultdata) {
        this.resultdata = resultdata;
    }

    /**
     * Static so entries can be created without an outer instance; Serializable because the outer
     * bean's list holds these entries and Java serialization of the bean needs each element to be
     * serializable too.
     */
    public static class ResultdataDTO implements Serializable {
        private String pk_billtypecode;
        private String billtypename;
        private String pk_billtypeid;

        public String getPk_billtypecode() {
            return pk_billtypecode;
        }

        public void setPk_billtypecode(String pk_billtypecode) {
            this.pk_billtypecode = pk_billtypecode;
        }

        public String getBilltypename() {
            return billtypename;
        }

        public void setBilltypename(String billtypename) {
            this.billtypename = billtypename;
        }

        public String getPk_billtypeid() {
            return pk_billtypeid;
        }

        public void setPk_billtypeid(String pk_billtypeid) {
            this.pk_billtypeid = pk_billtypeid;
        }
    }
}
