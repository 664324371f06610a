package com.norviza.pushchat.material.bean;

import java.util.List;

/**
 * Gson target of one page of companies (commodity/company/list) or projects (commodity/org/list)
 * for the list filter.
 */
public class MTGongSiBean {
    private int resultcode;
    private String msg;
    private ResultdataDTO resultdata;

    public int getResultcode() {
        return resultcode;
    }

    public String getMsg() {
        return msg;
    }

    public ResultdataDTO getResultdata() {
        return resultdata;
    }

    /**
     * One page: its rows and the page count, which the server sends as text.
     */
    public static class ResultdataDTO {
        private List<RecordsDTO> records;
        private String pages;

        public List<RecordsDTO> getRecords() {
            return records;
        }

        public String getPages() {
            return pages;
        }

        /**
         * One company or project; an empty code means all.
         */
        public static class RecordsDTO {
            private String code;
            private String name;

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
    }
}
