/*
 * Pairs an is_add string with a list of InvoiceInfo. Its only constructor takes both, so every
 * instance starts with both set, null included if passed.
 */
package com.norviza.pushchat.finance.model;

import java.util.ArrayList;

public class EventAddItemList {
    private String is_add;
    private ArrayList<InvoiceInfo> list;

    public String getIs_add() {
        return is_add;
    }

    public void setIs_add(String is_add) {
        this.is_add = is_add;
    }

    public ArrayList<InvoiceInfo> getList() {
        return list;
    }

    public void setList(ArrayList<InvoiceInfo> list) {
        this.list = list;
    }

    public EventAddItemList(String is_add, ArrayList<InvoiceInfo> list) {
        this.is_add = is_add;
        this.list = list;
    }
}
