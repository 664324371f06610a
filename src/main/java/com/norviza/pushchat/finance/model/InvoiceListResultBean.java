package com.norviza.pushchat.finance.model;

import java.util.List;

/**
 * The resultdata of the invoice list answer: the invoices under "data".
 */
public class InvoiceListResultBean {

    private List<InvoiceInfo> data;

    public List<InvoiceInfo> getData() {
        return data;
    }

    public void setData(List<InvoiceInfo> data) {
        this.data = data;
    }
}
