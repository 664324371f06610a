/*
 * Builds absolute paths under the app's internal files folder, internal cache, external cache or a
 * named folder on external storage, picked by an int type constant, and can create the folder on
 * the way. getFullPath does all the building. The convenience methods pin a subtree ("curuser" or
 * "common") under the internal files folder and always create it. The file also has string helpers
 * that join path pieces and a debug dump that walks a folder tree into GLog.
 */
package com.norviza.pushchat.utils;

import android.os.Environment;

import com.norviza.pushchat.UAApplication;

import java.io.File;

public class FilePathUtil {


	/**
	 * Folder name under the external storage root, used by sdcardDirType and as the prefix in
	 * composiPath(String).
	 */
	private static final String SdcardDir = "bjcj";
	
	
	/**
	 * Selectors for getFullPath and dumpPaths; only their distinctness matters as switch labels,
	 * and any other value makes getFullPath return "".
	 */
	public final static int rootPathType = 5371162;
	public final static int cachePathType = 5371163;
	public final static int sdcardCacheType = 5371164;
	public final static int sdcardDirType = 5371165;
	public final static int dataCachePathType = 5371166;
	public final static int nocleardataCachePathType = 5371167;
	
	/**
	 * Passes makedir false, so nothing is created on disk.
	 */
	public static String getFilePath(String name, int type){
		return getFullPath(name, type, false);
	}
	
	/**
	 * For name "a" this gives <filesDir>/curuser/a and creates that path as a folder.
	 */
	public static String getCachePathForCurrentUser(String name){
		return getFullPath("curuser/"+name, rootPathType, true);
	}
	
	public static String rootPathForCurrentUser(){
		return getFullPath("curuser", rootPathType, true);
	}
	
	public static String getCachePathForCommon(String name){
		return getFullPath("common/"+name, rootPathType, true);
	}
	
	public static String rootPathForCommon(){
		return getFullPath("common", rootPathType, true);
	}
	
	
	/**
	 * Returns "" for an unknown type, when any step throws (the exception is logged through
	 * GLog.e), or when external storage is not mounted for the two external types. With makedir
	 * true the whole fullpath is created as a folder, so pass false when name is a file. The
	 * result of mkdirs is not checked.
	 */
	public static String getFullPath(String name, int type, boolean makedir){
		String fullpath = "";
		// Read once here; only the sdcardCacheType and sdcardDirType branches use it.
		boolean ismountedSdcard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		File dir = null;
		switch(type){
			case rootPathType:
				try {
					fullpath = UAApplication.getApplication().getFilesDir().getAbsolutePath() + "/" + name;
					if(makedir){
						dir = new File(fullpath);
						if(!dir.exists()){
							dir.mkdirs();
						}
					}	
				} catch (Exception e) {
					GLog.e("FilePathUtil.getFullPath() error", e.toString());
				}
				break;
			case cachePathType:
				try {
					fullpath = UAApplication.getApplication().getCacheDir().getAbsolutePath() + "/" + name;
					if(makedir){
						dir = new File(fullpath);
						if(!dir.exists()){
							dir.mkdirs();
						}
					}	
				} catch (Exception e) {
					GLog.e("FilePathUtil.getFullPath() error", e.toString());
				}
				break;
			case sdcardCacheType:
				try {
					// If getExternalCacheDir returns null, the NullPointerException is caught and
					// the result stays "".
					String root = UAApplication.getApplication().getExternalCacheDir().getAbsolutePath();
					if(ismountedSdcard){
						fullpath = root + "/" + name;
						if(makedir){
							dir = new File(fullpath);
							if(!dir.exists()){
								dir.mkdirs();
							}
						}	
					}
				} catch (Exception e) {
					GLog.e("FilePathUtil.getFullPath() error", e.toString());
				}
				break;
				
			case sdcardDirType:
				try {
					// The base folder is created before the mount check, but fullpath is set only
					// when storage is mounted.
					String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + SdcardDir;
					dir = new File(root);
					if(!dir.exists()){
						dir.mkdirs();
					}
					if(ismountedSdcard){
						fullpath = root + "/" + name;
						if(makedir){
							dir = new File(fullpath);
							if(!dir.exists()){
								dir.mkdirs();
							}
						}	
					}
				} catch (Exception e) {
					GLog.e("FilePathUtil.getFullPath() error", e.toString());
				}
				break;
			case dataCachePathType:
				try {
					String root = UAApplication.getApplication().getCacheDir().getAbsolutePath();
					fullpath = root + "/" + "dataCache" + "/" + name;
					// The dataCache parent is always created whatever makedir says, so name
					// "x.json" with makedir false yields <cache>/dataCache/x.json with an existing
					// parent.
					dir = new File(root + "/" + "dataCache" + "/");
					if(!dir.exists()){
						dir.mkdirs();
					}
					if(makedir){
						dir = new File(fullpath);
						if(!dir.exists()){
							dir.mkdirs();
						}
					}
				} catch (Exception e) {
					GLog.e("FilePathUtil.getFullPath() error", e.toString());
				}
				break;
			case nocleardataCachePathType: // 这里缓存不自动清除
				try {
					String root = UAApplication.getApplication().getCacheDir().getAbsolutePath();
					fullpath = root + File.separator + "nocleardatacache" + File.separator + name;
					// mkdirs on the imagecache subfolder also creates nocleardatacache, so a plain
					// file name directly under it has an existing parent; deeper names need
					// makedir.
					dir = new File(root + File.separator + "nocleardatacache" + File.separator + "imagecache" + File.separator);
					if(!dir.exists()){
						dir.mkdirs();
					}
					if(makedir){
						dir = new File(fullpath);
						if(!dir.exists()){
							dir.mkdirs();
						}
					}
				} catch (Exception e) {
					GLog.e("FilePathUtil.getFullPath() error", e.toString());
				}
				break;
				
		}
		
		return fullpath;
	}
	
	
	public static String getRootPath(){
		return UAApplication.getApplication().getFilesDir().getAbsolutePath();
	}
	
	public static String getCachePath(){
		return UAApplication.getApplication().getCacheDir().getAbsolutePath();
	}

	/**
	 * Strips one leading slash and prepends SdcardDir with no separator, so "/x" becomes SdcardDir
	 * followed directly by "x".
	 */
	public static String composiPath(String path){
		if(path.startsWith("/"))
			path = path.substring(1);
		
		return SdcardDir + path;
	}
	
	/**
	 * Joins with exactly one slash when path has at most one leading slash: ("/data", "/f") and
	 * ("/data/", "f") both give "/data/f".
	 */
	public static String composiPath(String root, String path){
		if(path.startsWith("/"))
			path = path.substring(1);
		
		if(!root.endsWith("/"))
			root += "/";
		
		return root + path;
	}
	
	
	/**
	 * Only rootPathType and cachePathType are handled; any other type does nothing.
	 */
	public static void dumpPaths(int type){
		switch(type){
		case rootPathType:
			dumpPaths(UAApplication.getApplication().getFilesDir());
			break;
		case cachePathType:
			dumpPaths(UAApplication.getApplication().getCacheDir());
			break;
		}
	}
	
	
	/**
	 * Depth first: logs each entry with folder flag 1 or 0 and its path, then recurses into its
	 * children.
	 */
	private static void dumpPaths(File root){
		if(root != null){
			GLog.d(String.format("folder:%d, path:%s", root.isDirectory()?1:0, root.getAbsolutePath()));
			if(root.isDirectory()){
				for(File f:root.listFiles()){
					dumpPaths(f);
				}
			}
		}
	}
	
	
	
	
}
