/*
 * Holds a picture-list reply: a result code and message as text, and a nested data part. That part
 * has the head picture list and a map from item key to that item's picture list. Fields are only
 * stored and returned.
 */
package com.norviza.pushchat.finance.model;

import java.util.List;
import java.util.Map;

/** The pictures of an order: head pictures and, per item key, the item's pictures. */
public class OrderPhotoListBean {
    private String resultcode;
    private String msg;
    private DataBean data;

    /**
     * This nested DataBean shadows the organisation DataBean of the same package, so the data
     * field above is of this nested type.
     */
    public static class DataBean {
        private List<String> head;
        private Map<String, List<String>> body;

        public List<String> getHead() {
            return head;
        }

        public void setHead(List<String> head) {
            this.head = head;
        }

        public Map<String, List<String>> getBody() {
            return body;
        }

        public void setBody(Map<String, List<String>> body) {
            this.body = body;
        }
    }

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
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
}
