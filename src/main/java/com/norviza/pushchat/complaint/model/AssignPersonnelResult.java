/*
 * Plain read-only reply beans: code and msg sit at the top, and data wraps a list of unit-and-role
 * pairs. Only getters are declared, so nothing in these classes changes a value once it is set.
 */
package com.norviza.pushchat.complaint.model;

import java.util.List;

/**
 * The people (unit and role) an order is assigned to for its approval.
 */
public class AssignPersonnelResult {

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

        /**
         * Null until filled, since no default list is created, so check it before iterating.
         */
        private List<UserListBean> userList;

        public List<UserListBean> getUserList() {
            return userList;
        }

        public static class UserListBean {

            /**
             * Pairs with role: one unit name and the role expected there.
             */
            private String corpname;
            private String role;

            public String getCorpname() {
                return corpname;
            }

            public String getRole() {
                return role;
            }
        }
    }
}
