package com.dorvador.ofdview.tools;

import android.content.Context;

import java.io.File;

/**
 * Loads the engine from the library path the app set (Dom.libraryPath): a .so file, or the
 * engine's library inside that folder.
 */
public class InvokeUtils {
    public static void invokeSystemLoadLibrary(Context context, String libraryPath) {
        File file = new File(libraryPath);
        if (file.isDirectory()) {
            file = new File(file, System.mapLibraryName("jniofdapi"));
        }
        System.load(file.getAbsolutePath());
    }
}
