/*
 * Answer of the work-hour query, with a getter and setter for every field, so it can be read from
 * an answer or built by hand. resultdata holds one ResultdataBean per working day.
 */
package com.norviza.pushchat.model;

import java.util.List;

/**
 * Work hours of one person: the answer of the work-hour query, one row per working day.
 */
public class WorkHourDetailInfo {

    /**
     * resultcode is an int here, whereas UpDateCardBean keeps its resultCode as a String.
     */
    private int resultcode;
    private String msg;
    private List<ResultdataBean> resultdata;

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

    public List<ResultdataBean> getResultdata() {
        return resultdata;
    }

    public void setResultdata(List<ResultdataBean> resultdata) {
        this.resultdata = resultdata;
    }

    public static class ResultdataBean {
        /**
         * workdate and workhournum are plain text exactly as received; any date or number parsing
         * is left to whoever reads them.
         */
        private String workdate;
        private String workhournum;

        public String getWorkdate() {
            return workdate;
        }

        public void setWorkdate(String workdate) {
            this.workdate = workdate;
        }

        public String getWorkhournum() {
            return workhournum;
        }

        public void setWorkhournum(String workhournum) {
            this.workhournum = workhournum;
        }
    }
}
