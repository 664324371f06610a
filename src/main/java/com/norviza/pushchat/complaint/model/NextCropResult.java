/*
 * Reply whose data is a flat list of units, each carrying only a name. The list keeps the order
 * the reply gives, and data stays null when the reply has no list.
 */
package com.norviza.pushchat.complaint.model;

import java.util.List;

/**
 * The units an order can be sent on to.
 */
public class NextCropResult {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
