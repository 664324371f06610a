package com.norviza.pushchat.finance.view;

import java.io.Serializable;

/**
 * One choice of a pick list: the code sent to the server, the name shown, and whether it is
 * checked in a multi-select list.
 */
public class GetConfigReq implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String categoryName;
    private boolean clicked;

    public GetConfigReq(String code, String categoryName) {
        this.code = code;
        this.categoryName = categoryName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
