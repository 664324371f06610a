package com.norviza.pushchat.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap to a file under the app's sdcard folder so a share target can read it by path.
 */
public class ShareBitmapSaveLocal {

	/**
	 * Saves the bitmap as PNG under "share/" with the given file name, replacing an older file of
	 * that name. Returns the absolute path, or null when storage is not mounted or the write fails.
	 */
	public static String saveBitmap(Bitmap bitmap, String fileName) {
		String path = FilePathUtil.getFilePath("share/" + fileName, FilePathUtil.sdcardDirType);
		if (bitmap == null || path.isEmpty()) {
			return null;
		}
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			GLog.e("ShareBitmapSaveLocal", e.toString());
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return file.getAbsolutePath();
	}
}
