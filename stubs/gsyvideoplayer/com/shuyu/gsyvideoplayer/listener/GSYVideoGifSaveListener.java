/*
 * Stand-in for GSYVideoPlayer (not the original): told how making a GIF of a video goes.
 */
package com.shuyu.gsyvideoplayer.listener;

import java.io.File;

public interface GSYVideoGifSaveListener {
    void process(int curPosition, int total);

    void result(boolean success, File file);
}
