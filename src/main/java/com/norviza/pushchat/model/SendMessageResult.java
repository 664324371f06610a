/*
 * Getter-only answer of the request that sends an SMS check code. Read resultdata only after
 * checking resultcode, since its bizid and checkCode are described only for a 200 answer.
 */
package com.norviza.pushchat.model;

/**
 * 发送短信验证码的返回: resultcode 200 时 resultdata 带回 bizid 和验证码
 */
public class SendMessageResult {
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
     * Nested object of the answer; both fields keep Java's default null when they are never set.
     */
    public static class ResultdataDTO {
        private String bizid;
        private String checkCode;

        public String getBizid() {
            return bizid;
        }

        public String getCheckCode() {
            return checkCode;
        }
    }
}
