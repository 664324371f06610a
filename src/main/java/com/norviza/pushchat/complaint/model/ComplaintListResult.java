/*
 * Models one page of the order list. The top level holds code and msg, and data holds the total
 * for the whole list and the rows of this page. Only ListBean is Serializable, so a single row can
 * go into an Intent but the whole reply cannot. Rows are read-only except the clicked flag, which
 * is screen state kept on the row. Because clicked is an ordinary field, it travels with the row
 * when the row is serialized.
 */
package com.norviza.pushchat.complaint.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of complaint orders: the total of the list and this page's rows. A row travels to the
 * detail screens as an Intent extra, so it is Serializable; "clicked" is the row's selection on
 * screen.
 */
public class ComplaintListResult {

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
         * Counts every matching order, not just the rows in list, so list.size() can be smaller
         * than total when more pages exist.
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
         * Every field is a String, long or boolean, so Java serialization can write the whole row
         * with no further Serializable types.
         */
        public static class ListBean implements Serializable {

            private String handleId;
            private String orderId;
            private String title;
            private String orderTypeStr;
            private String areaName;
            private String dispatchTime;
            private String dispatchOfficeName;
            private String callerName;
            private String callerPhone;
            private String deadlineDate;
            /**
             * Held as a long, unlike the date strings beside it, so it reads 0 when the reply
             * leaves it out.
             */
            private long expirationReminder;
            private String handleCompanyName;
            private String handleUserName;
            private String handleUserRole;
            /**
             * Not part of the order data: it is false until setClicked(true) is called on this
             * row.
             */
            private boolean clicked;

            public String getHandleId() {
                return handleId;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getTitle() {
                return title;
            }

            public String getOrderTypeStr() {
                return orderTypeStr;
            }

            public String getAreaName() {
                return areaName;
            }

            public String getDispatchTime() {
                return dispatchTime;
            }

            public String getDispatchOfficeName() {
                return dispatchOfficeName;
            }

            public String getCallerName() {
                return callerName;
            }

            public String getCallerPhone() {
                return callerPhone;
            }

            public String getDeadlineDate() {
                return deadlineDate;
            }

            public long getExpirationReminder() {
                return expirationReminder;
            }

            public String getHandleCompanyName() {
                return handleCompanyName;
            }

            public String getHandleUserName() {
                return handleUserName;
            }

            public String getHandleUserRole() {
                return handleUserRole;
            }

            public boolean isClicked() {
                return clicked;
            }

            public void setClicked(boolean clicked) {
                this.clicked = clicked;
            }
        }
    }
}
