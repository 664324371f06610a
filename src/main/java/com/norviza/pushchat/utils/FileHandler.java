package com.norviza.pushchat.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * File helpers for the caches: objects are stored with Java serialization, one object a file.
 */
public class FileHandler {

    private static final Object RW_LOCK = new Object();

    public static boolean containFileAtPath(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isDirFileExist(String path) {
        return containFileAtPath(path);
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /**
     * Makes the folders of a path. A path whose last part has a dot ("sign/hsl.jpg") names a file,
     * so only its parent folders are made; any other path is made as a folder itself.
     */
    public static boolean createDirs(String path) {
        File file = new File(path);
        if (!path.endsWith(File.separator) && file.getName().contains(".")) {
            file = file.getParentFile();
        }
        return file == null || file.isDirectory() || file.mkdirs();
    }

    /**
     * Deletes a file, or a folder with everything in it. True when nothing is left at the path.
     */
    public static boolean removeFileAtPath(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }

    public static byte[] readDataFromPath(String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The stored object, or null when the file is missing or unreadable.
     */
    public static Object readObjectFromPath(String path) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public static boolean writeObjectToPath(Object object, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * As writeObjectToPath, for the cache paths of FilePathUtil.getCachePathForCurrentUser, which
     * makes its path as an (empty) folder: that folder gives way to the file.
     */
    public static boolean writeObjectToFilePath(Object object, String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            file.delete();
        }
        return writeObjectToPath(object, path);
    }

    /**
     * One lock for reads and writes from several threads: a non-null object is written and
     * returned, a null object reads back what the file holds.
     */
    public static Object synchronized_RW_Object(String path, Serializable object) {
        synchronized (RW_LOCK) {
            if (object != null) {
                writeObjectToPath(object, path);
                return object;
            }
            return readObjectFromPath(path);
        }
    }
}
