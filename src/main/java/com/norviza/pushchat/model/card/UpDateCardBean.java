/*
 * Getter-only answer of the card post list. resultCode is text, so success is the string "1" and
 * not an int; data lists post records.
 */
package com.norviza.pushchat.model.card;

import java.util.List;

/**
 * 名片职务列表(vcardpost)的返回: resultCode "1" 时 data 为职务档案
 */
public class UpDateCardBean {
    private String resultCode;
    private List<DataBean> data;

    public String getResultCode() {
        return resultCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * pk_defdoc is the record's key, and name is the text to show for it.
         */
        private String pk_defdoc;
        private String name;

        public String getPk_defdoc() {
            return pk_defdoc;
        }

        public String getName() {
            return name;
        }
    }
}
