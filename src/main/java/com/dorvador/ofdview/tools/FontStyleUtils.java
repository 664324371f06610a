/*
 * Caches one Typeface per font file path so each file is normally loaded by
 * Typeface.createFromFile only once.
 */
package com.dorvador.ofdview.tools;

import android.graphics.Typeface;

import java.util.HashMap;

public class FontStyleUtils {
    private static HashMap<String,Typeface> fontTypeface = new HashMap<String, Typeface>();
    public static Typeface getTypeFace(String path){
        Typeface typeface = null;
        if (fontTypeface.containsKey(path)){
            typeface = fontTypeface.get(path);
        }
        // Also reloads when the map holds a null value for the path.
        if (typeface == null){
            typeface = Typeface.createFromFile(path);
            fontTypeface.put(path,typeface);
        }
        return typeface;
    }
}
