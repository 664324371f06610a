package com.norviza.pushchat.complaint.model;

/**
 * The complaint service's answer to an action on orders (sign, send back, send on, approve, lock):
 * code 200 when it was done, else msg says why.
 */
public class UpdateOrderResult {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
