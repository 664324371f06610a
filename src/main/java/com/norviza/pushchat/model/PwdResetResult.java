package com.norviza.pushchat.model;

/**
 * 修改/重置密码的返回: resultcode 200 为成功, 否则 msg 为原因
 */
public class PwdResetResult {
    private int resultcode;
    private String msg;

    public int getResultcode() {
        return resultcode;
    }

    public String getMsg() {
        return msg;
    }
}
