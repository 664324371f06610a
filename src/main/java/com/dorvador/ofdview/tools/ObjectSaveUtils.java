/*
 * Saves and loads lists of pen strokes with Java serialization, one file per tag under a cache
 * subfolder. The file name is the MD5 of the tag, so a read must use the same context and tag as
 * the save. Errors are printed and swallowed, and a failed or missing read yields null.
 */
package com.dorvador.ofdview.tools;

import android.content.Context;

import com.dorvador.ofdview.pen.OneStroke;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class ObjectSaveUtils {
    public static void savePenObject(Context context, String tag, ArrayList<OneStroke> oneStrokeArrayList){
        saveObject(getPenCachePath(context,tag),oneStrokeArrayList);
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<OneStroke> getPenObject(Context context, String tag){
        // A file holding something other than an ArrayList throws ClassCastException here, because
        // getObject catches only its own errors.
        return (ArrayList<OneStroke>) getObject(getPenCachePath(context,tag));
    }

    private static String getPenCachePath(Context context, String tag){
        String path = Utils.getCacheDir(context).getAbsolutePath();
        // Hashing gives a fixed-length file name whatever characters the tag contains.
        String md5tag = MD5.getStringMd5(tag);
        return path+"/dorvadorPenCache/"+ md5tag;
    }

    private static void saveObject(String path, Object object){
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try{
            File file = new File(path);
            // The parent folder is created on first save; opening the stream would fail without
            // it.
            if(!file.exists()){
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Opening the stream truncates any earlier file, so each save replaces the whole list.
            fileOutputStream = new FileOutputStream(path);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();

        }catch (Exception e){
            // Failures are only logged, so the caller cannot tell that a save failed.
            e.printStackTrace();
        }finally {
            try {
                if (fileOutputStream!=null){
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (objectOutputStream!=null){
                    objectOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


        }
    }

    private static Object getObject(String path){
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try{
            // A missing file throws FileNotFoundException, which is caught and leads to null.
            fileInputStream = new FileInputStream(path);
            objectInputStream = new ObjectInputStream(fileInputStream);
            // The finally block still closes both streams after this return.
            return objectInputStream.readObject();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if (fileInputStream!=null){
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (objectInputStream!=null){
                    objectInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Reached only when opening or reading threw.
        return null;
    }

}
