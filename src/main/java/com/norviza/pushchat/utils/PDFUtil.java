package com.norviza.pushchat.utils;

import com.norviza.pushchat.finance.model.PDFFileInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The PDF file list's helpers: one file's name, path, size and time, and a size as text.
 */
public class PDFUtil {

    public static PDFFileInfo getFileInfoFromFile(File file) {
        PDFFileInfo info = new PDFFileInfo();
        info.setFileName(file.getName());
        info.setFilePath(file.getPath());
        info.setFileSize(file.length());
        info.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(file.lastModified())));
        return info;
    }

    /** A size in bytes as B, KB, MB or GB with two decimals, e.g. 1536 gives "1.50KB". */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (fileS == 0) {
            return "0B";
        }
        if (fileS < 1024) {
            return df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        }
        return df.format((double) fileS / 1073741824) + "GB";
    }
}
