/*
 * Holds the answer to the face-check parameter request: a result code, a message, and in
 * ResultdataBean the values that start the face check.
 */
package com.norviza.pushchat.loginface;

/**
 * 获取刷脸参数(getFaceInfor)的返回: resultcode 200 时 resultdata 为刷脸SDK的启动参数
 */
public class FaceLoginBean {
    private int resultcode;
    private String msg;
    private ResultdataBean resultdata;

    /**
     * Nothing here checks the code, so callers test it before reading getResultdata.
     */
    public int getResultcode() {
        return resultcode;
    }

    public String getMsg() {
        return msg;
    }

    public ResultdataBean getResultdata() {
        return resultdata;
    }

    /**
     * Read-only: fields have getters and no setters, and none is checked for null or empty.
     */
    public static class ResultdataBean {
        private String faceId;
        private String orderNo;
        private String appid;
        private String nonce;
        private String userId;
        private String license;
        private String SDKqianming;

        public String getFaceId() {
            return faceId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getAppid() {
            return appid;
        }

        public String getNonce() {
            return nonce;
        }

        public String getUserId() {
            return userId;
        }

        public String getLicense() {
            return license;
        }

        public String getSDKqianming() {
            return SDKqianming;
        }
    }
}
