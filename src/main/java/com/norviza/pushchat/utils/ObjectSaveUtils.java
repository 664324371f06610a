package com.norviza.pushchat.utils;

import android.content.Context;

import java.io.File;

/**
 * Small objects kept between runs under a key (the recently chosen units, switches), one file a
 * key in the app's files folder. Saving null forgets the key.
 */
public class ObjectSaveUtils {

    private static final String DIR = "objects";

    public static void saveObject(Context context, String key, Object object) {
        String path = path(context, key);
        if (object == null) {
            FileHandler.removeFileAtPath(path);
        } else {
            FileHandler.writeObjectToPath(object, path);
        }
    }

    /**
     * The saved object, or null when nothing was saved under the key.
     */
    public static Object getObject(Context context, String key) {
        String path = path(context, key);
        if (!FileHandler.containFileAtPath(path)) {
            return null;
        }
        return FileHandler.readObjectFromPath(path);
    }

    private static String path(Context context, String key) {
        return new File(new File(context.getFilesDir(), DIR), key).getAbsolutePath();
    }
}
