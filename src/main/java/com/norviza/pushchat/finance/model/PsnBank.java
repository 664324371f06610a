/*
 * Holds a bank-account reply in three layers: the outer result code and message, a ResultdataBean
 * wrapper, and its list of account rows, each with an account key, number and name as text.
 * Callers read rows through getResultdata().getData(), and each layer stays null until set.
 */
package com.norviza.pushchat.finance.model;

import java.util.List;

/** The bank accounts of the person who claims (billtype "psnbank"). */
public class PsnBank {
    /**
     * A String here, so a success test is a string comparison.
     */
    private String resultcode;
    private String msg;
    private ResultdataBean resultdata;

    public static class ResultdataBean {
        private List<DataBean> data;

        /**
         * Shadows the package's organisation DataBean, so the data list holds account rows.
         */
        public static class DataBean {
            private String pk_bankaccsub;
            /**
             * Kept as a String, so any leading zeros in the number stay as given.
             */
            private String accnum;
            private String accname;

            public String getPk_bankaccsub() {
                return pk_bankaccsub;
            }

            public void setPk_bankaccsub(String pk_bankaccsub) {
                this.pk_bankaccsub = pk_bankaccsub;
            }

            public String getAccnum() {
                return accnum;
            }

            public void setAccnum(String accnum) {
                this.accnum = accnum;
            }

            public String getAccname() {
                return accname;
            }

            public void setAccname(String accname) {
                this.accname = accname;
            }
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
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
