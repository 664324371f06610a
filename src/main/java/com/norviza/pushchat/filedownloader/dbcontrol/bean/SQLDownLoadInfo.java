package com.norviza.pushchat.filedownloader.dbcontrol.bean;

/**
 * The record of one download task: its id (the MD5 of the file's URL), where the file is saved,
 * and how much of it has arrived.
 */
public class SQLDownLoadInfo {

    private String taskID;
    private String filePath;
    private long downloadSize;
    private long fileSize;

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String toString() {
        return "SQLDownLoadInfo{taskID=" + taskID + ", filePath=" + filePath + ", downloadSize="
                + downloadSize + ", fileSize=" + fileSize + "}";
    }
}
