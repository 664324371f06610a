/*
 * Mirrors a query response: an int result code, a loosely typed success value, a message and a
 * list of entries, each pairing a category code and name with a head count, as in the sample
 * above. Nothing is computed; setters fill the fields and getters read them back.
 */
package com.norviza.pushchat.hr.model;

import java.util.List;

public class HrRegisterBookBean {

    /**
     * msg : 查询成功
     * resultcode : 0
     * resultdata : [{"zczycode":"ZCZY001","zczyname":"高级","zczycodenum":1},{"zczycode":"ZCZY002","zczyname":"中级","zczycodenum":0},{"zczycode":"ZCZY003","zczyname":"助理级","zczycodenum":0},{"zczycode":"ZCZY004","zczyname":"初级","zczycodenum":0}]
     * success : null
     */

    private int resultcode;
    /**
     * Typed as Object so any value, including the null in the sample, fits; callers must cast it
     * before use.
     */
    private Object success;
    private String msg;
    /**
     * The list is stored and returned by reference, so changes made to it elsewhere show here; it
     * is null until set.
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
         * zczycode : ZCZY001
         * zczyname : 高级
         * zczycodenum : 1
         */

        private String zczycode;
        private String zczyname;
        /**
         * An int, so an absent count reads as 0, the same as a real zero.
         */
        private int zczycodenum;

        public int getZczycodenum() {
            return zczycodenum;
        }

        public void setZczycodenum(int zczycodenum) {
            this.zczycodenum = zczycodenum;
        }

        public String getZczyname() {
            return zczyname;
        }

        public void setZczyname(String zczyname) {
            this.zczyname = zczyname;
        }

        public String getZczycode() {
            return zczycode;
        }

        public void setZczycode(String zczycode) {
            this.zczycode = zczycode;
        }
    }
}
