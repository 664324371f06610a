/*
 * Callbacks a download reports through. Each call carries the task record, and onProgress and
 * onStop add flags telling whether the file is complete or the stop was forced.
 */
package com.norviza.pushchat.filedownloader;

import com.norviza.pushchat.filedownloader.dbcontrol.bean.SQLDownLoadInfo;

/**
 * What a download task reports while it runs.
 */
public interface DownLoadListener {

    void onStart(SQLDownLoadInfo task);

    void onProgress(SQLDownLoadInfo task, boolean isDownloadCompleted);

    void onStop(SQLDownLoadInfo task, boolean isForceStop);

    void onSuccess(SQLDownLoadInfo task);

    void onError(SQLDownLoadInfo task);
}
