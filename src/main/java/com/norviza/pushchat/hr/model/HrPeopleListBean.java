/*
 * Carries the level-2 head count: resultdata.data lists one DataBean per organisation with male,
 * female and total counts as ints, so an unset count stays 0.
 */
package com.norviza.pushchat.hr.model;

import java.util.List;

/**
 * Head count by organisation and sex (level 2 of the people analysis). pk_hrorg is the
 * organisation's shown name, hrorgid its key.
 */
public class HrPeopleListBean {
    /**
     * resultcode and msg have no getters; only resultdata is readable.
     */
    private int resultcode;
    private String msg;
    private ResultdataBean resultdata;

    public ResultdataBean getResultdata() {
        return resultdata;
    }

    public static class ResultdataBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int male;
            private int female;
            /**
             * Held as sent; nothing here checks that it equals male plus female.
             */
            private int totalcount;
            private String pk_hrorg;
            private String hrorgid;

            public int getMale() {
                return male;
            }

            public int getFemale() {
                return female;
            }

            public int getTotalcount() {
                return totalcount;
            }

            public String getPk_hrorg() {
                return pk_hrorg;
            }

            public String getHrorgid() {
                return hrorgid;
            }
        }
    }
}
