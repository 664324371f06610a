/*
 * Models a three-level response: an envelope with an int result code, a success value and a
 * message; a result object with a person name and a string result code; and a data object with
 * five int counts by education level. Reaching the counts means calling getResultdata() then
 * getData(), and either may return null if that part was never set.
 */
package com.norviza.pushchat.hr.model;

public class HrStudyInfoBean {

    /**
     * msg : 查询成功
     * resultcode : 0
     * resultdata : {"data":{"zknum":14,"bknum":0,"bsnum":15,"ssnum":0,"dzknum":1},"resultCode":"0"}
     * success : null
     */

    private int resultcode;
    private Object success;
    /**
     * A single object here, not a list, so one response carries one set of counts.
     */
    private ResultdataBean resultdata;
    private String msg;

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

    public ResultdataBean getResultdata() {
        return resultdata;
    }

    public void setResultdata(ResultdataBean resultdata) {
        this.resultdata = resultdata;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class ResultdataBean {
        /**
         * data : {"zknum":14,"bknum":0,"bsnum":15,"ssnum":0,"dzknum":1}
         * resultCode : 0
         */

        private DataBean data;
        /**
         * Absent from the sample, so it may stay null even when the counts are filled.
         */
        private String psnname;
        /**
         * A String, unlike the envelope's int resultcode, so the sample's "0" must be compared as
         * text.
         */
        private String resultCode;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public String getPsnname() {
            return psnname;
        }

        public void setPsnname(String psnname) {
            this.psnname = psnname;
        }

        public String getResultCode() {
            return resultCode;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        /**
         * No total is stored; summing the sample's counts gives 14 + 0 + 15 + 0 + 1 = 30. Each
         * field is an int that defaults to 0.
         */
        public static class DataBean {
            /**
             * zknum : 14   专科数量
             * bknum : 0    本科数量
             * bsnum : 15   博士数量
             * ssnum : 0    硕士数量
             * dzknum : 1 大专
             */

            private int zknum;
            private int bknum;
            private int bsnum;
            private int ssnum;
            private int dzknum;

            public int getZknum() {
                return zknum;
            }

            public void setZknum(int zknum) {
                this.zknum = zknum;
            }

            public int getBknum() {
                return bknum;
            }

            public void setBknum(int bknum) {
                this.bknum = bknum;
            }

            public int getBsnum() {
                return bsnum;
            }

            public void setBsnum(int bsnum) {
                this.bsnum = bsnum;
            }

            public int getSsnum() {
                return ssnum;
            }

            public void setSsnum(int ssnum) {
                this.ssnum = ssnum;
            }

            public int getDzknum() {
                return dzknum;
            }

            public void setDzknum(int dzknum) {
                this.dzknum = dzknum;
            }
        }
    }
}
