/*
 * Holds a category-list reply in three layers: the outer result code and message as text, a
 * ResultdataBean wrapper, and its list of categories, each with a key, code and name. Callers read
 * them through getResultdata().getData(), and every layer is null until set.
 */
package com.norviza.pushchat.finance.model;

import java.util.List;

/** The expense categories (billtype "moneycategory"). */
public class moneyCategoryBean {
    /**
     * Text, so a success test compares strings.
     */
    private String resultcode;
    private String msg;
    private ResultdataBean resultdata;

    public static class ResultdataBean {
        private List<DataBean> data;

        /**
         * Shadows the package's organisation DataBean, so data holds category rows, not
         * organisation nodes.
         */
        public static class DataBean {
            /**
             * Key, code and name are three separate strings, and nothing here ties one to another.
             */
            private String pk_moneycategory;
            private String code;
            private String name;

            public String getPk_moneycategory() {
                return pk_moneycategory;
            }

            public void setPk_moneycategory(String pk_moneycategory) {
                this.pk_moneycategory = pk_moneycategory;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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
