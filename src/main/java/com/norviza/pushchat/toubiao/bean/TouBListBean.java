/*
 * Holds a list response that the fragments parse with Gson: a status envelope whose resultcode is
 * compared with 200, a message that is shown when the code is anything else, and a list of entries
 * that feed the list adapter, the text search and the detail screen.
 */
package com.norviza.pushchat.toubiao.bean;

import java.util.List;

public class TouBListBean {

    private int resultcode;
    /**
     * Declared as Object, so Gson accepts any JSON type for this key; the shown code never reads
     * it.
     */
    private Object success;
    private String msg;
    /**
     * May be null when the response omits it, and the fragments replace null with an empty list
     * before using it.
     */
    private List<ResultdataDTO> resultdata;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ResultdataDTO> getResultdata() {
        return resultdata;
    }

    public void setResultdata(List<ResultdataDTO> resultdata) {
        this.resultdata = resultdata;
    }

    /**
     * One list entry. Gson reads and writes these fields by their names, so renaming a field
     * changes the JSON key it maps to, both when parsing and when the fragments serialize an entry
     * for search or for the detail screen.
     */
    public static class ResultdataDTO {

        private String ownorg_name;
        private String r_projname;
        private String id_projname;
        private String time;
        private String org_name;
        private String billno;

        private String proname;

        /**
         * Kept as a String, so whatever the server sends is stored without conversion.
         */
        private String isenable;

        public String getIsenable() {
            return isenable;
        }

        public void setIsenable(String isenable) {
            this.isenable = isenable;
        }

        public String getProname() {
            return proname;
        }

        public void setProname(String proname) {
            this.proname = proname;
        }

        public String getOwnorg_name() {
            return ownorg_name;
        }

        public void setOwnorg_name(String ownorg_name) {
            this.ownorg_name = ownorg_name;
        }

        public String getR_projname() {
            return r_projname;
        }

        public void setR_projname(String r_projname) {
            this.r_projname = r_projname;
        }

        public String getId_projname() {
            return id_projname;
        }

        public void setId_projname(String id_projname) {
            this.id_projname = id_projname;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public String getBillno() {
            return billno;
        }

        public void setBillno(String billno) {
            this.billno = billno;
        }
    }
}
