/*
 * String constants shared by cache code: a charset name, cache folder names, the extension for
 * cached image files, a live-data cache path name, and SharedPreferences names.
 */
package com.norviza.pushchat.utils;

/**
 * 缓存的一些常量
 */
public class CachePathConstants {

    public final static String UTF8 = "utf-8";
    /**
     * 不清除的数据缓存目录名
     */
    public final static String noClearDataCacheFolderName = "nocleardatacache";
    /**
     * 图片缓存目录名
     */
    public final static String imageCacheFolderName = "imagecache";
    /**
     * 图片缓存文件扩展名
     */
    public final static String imageCachedFileExt = ".cache";

    /**
     * 图文直播数据缓存
     */
    public final static String IMG_TXT_LIVE_DATA_CACHE_PATH = "ImgTxtLive";

    /**
     * sharepre缓存
     */
    public final static String SP_WX_AUTH_INFO = "SpWXAuthInfo"; // 微信授权信息
    public static final String SP_NEWS_HAD_READ_ID = "SpNewsHadRead"; //已阅新闻id sp
}
