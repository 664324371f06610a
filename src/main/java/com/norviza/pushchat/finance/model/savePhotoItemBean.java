package com.norviza.pushchat.finance.model;

import java.io.Serializable;

/**
 * One attachment picture of a reimbursement bill: its url (server path or local file) and its
 * state for the next save: "NOCHANGE" (from the server), "NEW" (uploaded), "UPDATE" (local, to be
 * uploaded).
 */
public class savePhotoItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private String state;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
