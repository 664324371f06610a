package com.norviza.pushchat.toubiao.bean;

import java.util.List;

/**
 * The submit reply: resultcode, msg, resultdata.state ("ok" when the bill may be submitted) and
 * resultdata.bodys, the mark rows to write back.
 */
public class TBCommitBean {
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
        private String state;
        private List<BodysDTO> bodys;

        public String getState() {
            return state;
        }

        public List<BodysDTO> getBodys() {
            return bodys;
        }

        public static class BodysDTO {
            private String pk_deftable_b;

            public String getPk_deftable_b() {
                return pk_deftable_b;
            }
        }
    }
}
