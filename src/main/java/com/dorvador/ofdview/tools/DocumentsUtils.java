package com.dorvador.ofdview.tools;

import android.content.Context;
import android.net.Uri;
import android.support.v4.provider.DocumentFile;

import java.io.File;

/**
 * Files by path or by content URI (storage access framework).
 */
public class DocumentsUtils {
    /** The content URI of path when it is one; null for a plain file path. */
    public static Uri getDocumentFileUri(String path, Context context) {
        if (path != null && path.startsWith("content://")) {
            return Uri.parse(path);
        }
        return null;
    }

    /** The file (or folder when isDirectory) as a DocumentFile; null when it does not exist. */
    public static DocumentFile getDocumentFile(File file, boolean isDirectory, Context context) {
        if (isDirectory ? !file.isDirectory() : !file.isFile()) return null;
        return DocumentFile.fromFile(file);
    }
}
