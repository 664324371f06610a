package com.norviza.pushchat.finance.view;

import java.io.Serializable;

/**
 * One choice of a pick list: the id sent to the server, the name shown, an extra code where a
 * choice has one besides its id (a province's code), and whether it is checked in a multi-select
 * list.
 */
public class GetConfigReq implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ID;
    private String categoryName;
    private String code;
    private boolean clicked;
    /** The holder's name, for a bank account choice. */
    private String name;

    public GetConfigReq(String ID, String categoryName) {
        this.ID = ID;
        this.categoryName = categoryName;
    }

    public GetConfigReq(String ID, String categoryName, String name) {
        this(ID, categoryName);
        this.name = name;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
