/*
 * Has the same page shape as the order list: code and msg, then data with the overall total and
 * this page's rows. Each row holds an id, a title, a call time and an order number, all as
 * strings.
 */
package com.norviza.pushchat.complaint.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of repeat-relation (urging) notices; a row travels to the detail screen as an Intent
 * extra, so it is Serializable.
 */
public class RepeatRelatingResult {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Total across all pages; list holds only the rows of this page.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Only the row class is Serializable, so a row can go into an Intent but the page cannot.
         */
        public static class ListBean implements Serializable {

            private String id;
            private String title;
            private String callTime;
            /**
             * Kept as a String, so leading zeros or letters in the number are not lost.
             */
            private String orderNum;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCallTime() {
                return callTime;
            }

            public String getOrderNum() {
                return orderNum;
            }
        }
    }
}
