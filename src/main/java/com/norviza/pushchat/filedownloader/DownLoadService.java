package com.norviza.pushchat.filedownloader;

/**
 * Holds the app's one DownLoadManager, made on first use, for the screens that download
 * attachments.
 */
public class DownLoadService {

    private static DownLoadManager downLoadManager;

    public static synchronized DownLoadManager getDownLoadManager() {
        if (downLoadManager == null) {
            downLoadManager = new DownLoadManager();
        }
        return downLoadManager;
    }
}
