/*
 * Lazily created singleton that reads the screen size once when it is built and exposes it, next
 * to static constants for encoding, flags, timing and a private SharedPreferences handle. Helper
 * methods return cache folders under external storage keyed by the app version from SystemUtil,
 * creating them through FileHandler when missing. Other helpers build schedule file paths inside
 * the internal cache through FilePathUtil.getFullPath with cachePathType. Sizes are fixed at the
 * first getInstance call and are not refreshed later.
 */
package com.norviza.pushchat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import com.norviza.pushchat.UAApplication;

/**
 * 配置信息类
 * 
 */
public class GConfig {

	/**
	 * Built on the first getInstance call; the method is synchronized, so concurrent first calls
	 * create only one instance.
	 */
	private static GConfig config;

	/**
	 * Static but written only by the constructor, so they stay 0 until getInstance has run once.
	 */
	private static float screenWidth;

	private static float screenHeight;

	private GConfig() {
		initScreenSize();
	}

	public synchronized static GConfig getInstance() {
		if (config == null) {
			config = new GConfig();
		}
		return config;
	}

	public float getScreenWidth() {
		return screenWidth;
	}

	public float getScreenHeight() {
		return screenHeight;
	}

	public static final String PROJECT_ENCODING = "utf-8";

	public static final boolean isDebug = true;

	public static final boolean RELEASE_SERVER_ENV = false;

	/**
	 * 缓存并且进行清除的数据朝向的缓存包名
	 */
	public static final String CACHE_DELTE_PATH = Environment.getExternalStorageDirectory()
			+ "/zaiwuxiang/data/";

	// log的默认标记
	private static final String TAG = "BucgPushChat";
	/**
	 * 持久化存储的 sharedPreferences 只能存在极短量的变量为宜
	 */
	public static final SharedPreferences sharedPreferences = UAApplication
			.getApplication().getSharedPreferences(TAG, Context.MODE_PRIVATE);

	/**
	 * 30 × 60 × 1000 = 1,800,000 milliseconds, i.e. 30 minutes.
	 */
	public static final int KExpierCycle = 30 * 60 * 1000;

	/**
	 * 更新数据的时间
	 */
	public static final int UpdateTime_Min = 5 * 60;

	/**
	 * 30 × 60 = 1800; unlike KExpierCycle and FastCacheTime there is no ×1000 factor, so these are
	 * in a different unit.
	 */
	public static final int UpdateTime_Max = 30 * 60;

	/**
	 * 5 × 60 × 1000 = 300,000 milliseconds.
	 */
	public static final int FastCacheTime = 5 * 60 * 1000;

	/**
	 * 测试屏宽 高
	 */
	@Deprecated
	private void initScreenSize() {
		// Uses the deprecated Display getWidth and getHeight.
		WindowManager windowManager = (WindowManager) UAApplication
				.getApplication().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}

	/**
	 * 获取本地文档的缓存地址
	 */
	public String getQQSportDocumentDirectory() {
		// CACHE_DELTE_PATH, then the app version, then the folder name; it is created when absent.
		String doc = CACHE_DELTE_PATH + SystemUtil.getAppVersion()
				+ "/QQSports_Doc";
		if (!FileHandler.isDirFileExist(doc)) {
			FileHandler.createDirs(doc);
		}
		return doc;
	}

	/**
	 * 获取总的文件缓存
	 */
	public String getQQSportLiveCacheDirectory() {
		String doc = CACHE_DELTE_PATH + SystemUtil.getAppVersion()
				+ "/QQSports_Cache";
		if (!FileHandler.isDirFileExist(doc)) {
			FileHandler.createDirs(doc);
		}
		return doc;
	}

	/**
	 * 返回缓存文件夹的一个文件
	 */
	public String getFilePathInQQSportLiveCache(String pathName) {
		// Does not create the inner folder, and the result ends with a slash.
		return getQQSportLiveCacheDirectory() + "/" + pathName + "/";
	}

	/**
	 * 根据日期获取日程表的key
	 */
	public String getScheduleDateFile(String date) {
		String fileName = String.format("scheduledatelist_%s", date);
		// getFullPath("") returns the cache folder plus "/", so for date "d" this gives
		// <cache>/scheduledatelist_d.
		return FilePathUtil.getFullPath("",
				FilePathUtil.cachePathType, true)
				+ fileName;
	}

	/**
	 * 返回天的缓存文件夹
	 */
	public String getQQSportLiveCacheOfDay(String date) {
		// Creates the per-day folder if it does not exist yet.
		String fileName = getFilePathInQQSportLiveCache(date);
		if (!FileHandler.isDirFileExist(fileName)) {
			FileHandler.createDirs(fileName);
		}
		return fileName;
	}

	

	public String getQQSportLiveCacheSchedule(String keyWord, String date) {
		String fileName = String.format("shedule_%s_%s", keyWord, date);
		// Creates <cache>/<date> as a folder and returns shedule_<keyWord>_<date> inside it.
		return FilePathUtil.getFullPath(date,
				FilePathUtil.cachePathType, true) + "/" + fileName;
	}

	public String getQQSportFastCacheSchedule(String keyWord, double date) {
		// %.2f rounds to two decimals, so 3.14159 gives "3.14" for both folder and file;
		// String.format without a locale uses the default locale's decimal separator.
		String fileName = String.format("fshedule_%s_%.2f", keyWord, date);
		return FilePathUtil.getFullPath(String.format("%.2f", date),
				FilePathUtil.cachePathType, true) + "/" + fileName;
	}

}
