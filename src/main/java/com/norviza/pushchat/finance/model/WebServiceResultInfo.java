package com.norviza.pushchat.finance.model;

import java.util.Map;

/**
 * Request and answer of the invoice file services. As a request it carries businesstype ("query"),
 * attchstype ("invoice", "invoiceFile") and data (invoice key to bill date). The answer carries
 * resultcode ("200" on success), msg, and the file paths by invoice key in resultdata (some
 * services answer them in data).
 */
public class WebServiceResultInfo {

    private String businesstype;
    private String attchstype;
    private Map<String, String> data;
    private String resultcode;
    private String msg;
    private Map<String, String> resultdata;

    public String getBusinesstype() {
        return businesstype;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }

    public String getAttchstype() {
        return attchstype;
    }

    public void setAttchstype(String attchstype) {
        this.attchstype = attchstype;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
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

    public Map<String, String> getResultdata() {
        return resultdata;
    }

    public void setResultdata(Map<String, String> resultdata) {
        this.resultdata = resultdata;
    }
}
