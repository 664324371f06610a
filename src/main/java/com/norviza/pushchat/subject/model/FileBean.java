package com.norviza.pushchat.subject.model;

/**
 * One attached file of a held-assets row, read by Gson from the row's files JSON.
 */
public class FileBean {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
