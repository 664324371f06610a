/*
 * Serializable pair of an int newtag and a message string, filled by
 * UAUpdateVersionTipsItemParser; a missing newtag in the JSON leaves it 0.
 */
package com.norviza.pushchat.model.item;

import java.io.Serializable;

public class UAUpdateVersionTipsItem implements Serializable {
    private final static long serialVersionUID = 1;
    private int newtag;
    private String msg;

    public int getNewtag() {
        return newtag;
    }

    public void setNewtag(int newtag) {
        this.newtag = newtag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
