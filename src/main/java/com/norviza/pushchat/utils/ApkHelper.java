/*
 * Stores and reads two small serialized markers, the saved version and the guide-read value, and
 * uses them to tell how the app was started. The save methods hand the object to
 * FileHandler.synchronized_RW_Object on a new background thread. The getters call the same method
 * with null and cast the result to Integer, returning -1 on any exception. startFromWhat compares
 * the stored version with SystemUtil.getVersionCode.
 */
package com.norviza.pushchat.utils;

import java.io.Serializable;

/**
 * 非反复调用载入存储,第一次运行，版本号等标记等
 *
 *
 */
public class ApkHelper {

    /**
     * Holds the most recently started writer thread. Each save call replaces this reference.
     */
    private static Thread writeThread;

    private static final String filename ="/wcguide.info";
    private static final String guidepath = "wcguide";
    private static final String versionpath = "version";
    public static final int START_FROM_NORMAL = 0;
    public static final int START_FROM_NEW_INSTALL = 1;
    public static final int START_FROM_UPDATE = 2;

    public static void saveVer(Serializable object) {
        // The file path is the full path of the version folder plus /wcguide.info. Both markers
        // use the same file name, in different folders.
        final String file = getCacheFile(versionpath)+filename;
        final Serializable obj = object;
        writeThread = new Thread(new Runnable() {

            @Override
            public void run() {
                FileHandler.synchronized_RW_Object(file, obj);
            }
        });
        writeThread.start();

    }

    public static void saveReadGuide(Serializable object) {
        final String file = getCacheFile(guidepath)+filename;

        final Serializable obj = object;
        writeThread = new Thread(new Runnable() {

            @Override
            public void run() {
                FileHandler.synchronized_RW_Object(file, obj);
            }
        });
        writeThread.start();
    }

    public static int getVer() {
        try {
            // A missing value makes unboxing throw, and a non-Integer value makes the cast throw.
            // Both cases are caught and return -1.
            return  (Integer) FileHandler.synchronized_RW_Object(getCacheFile(versionpath)+filename,null);
        } catch (Exception e) {
            return -1;
        }
    }


    public static int getReadGuide() {
        try {
            return  (Integer) FileHandler.synchronized_RW_Object(getCacheFile(guidepath)+filename,null);
        } catch (Exception e) {
            return -1;
        }
    }

    private static String getCacheFile(String fileName) {
        // Called for its effect before building the path. Its return value is discarded.
        FilePathUtil.getCachePath();
        return FilePathUtil.getFullPath(fileName,FilePathUtil.rootPathType,true);
    }

    public static boolean isReadGuide() {
        // Only a stored value above zero counts as read, so 0 and the -1 failure value both give
        // false.
        if (getReadGuide() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断app启动状态
     * @return
     */
    public static int startFromWhat() {
        // Example: no stored version gives -1, which is NEW_INSTALL. Stored 5 with a current code
        // of 6 is UPDATE. Stored 6 with a current code of 6 is NORMAL.
        if (ApkHelper.getVer() < 0) {
            return START_FROM_NEW_INSTALL;
        } else if(SystemUtil.getVersionCode() > getVer()) {
            return START_FROM_UPDATE;
        }
        return START_FROM_NORMAL;
    }

}
