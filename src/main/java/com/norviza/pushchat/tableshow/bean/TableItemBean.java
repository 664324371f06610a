/*
 * Read-only holder for the reply: callers go through resultdata to list, one ListDTO per table
 * row, and use pages to page through. resultcode is kept as text, so it is compared as a String.
 */
package com.norviza.pushchat.tableshow.bean;

import java.util.List;

/**
 * The getOrgFundData reply: one page of the fund table and the page count.
 */
public class TableItemBean {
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
         * Reads 0 when never filled, as any int field does.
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
         * One unit's funds. Amounts are kept as the text the server sends.
         */
        public static class ListDTO {
            private String orgname;
            private String ownerorgname;
            /**
             * fundtypeid is text too, so it is matched as a String.
             */
            private String fundtypeid;
            /**
             * Every amount field is a String. A caller that adds or compares amounts must parse
             * them first, and Double.parseDouble throws on null, empty or non-numeric text.
             */
            private String inmoney;
            private String balpayrcpt;
            private String netinmoney;
            private String outmoney;
            private String balmoney;
            private String netbalmoney;

            public String getOrgname() {
                return orgname;
            }

            public String getOwnerorgname() {
                return ownerorgname;
            }

            public String getFundtypeid() {
                return fundtypeid;
            }

            public String getInmoney() {
                return inmoney;
            }

            public String getBalpayrcpt() {
                return balpayrcpt;
            }

            public String getNetinmoney() {
                return netinmoney;
            }

            public String getOutmoney() {
                return outmoney;
            }

            public String getBalmoney() {
                return balmoney;
            }

            public String getNetbalmoney() {
                return netbalmoney;
            }
        }
    }
}
