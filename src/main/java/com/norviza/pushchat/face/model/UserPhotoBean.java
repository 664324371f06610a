/*
 * Read-only reply: resultcode and msg at the top, and resultdata holding one url string.
 * resultdata stays null when the reply lacks it, so check it before calling getUrl().
 */
package com.norviza.pushchat.face.model;

/**
 * 查询已采集人脸照片的返回: resultcode 200 时 resultdata.url 为照片地址(以";"分隔)
 */
public class UserPhotoBean {
    private int resultcode;
    private String msg;
    private ResultdataBean resultdata;

    public int getResultcode() {
        return resultcode;
    }

    public String getMsg() {
        return msg;
    }

    public ResultdataBean getResultdata() {
        return resultdata;
    }

    public static class ResultdataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
