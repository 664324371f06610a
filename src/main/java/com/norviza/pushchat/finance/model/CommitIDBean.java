/*
 * Request bean filled through setters: billtype and ssdw at the top, then data holding one
 * DataBean per row. Each DataBean holds the row, the goods name, the invoice code and the invoice
 * number, all as strings.
 */
package com.norviza.pushchat.finance.model;

import java.util.List;

/** The invoice-number check ("numcheck") of an order: one entry per item row. */
public class CommitIDBean {
    private String billtype;
    private String ssdw;
    /**
     * Null until setData is called. The setter keeps the caller's list itself, not a copy.
     */
    private List<DataBean> data;

    public static class DataBean {
        /**
         * Kept as a String, so whatever row numbering the caller sets is passed on unchanged.
         */
        private String row;
        private String goodsname;
        /**
         * The code and the number are separate fields, both kept as strings so leading zeros are
         * not lost.
         */
        private String invoicecode;
        private String invoicenumber;

        public String getRow() {
            return row;
        }

        public void setRow(String row) {
            this.row = row;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public String getInvoicecode() {
            return invoicecode;
        }

        public void setInvoicecode(String invoicecode) {
            this.invoicecode = invoicecode;
        }

        public String getInvoicenumber() {
            return invoicenumber;
        }

        public void setInvoicenumber(String invoicenumber) {
            this.invoicenumber = invoicenumber;
        }
    }

    public String getBilltype() {
        return billtype;
    }

    public void setBilltype(String billtype) {
        this.billtype = billtype;
    }

    public String getSsdw() {
        return ssdw;
    }

    public void setSsdw(String ssdw) {
        this.ssdw = ssdw;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
}
