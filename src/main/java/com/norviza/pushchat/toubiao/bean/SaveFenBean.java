package com.norviza.pushchat.toubiao.bean;

/**
 * The VirMarkRewrite reply: resultcode, msg and resultdata.state ("ok" when the marks were saved).
 */
public class SaveFenBean {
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

        public String getState() {
            return state;
        }
    }
}
