/*
 * Plain holder for one chosen picture that keeps three paths together: the thumbnail path, the
 * remote path and the full local file path.
 */
package com.norviza.pushchat.adapter;

public class ChoosePictureItem{
    private String targetPath; //缩略图路径
    private String remotePath; //远程路径
    private String fileFullPath; //文件完整路径

    /**
     * The no-argument constructor leaves all three paths null until the setters fill them.
     */
    public ChoosePictureItem(){}

    public ChoosePictureItem(String targetPath, String remotePath, String fullPath){
        this.targetPath = targetPath;
        this.remotePath = remotePath;
        this.fileFullPath = fullPath;
    }
    public String getTargetPath() {
        return targetPath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public String getFileFullPath() {
        return fileFullPath;
    }

    public void setFileFullPath(String fileFullPath) {
        this.fileFullPath = fileFullPath;
    }
}
