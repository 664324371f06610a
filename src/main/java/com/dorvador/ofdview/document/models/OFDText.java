/*
 * Holds one text search hit: the matched text, its bounding box and a 1-based page index. getPage
 * makes the index 0-based, so PageIndex 1 gives page 0.
 */
package com.dorvador.ofdview.document.models;

/**
 * OFD文档搜索结果
 */
public class OFDText {
    private int PageIndex;
    private OFDRectF Boundary;
    private String Content;

    public int getPage() {
        return PageIndex - 1;
    }

    public OFDRectF getBoundary() {
        return Boundary;
    }

    public String getText(){
        return Content;
    }

}
