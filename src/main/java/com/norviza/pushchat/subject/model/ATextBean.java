/*
 * Holds a response with a result code, a message, a ts string and a nested result payload, with
 * plain getters and setters at every level. The payload, ResultdataBean, carries column metadata
 * and a list of ListBean rows. Each row can hold its own list of BTextBean entries plus raw
 * textColumns values. Nothing here parses or validates, and every field stays null or zero until
 * its setter runs.
 */
package com.norviza.pushchat.subject.model;

import java.util.List;

public class ATextBean {

    /**
     * Zero until set; the class gives no meaning to any particular code.
     */
    private int resultcode;
    private ResultdataBean resultdata;
    private String msg;
    private String ts;

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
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

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public static class ResultdataBean {

        private String pageTag;
        private String statId;
        /**
         * Kept as a String and not tied to columnNames, so a count of "3" with only two names is
         * accepted as is.
         */
        private String columnCnt;
        private List<String> columnNames;
        /**
         * The getter hands back this same list object, so adding to the returned list changes the
         * bean.
         */
        private List<ListBean> list;

        public String getPageTag() {
            return pageTag;
        }

        public void setPageTag(String pageTag) {
            this.pageTag = pageTag;
        }

        public String getStatId() {
            return statId;
        }

        public void setStatId(String statId) {
            this.statId = statId;
        }

        public String getColumnCnt() {
            return columnCnt;
        }

        public void setColumnCnt(String columnCnt) {
            this.columnCnt = columnCnt;
        }

        public List<String> getColumnNames() {
            return columnNames;
        }

        public void setColumnNames(List<String> columnNames) {
            this.columnNames = columnNames;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String statId;
            private String detailUrl;
            private List<BTextBean> bTextBeanList;
            /**
             * Typed as List<Object>, so elements may be of mixed types and callers must check or
             * cast each one before use.
             */
            private List<Object> textColumns;

            public List<BTextBean> getbTextBeanList() {
                return bTextBeanList;
            }

            public void setbTextBeanList(List<BTextBean> bTextBeanList) {
                this.bTextBeanList = bTextBeanList;
            }

            public String getDetailUrl() {
                return detailUrl;
            }

            public void setDetailUrl(String detailUrl) {
                this.detailUrl = detailUrl;
            }

            public String getStatId() {
                return statId;
            }

            public void setStatId(String statId) {
                this.statId = statId;
            }

            public List<Object> getTextColumns() {
                return textColumns;
            }

            public void setTextColumns(List<Object> textColumns) {
                this.textColumns = textColumns;
            }
        }
    }


}
