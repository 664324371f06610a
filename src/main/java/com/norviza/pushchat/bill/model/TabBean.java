/*
 * Serializable holder for a two-dimensional string table, so the table can travel as an intent
 * extra.
 */
package com.norviza.pushchat.bill.model;

import java.io.Serializable;

public class TabBean implements Serializable {
    private String[][] newList;

    public String[][] getNewList() {
        return newList;
    }

    public void setNewList(String[][] newList) {
        this.newList = newList;
    }
}
