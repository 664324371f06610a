/*
 * Models a list response: an int result code, an Object success value and a message wrap a list of
 * rows, each giving an organization, a rank code and name, and a head count. Each row has the same
 * fields as HrWorkInfoItemBean except the nested person list, so a row carries totals only.
 */
package com.norviza.pushchat.hr.model;

import java.util.List;

public class HrWorkInfoListBean {

    /**
     * msg : 查询成功
     * resultcode : 0
     * success : null
     */

    private int resultcode;
    /**
     * Typed as Object so the sample's null or any other value fits; callers must cast it.
     */
    private Object success;
    private String msg;
    /**
     * Null until set and returned by reference, so callers must handle both null and empty lists.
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

    public static class ResultdataBean {
        /**
         * orgcode : 0101
         * zjcodenum : 1
         * zjname : 项目经理
         * zjcode : ZYZJ001
         */

        private String orgname;
        private String orgcode;
        /**
         * An int, so a missing count reads as 0, the same as a real zero.
         */
        private int zjcodenum;
        private String zjname;
        private String zjcode;
        /**
         * Not in the sample; it stays null unless set.
         */
        private String pk_hrorg;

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

        public String getZjcode() {
            return zjcode;
        }

        public void setZjcode(String zjcode) {
            this.zjcode = zjcode;
        }

        public String getPk_hrorg() {
            return pk_hrorg;
        }

        public void setPk_hrorg(String pk_hrorg) {
            this.pk_hrorg = pk_hrorg;
        }
    }
}
