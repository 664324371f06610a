/*
 * Serializable holder for the activity fields that UAActivityItemParser fills from a JSON object;
 * it only stores values through getters and setters, with newtag as an int and the rest as
 * strings.
 */
package com.norviza.pushchat.model.item;

import java.io.Serializable;

public class UAActivityItem implements Serializable {
    /**
     * isJumpH5 is kept as a String, so callers compare its text rather than test a boolean.
     */
    private String isJumpH5;
    private int newtag;
    private String msg;
    private String responseClick;
    private String url;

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

    public String getIsJumpH5() {
        return isJumpH5;
    }

    public void setIsJumpH5(String isJumpH5) {
        this.isJumpH5 = isJumpH5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResponseClick() {
        return responseClick;
    }

    public void setResponseClick(String responseClick) {
        this.responseClick = responseClick;
    }
}
