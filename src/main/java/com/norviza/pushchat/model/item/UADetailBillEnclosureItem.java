package com.norviza.pushchat.model.item;

import java.io.Serializable;

/**
 * One attachment of a bill (also of an annuity report): the file's name and server path, the
 * title to show, whether its status is to be synced, and the bill body it belongs to. Filled by
 * UADetailBillEnclosureItemParser.
 */
public class UADetailBillEnclosureItem implements Serializable {
    private final static long serialVersionUID = 1;

    private String fileName;
    private String filePath;
    private String shownTitle;
    private boolean shouldSyncStatus;
    private String bodyPk;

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

    public String getShownTitle() {
        return shownTitle;
    }

    public void setShownTitle(String shownTitle) {
        this.shownTitle = shownTitle;
    }

    public boolean isShouldSyncStatus() {
        return shouldSyncStatus;
    }

    public void setShouldSyncStatus(boolean shouldSyncStatus) {
        this.shouldSyncStatus = shouldSyncStatus;
    }

    public String getBodyPk() {
        return bodyPk;
    }

    public void setBodyPk(String bodyPk) {
        this.bodyPk = bodyPk;
    }
}
