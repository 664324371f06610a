/*
 * Models the user-info reply as a tree of beans. The top level holds code, msg and data, and data
 * holds one UserInfoBean and a list of CorpRoleBean entries. UserInfoBean and CorpRoleBean are
 * nested in the top-level class, not in DataBean. Every field has a setter, so the object can be
 * built or changed in code as well as read from a reply.
 */
package com.norviza.pushchat.complaint.model;

import java.util.List;

/**
 * The complaint service's answer about the signed-in user: code 200 with the user and the roles
 * the user holds in each company.
 */
public class ComplainUserInfo {

    /**
     * An int field defaults to 0 until set, so an unfilled reply never matches the success code
     * 200.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private UserInfoBean userInfo;
        /**
         * Null until set. The setter stores the very list it is given, so later changes to that
         * list show here.
         */
        private List<CorpRoleBean> corpRole;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public List<CorpRoleBean> getCorpRole() {
            return corpRole;
        }

        public void setCorpRole(List<CorpRoleBean> corpRole) {
            this.corpRole = corpRole;
        }
    }

    public static class UserInfoBean {

        /** The login name (user code). */
        private String username;
        /** The person's name. */
        private String name;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class CorpRoleBean {

        /**
         * One company name; role beside it is the role held in that company.
         */
        private String corpname;
        private String role;

        public String getCorpname() {
            return corpname;
        }

        public void setCorpname(String corpname) {
            this.corpname = corpname;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }
    }
}
