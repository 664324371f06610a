/*
 * Models the order-detail reply as read-only beans. data holds the order's text fields, one
 * current record, the full list of records and the list of files. OrderRecordBean serves both for
 * currentRecord and for each entry of orderRecord, so both have the same shape: time, operation,
 * result, unit and user. OrderFileListBean describes one attachment, including the url it is
 * fetched from.
 */
package com.norviza.pushchat.complaint.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail of one order: the caller, the complaint, where it is, its lock, its current handling
 * record, all its records and its attached files.
 */
public class OrderDetailResult {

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

        private String title;
        private String orderType;
        private String callerName;
        private String callerSex;
        private String callerPhone;
        private String majorContent;
        private String areaName;
        private String officeName;
        private String address;
        /**
         * A String, not a boolean, so it holds whatever text the reply sends and must be compared
         * as a string.
         */
        private String isLock;
        /**
         * Same type as the entries of orderRecord. This class does not relate it to any entry of
         * that list.
         */
        private OrderRecordBean currentRecord;
        private List<OrderRecordBean> orderRecord;
        /**
         * Declared as ArrayList, not List, so it can be passed to code that requires an ArrayList
         * without copying.
         */
        private ArrayList<OrderFileListBean> orderFileList;

        public String getTitle() {
            return title;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getCallerName() {
            return callerName;
        }

        public String getCallerSex() {
            return callerSex;
        }

        public String getCallerPhone() {
            return callerPhone;
        }

        public String getMajorContent() {
            return majorContent;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getOfficeName() {
            return officeName;
        }

        public String getAddress() {
            return address;
        }

        public String getIsLock() {
            return isLock;
        }

        public OrderRecordBean getCurrentRecord() {
            return currentRecord;
        }

        public List<OrderRecordBean> getOrderRecord() {
            return orderRecord;
        }

        public ArrayList<OrderFileListBean> getOrderFileList() {
            return orderFileList;
        }

        public static class OrderRecordBean {

            private String updateTime;
            private String operationName;
            private String result;
            private String unit;
            private String userName;

            public String getUpdateTime() {
                return updateTime;
            }

            public String getOperationName() {
                return operationName;
            }

            public String getResult() {
                return result;
            }

            public String getUnit() {
                return unit;
            }

            public String getUserName() {
                return userName;
            }
        }

        public static class OrderFileListBean {

            private String fileName;
            /**
             * Kept as text, so any unit or formatting comes from the reply unchanged.
             */
            private String fileSize;
            private String fileType;
            private String fileTagType;
            private String fileTagMark;
            private String updateTime;
            private String officeName;
            /**
             * The address the attachment is fetched from, as sent. Nothing here checks that it is
             * present or well formed.
             */
            private String url;

            public String getFileName() {
                return fileName;
            }

            public String getFileSize() {
                return fileSize;
            }

            public String getFileType() {
                return fileType;
            }

            public String getFileTagType() {
                return fileTagType;
            }

            public String getFileTagMark() {
                return fileTagMark;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getOfficeName() {
                return officeName;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
