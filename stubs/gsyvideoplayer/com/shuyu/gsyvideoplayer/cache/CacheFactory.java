/*
 * Stand-in for GSYVideoPlayer (not the original), plain: the stand-in plays nothing, so the cache
 * manager chosen here is only kept.
 */
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {
    private static Class<?> cacheManager;

    public static void setCacheManager(Class<?> managerClass) {
        cacheManager = managerClass;
    }

    public static Class<?> getCacheManager() {
        return cacheManager;
    }
}
