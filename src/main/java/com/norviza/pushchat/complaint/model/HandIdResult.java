/*
 * Reply with code, msg and a data object holding only the handle id. data stays null if the reply
 * lacks it, so check it before calling getHandleId().
 */
package com.norviza.pushchat.complaint.model;

/**
 * The order (handle id) a repeat-relation notice belongs to.
 */
public class HandIdResult {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String handleId;

        public String getHandleId() {
            return handleId;
        }
    }
}
