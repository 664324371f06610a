/*
 * Plain record of one PDF file: name, path, size and a time string. Nothing is checked, so any
 * field may be null or zero until set.
 */
package com.norviza.pushchat.finance.model;

/** One PDF file found on the device. */
public class PDFFileInfo {
    private String fileName;
    private String filePath;
    /**
     * Held as a long, unlike the other fields, and zero until set.
     */
    private long fileSize;
    private String time;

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

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
