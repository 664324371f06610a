package com.norviza.pushchat.filedownloader;

import com.norviza.pushchat.filedownloader.dbcontrol.bean.SQLDownLoadInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The download tasks of the app by task id. (The attachment screens download with OkGo now; what
 * they still ask of the manager is to drop the task of a download the user cancelled.)
 */
public class DownLoadManager {

    private final Map<String, SQLDownLoadInfo> tasks = new HashMap<>();

    /**
     * Forgets the task and deletes what it had saved; an unknown id changes nothing.
     */
    public synchronized void deleteTask(String taskID) {
        SQLDownLoadInfo task = tasks.remove(taskID);
        if (task != null && task.getFilePath() != null) {
            new File(task.getFilePath()).delete();
        }
    }
}
