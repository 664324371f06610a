/*
 * Holds one attachment record as four plain strings, each read and written through a getter and
 * setter with no checks, so any field stays null until it is set.
 */
package com.norviza.pushchat.hr.model;

public class FileDetailInfo {
    private String headline;//档案附档名称
    /**
     * Both dates are kept as raw text, so no parsing or format check happens here.
     */
    private String createdate;
    private String dbilldate;
    private String billid;

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getDbilldate() {
        return dbilldate;
    }

    public void setDbilldate(String dbilldate) {
        this.dbilldate = dbilldate;
    }

    public String getBillid() {
        return billid;
    }

    public void setBillid(String billid) {
        this.billid = billid;
    }
}
