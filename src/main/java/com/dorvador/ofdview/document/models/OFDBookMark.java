/*
 * Holds a bookmark: its name, a 1-based page index and a destination region. getPage converts the
 * index to 0-based, and compareTo sorts bookmarks by that page. Region's public fields give the
 * target position, zoom and area type.
 */
package com.dorvador.ofdview.document.models;

import java.io.Serializable;

/**
 * 书签
 */
public class OFDBookMark implements Serializable,Comparable<OFDBookMark> {

    private String Name;
    private int PageIndex;
    private Region Dest;
    private String NewName;
    private int Index;

    public static class Region implements Serializable{
        //	目标位置的y坐标
        public float Top;
        //	目标位置的x坐标
        public float Left;
        //	目标位置的缩放比例
        public float Zoom;
        //	目标区域类型
        public String Type;
        //	目标页的标识
        public int PageID;
        //目标位置的下边界y坐标
        public float Bottom;
        //目标位置的右边界x坐标
        public float Right;
    }

    /**
     * Converts the stored 1-based PageIndex to 0-based; PageIndex 3 gives 2, and an unset 0 gives
     * -1.
     */
    public int getPage(){
        return PageIndex - 1;
    }

    /**
     * Expects the 1-based value, since getPage subtracts one.
     */
    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public String getName() {
        return Name;
    }

    public void setNewName(String newName) {
        NewName = newName;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getIndex() {
        return Index;
    }

    public Region getDest() {
        return Dest;
    }

    /**
     * Orders by 0-based page alone. Bookmarks on the same page compare equal, so a stable sort
     * such as Collections.sort keeps their existing order.
     */
    @Override
    public int compareTo(OFDBookMark o) {

        if (this.getPage()>o.getPage()){
            return 1;
        }else if (this.getPage() < o.getPage()){
            return -1;
        } else {
            return 0;
        }
    }
}
