package com.norviza.pushchat.complaint.model;

import java.util.List;

/**
 * One dictionary of the complaint service (send-back types, order types): key, shown value and the
 * dictionary's type.
 */
public class BackTypeResult {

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

        private String dictKey;
        private String dictValue;
        private String dictType;

        public String getDictKey() {
            return dictKey;
        }

        public String getDictValue() {
            return dictValue;
        }

        public String getDictType() {
            return dictType;
        }
    }
}
