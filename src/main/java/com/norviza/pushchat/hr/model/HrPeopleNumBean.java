/*
 * Carries the level-1 head count: resultdata.data holds the male and female totals as ints, so an
 * unset total stays 0.
 */
package com.norviza.pushchat.hr.model;

/**
 * Head count of the user's organisations by sex (level 1 of the people analysis).
 */
public class HrPeopleNumBean {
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
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private int male;
            private int female;

            public int getMale() {
                return male;
            }

            public int getFemale() {
                return female;
            }
        }
    }
}
