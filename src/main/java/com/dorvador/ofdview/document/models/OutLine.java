/*
 * Represents one node of the document outline tree: a title, the actions to run when it is chosen,
 * child nodes in Child, and an Expanded flag that a viewer can toggle.
 */
package com.dorvador.ofdview.document.models;

import java.io.Serializable;
import java.util.List;

/**
 * OFD 文档目录
 */
public class OutLine implements Serializable {
    private String Title;//目录标题
    private List<OFDAction> Actions;
    /**
     * Stored as given and not derived from the size of Child.
     */
    private int Count;//直属子项数量
    private boolean Expanded;
    private List<OutLine> Child;

    public String getTitle() {
        return Title;
    }

    public List<OFDAction> getActions() {
        return Actions;
    }

    public int getCount() {
        return Count;
    }

    public void setExpanded(boolean expanded) {
        Expanded = expanded;
    }

    public boolean isExpanded() {
        return Expanded;
    }

    public List<OutLine> getChild() {
        return Child;
    }
}
