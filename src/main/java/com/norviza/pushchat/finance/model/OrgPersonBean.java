/*
 * Holds a person-list reply in three layers: the outer result code and message, a ResultdataBean
 * wrapper, and its list of person rows, each with a user code, user name and phone number as text.
 * Callers reach a row through getResultdata().getData(), and each layer stays null until it is
 * set.
 */
package com.norviza.pushchat.finance.model;

import java.util.List;

/** The people of an organisation (billtype "orgperson"). */
public class OrgPersonBean {
    /**
     * Kept as text, so a success check compares strings, not numbers.
     */
    private String resultcode;
    private String msg;
    private ResultdataBean resultdata;

    public static class ResultdataBean {
        private List<DataBean> data;

        /**
         * Shadows the organisation DataBean of the same package, so the list in ResultdataBean
         * holds person rows, not organisation nodes.
         */
        public static class DataBean {
            private String user_code;
            private String user_name;
            private String phonenumber;

            public String getUser_code() {
                return user_code;
            }

            public void setUser_code(String user_code) {
                this.user_code = user_code;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getPhonenumber() {
                return phonenumber;
            }

            public void setPhonenumber(String phonenumber) {
                this.phonenumber = phonenumber;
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
