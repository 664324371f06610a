/*
 * Holds a result code, a success value, a message and a list of row records, each row being a flat
 * set of String fields plus one int, all reached through plain getters and setters. No method
 * checks or converts a value, and instances share no state, so callers may fill and read the
 * fields in any order.
 */
package com.norviza.pushchat.hr.model;

import java.util.List;

public class StudyListBean {

    /**
     * Zero until set, since int fields default to 0; nothing here gives any code a meaning.
     */
    private int resultcode;
    /**
     * Typed Object, so any value or null can be stored; readers must check its runtime type before
     * casting it.
     */
    private Object success;
    private String msg;
    /**
     * Null until setResultdata runs; the getter hands back that same list reference, so changes
     * made through it show in this bean.
     */
    private List<ResultdataBean> resultdata;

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

    public List<ResultdataBean> getResultdata() {
        return resultdata;
    }

    public void setResultdata(List<ResultdataBean> resultdata) {
        this.resultdata = resultdata;
    }

    /**
     * Static nested, so a row can be built without an outer StudyListBean instance; each row holds
     * its own values, apart from the other rows.
     */
    public static class ResultdataBean {

        private String orgcode;
        private String orgname;
        private String psnname;
        private String sfzh;
        /**
         * The only numeric row field, so it reads as 0 when never set, while the String fields
         * read as null.
         */
        private int zjcodenum;
        private String postname;
        private String zjname;

        private String zjcode;
        private String pk_hrorg;
        private String deptname;
        private String pk_cjpsndoc;

        public String getPostname() {
            return postname;
        }

        public void setPostname(String postname) {
            this.postname = postname;
        }

        public String getZjname() {
            return zjname;
        }

        public void setZjname(String zjname) {
            this.zjname = zjname;
        }

        public String getOrgname() {
            return orgname;
        }

        public void setOrgname(String orgname) {
            this.orgname = orgname;
        }

        public String getSfzh() {
            return sfzh;
        }

        public void setSfzh(String sfzh) {
            this.sfzh = sfzh;
        }

        public int getZjcodenum() {
            return zjcodenum;
        }

        public void setZjcodenum(int zjcodenum) {
            this.zjcodenum = zjcodenum;
        }

        public String getOrgcode() {
            return orgcode;
        }

        public void setOrgcode(String orgcode) {
            this.orgcode = orgcode;
        }

        public String getPk_cjpsndoc() {
            return pk_cjpsndoc;
        }

        public void setPk_cjpsndoc(String pk_cjpsndoc) {
            this.pk_cjpsndoc = pk_cjpsndoc;
        }

        public String getZjcode() {
            return zjcode;
        }

        public void setZjcode(String zjcode) {
            this.zjcode = zjcode;
        }

        public String getPsnname() {
            return psnname;
        }

        public void setPsnname(String psnname) {
            this.psnname = psnname;
        }

        public String getPk_hrorg() {
            return pk_hrorg;
        }

        public void setPk_hrorg(String pk_hrorg) {
            this.pk_hrorg = pk_hrorg;
        }

        public String getDeptname() {
            return deptname;
        }

        public void setDeptname(String deptname) {
            this.deptname = deptname;
        }
    }
}
