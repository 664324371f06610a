package com.norviza.pushchat.toubiao.bean;

import java.util.List;

/**
 * The getMark reply: a title and the scoring groups of one supplier.
 */
public class TouBItemInfoBean {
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

    public static class ResultdataDTO {
        private String titel;
        private List<DataDTO> data;

        public String getTitel() {
            return titel;
        }

        public List<DataDTO> getData() {
            return data;
        }

        /**
         * One scoring group: its name, attachment address and entries.
         */
        public static class DataDTO {
            private String name;
            private String file;
            private List<ListDTO> list;

            public String getName() {
                return name;
            }

            public String getFile() {
                return file;
            }

            public List<ListDTO> getList() {
                return list;
            }

            /**
             * One entry: the row key (bodypk), its name, the commercial and technical columns
             * (technical is the highest mark allowed), the entered mark (vir) and the final score.
             */
            public static class ListDTO {
                private String bodypk;
                private String name;
                private String commercial;
                private String technical;
                private String vir;
                private String score;

                public String getBodypk() {
                    return bodypk;
                }

                public String getName() {
                    return name;
                }

                public String getCommercial() {
                    return commercial;
                }

                public String getTechnical() {
                    return technical;
                }

                public String getVir() {
                    return vir;
                }

                public void setVir(String vir) {
                    this.vir = vir;
                }

                public String getScore() {
                    return score;
                }
            }
        }
    }
}
