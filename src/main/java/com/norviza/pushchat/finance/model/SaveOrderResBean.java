/*
 * Holds the save reply: an info code and text, the order key and bill number, a creation time, the
 * order ts, a value named ssdw, and one entry per item with its key and ts. All values are text
 * and are stored as given.
 */
package com.norviza.pushchat.finance.model;

import java.util.List;

/** Reply of saving an order (processBill): the keys and ts the next save sends. */
public class SaveOrderResBean {
    /**
     * Status comes as infoCode and info here, not as resultcode and msg as in the other replies.
     */
    private String infoCode;
    private String info;
    private String pk_expensesreimb;
    private String billno;
    private String expense_ctime;
    /**
     * The order-level ts. It is separate from each item's ts, because the reply carries one ts per
     * level and both are read from it.
     */
    private String ts;
    private String ssdw;
    private List<ItemsBean> items;

    /**
     * Pairs an item key with that item's ts, so the key lets a caller match each entry to its
     * item.
     */
    public static class ItemsBean {
        private String pk_expdetailed_b;
        private String ts;

        public String getPk_expdetailed_b() {
            return pk_expdetailed_b;
        }

        public void setPk_expdetailed_b(String pk_expdetailed_b) {
            this.pk_expdetailed_b = pk_expdetailed_b;
        }

        public String getTs() {
            return ts;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }
    }

    public String getInfoCode() {
        return infoCode;
    }

    public void setInfoCode(String infoCode) {
        this.infoCode = infoCode;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPk_expensesreimb() {
        return pk_expensesreimb;
    }

    public void setPk_expensesreimb(String pk_expensesreimb) {
        this.pk_expensesreimb = pk_expensesreimb;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getExpense_ctime() {
        return expense_ctime;
    }

    public void setExpense_ctime(String expense_ctime) {
        this.expense_ctime = expense_ctime;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getSsdw() {
        return ssdw;
    }

    public void setSsdw(String ssdw) {
        this.ssdw = ssdw;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }
}
