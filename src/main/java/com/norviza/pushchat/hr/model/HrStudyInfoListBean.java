/*
 * Describes an education-structure response whose result holds a list of per-organization rows
 * rather than one set of counts. Each row carries bachelor, doctorate and master counts plus two
 * organization keys, hrorgid and pk_hrorg; unlike HrStudyInfoBean it has no zknum or dzknum
 * fields. The envelope matches the other response beans: an int result code, an Object success
 * value and a message.
 */
package com.norviza.pushchat.hr.model;

import java.util.List;

/**
 * 学历结构
 * */
public class HrStudyInfoListBean {
    /**
     * msg : 查询成功
     * resultcode : 0
     * success : null
     */

    private int resultcode;
    /**
     * Typed as Object so that null or any other value fits; it must be cast before use.
     */
    private Object success;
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
         * resultCode : 0   返回码
         */

        private String psnname;
        /**
         * A String code inside the payload, separate from the envelope's int resultcode; the two
         * cannot be compared the same way.
         */
        private String resultCode;
        /**
         * Null until set and held by reference; each element is one organization's row.
         */
        private List<DataBean> data;

        public String getResultCode() {
            return resultCode;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        public String getPsnname() {
            return psnname;
        }

        public void setPsnname(String psnname) {
            this.psnname = psnname;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * bknum : 1         本科数量
             * hrorgid :         公司
             * bsnum : 0         博士数量
             * pk_hrorg : ya10
             * ssnum : 0         硕士生数量
             */

            private int bknum;
            private String hrorgid;
            private int bsnum;
            /**
             * hrorgid and pk_hrorg are separate keys; nothing here relates them or requires either
             * to be non-null.
             */
            private String pk_hrorg;
            /**
             * The counts are ints, so a count missing from the input reads as 0.
             */
            private int ssnum;

            public String getHrorgid() {
                return hrorgid;
            }

            public void setHrorgid(String hrorgid) {
                this.hrorgid = hrorgid;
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

            public String getPk_hrorg() {
                return pk_hrorg;
            }

            public void setPk_hrorg(String pk_hrorg) {
                this.pk_hrorg = pk_hrorg;
            }

            public int getSsnum() {
                return ssnum;
            }

            public void setSsnum(int ssnum) {
                this.ssnum = ssnum;
            }
        }
    }
}
