/*
 * Bean for the logged-in user, with a getter and setter for each field. All nine fields are
 * Strings with no checks, so any of them may be null until it is set.
 */
package com.norviza.pushchat.model.item;

import java.io.Serializable;

/**
 * The logged-in user as UAUser keeps it on disk; filled by UAUserItemParser and
 * UAUser.saveToLocalAfterLoginSuccess.
 */
public class UAUserItem implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored copies readable after compatible changes such as an
     * added field, which then reads as null.
     */
    private final static long serialVersionUID = 1;

    /**
     * userCode, userName, nickname and dlUserName are four separate values; setting one never
     * changes another.
     */
    private String userCode;
    private String userName;
    /**
     * The field is not transient, so it is written together with the rest of the object wherever
     * the object is serialized.
     */
    private String userPassword;
    private String nickname;
    private String dlUserName;
    /**
     * authorization and authorizationQing are independent values, each with its own setter, and
     * nothing here derives one from the other.
     */
    private String authorization;
    private String authorizationQing;
    private String fid;
    private String userPhone;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDlUserName() {
        return dlUserName;
    }

    public void setDlUserName(String dlUserName) {
        this.dlUserName = dlUserName;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getAuthorizationQing() {
        return authorizationQing;
    }

    public void setAuthorizationQing(String authorizationQing) {
        this.authorizationQing = authorizationQing;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
