/*
 * Holds the reply as read-only fields: callers go from resultdata to its list of units and read
 * orgid and name from each. resultcode is text here, so it is compared as a String.
 */
package com.norviza.pushchat.tableshow.bean;

import java.util.List;

/**
 * The getFundOrgPower reply: the units the user may see in the fund table.
 */
public class DanWeiBean {
    private String resultcode;
    private String msg;
    private ResultdataDTO resultdata;

    public String getResultcode() {
        return resultcode;
    }

    public String getMsg() {
        return msg;
    }

    public ResultdataDTO getResultdata() {
        return resultdata;
    }

    public static class ResultdataDTO {
        /**
         * An int, so it reads 0 when it is never filled.
         */
        private int pages;
        private List<ListDTO> list;

        public int getPages() {
            return pages;
        }

        public List<ListDTO> getList() {
            return list;
        }

        /**
         * One unit: its orgid and name.
         */
        public static class ListDTO {
            private String orgid;
            private String name;

            public String getOrgid() {
                return orgid;
            }

            public String getName() {
                return name;
            }
        }
    }
}
