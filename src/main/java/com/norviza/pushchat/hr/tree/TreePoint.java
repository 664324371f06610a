package com.norviza.pushchat.hr.tree;

/**
 * A point of a tree: its id and its parent's id ("0" for a root).
 */
public class TreePoint {
    private String ID;
    private String PARENTID;

    public TreePoint(String ID, String PARENTID) {
        this.ID = ID;
        this.PARENTID = PARENTID;
    }

    public String getID() {
        return ID;
    }

    public String getPARENTID() {
        return PARENTID;
    }
}
