/*
 * Stand-in for GSYVideoPlayer (not the original): what a player's manager does for the screen
 * (pause and go on playing).
 */
package com.shuyu.gsyvideoplayer.video.base;

public interface GSYVideoViewBridge {
    void pause();

    void start();
}
