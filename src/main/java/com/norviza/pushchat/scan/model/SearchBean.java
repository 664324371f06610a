package com.norviza.pushchat.scan.model;

/**
 * One row of the search result list: a title and a detail line.
 */
public class SearchBean {

    private String title;
    private String detail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
