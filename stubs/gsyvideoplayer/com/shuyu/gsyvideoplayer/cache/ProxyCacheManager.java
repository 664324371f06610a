/*
 * Stand-in for GSYVideoPlayer (not the original), plain: the name of the proxy cache a player
 * may choose; nothing is cached.
 */
package com.shuyu.gsyvideoplayer.cache;

public class ProxyCacheManager {
}
