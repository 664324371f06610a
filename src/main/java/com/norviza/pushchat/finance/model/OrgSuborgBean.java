/*
 * Holds the organisation-tree reply: the result code and message as text, and a wrapper whose list
 * holds organisation nodes, each of which can carry its own children.
 */
package com.norviza.pushchat.finance.model;

import java.util.ArrayList;

/** The organisation tree of queryUserNodeOrg / queryOrgSubOrg. */
public class OrgSuborgBean {
    private String resultcode;
    private String msg;
    private ResultdataBean resultdata;

    public static class ResultdataBean {
        /**
         * No nested DataBean is declared here, so this is the package's organisation DataBean. The
         * list is declared as ArrayList, so callers get that concrete type.
         */
        private ArrayList<DataBean> data;

        public ArrayList<DataBean> getData() {
            return data;
        }

        public void setData(ArrayList<DataBean> data) {
            this.data = data;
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
