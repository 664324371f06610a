/*
 * Plain record of one invoice file's name, path and creation time as text, plus a selection flag.
 * The setters store values as given, so nothing here checks that the path exists or that the time
 * follows any format.
 */
package com.norviza.pushchat.finance.model;

import java.io.Serializable;

/** One electronic invoice file (OFD or PDF) on the device. */
public class ElectronicInvoiceInfo implements Serializable {
    private String fileName;
    private String filePath;
    private String createTime;
    /**
     * Starts false, so a new entry is unselected until setCheck(true) is called.
     */
    private boolean check;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
