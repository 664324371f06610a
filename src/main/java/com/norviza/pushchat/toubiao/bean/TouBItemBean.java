package com.norviza.pushchat.toubiao.bean;

import java.util.List;

/**
 * The getGys reply: the suppliers of one bill, each with its marks.
 */
public class TouBItemBean {
    private int resultcode;
    private String msg;
    private List<ResultdataDTO> resultdata;

    public int getResultcode() {
        return resultcode;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultdataDTO> getResultdata() {
        return resultdata;
    }

    /**
     * One supplier: its id, name, the zjm and pro keys the mark query needs, and its marks.
     */
    public static class ResultdataDTO {
        private String id;
        private String name;
        private String zjm;
        private String pro;
        private List<ListDTO> list;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getZjm() {
            return zjm;
        }

        public String getPro() {
            return pro;
        }

        public List<ListDTO> getList() {
            return list;
        }

        /**
         * One mark: its name, the entered value (vir) and the final score.
         */
        public static class ListDTO {
            private String mark;
            private String vir;
            private String score;

            public String getMark() {
                return mark;
            }

            public String getVir() {
                return vir;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
