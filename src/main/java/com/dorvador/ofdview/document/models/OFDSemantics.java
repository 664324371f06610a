/*
 * Represents a node of a semantic tag tree. Each node has a title, child nodes in Value, a 1-based
 * page index and the ids of the page objects it covers.
 */
package com.dorvador.ofdview.document.models;

import java.util.List;

/**
 * OFD 语义标签
 */
public class OFDSemantics {
    private String Title;//标签描述
    private List<OFDSemantics> Value;
    private int PageIndex = 0;
    private List<Integer> PageObjectId;//页面对象标识列表

    public String getTitle() {
        return Title;
    }

    public List<OFDSemantics> getValue() {
        return Value;
    }

    /**
     * Returns PageIndex minus one, giving a 0-based index; the default 0 therefore yields -1 when
     * no page was set.
     */
    public int getPageIndex() {
        return PageIndex - 1;
    }

    public List<Integer> getPageObjectId() {
        return PageObjectId;
    }

    @Override
    public String toString() {
        return "OFDSemantics{" +
                "Title='" + Title + '\'' +
                ", Value=" + Value +
                ", PageIndex=" + PageIndex +
                ", PageObjectId=" + PageObjectId +
                '}';
    }
}
