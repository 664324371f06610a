/*
 * Stand-in for GSYVideoPlayer (not the original), plain: the stand-in player shows no frames,
 * so no GIF is ever made and the listener is never called.
 */
package com.shuyu.gsyvideoplayer.utils;

import com.shuyu.gsyvideoplayer.listener.GSYVideoGifSaveListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GifCreateHelper {
    private final StandardGSYVideoPlayer player;
    private final GSYVideoGifSaveListener listener;

    public GifCreateHelper(StandardGSYVideoPlayer player, GSYVideoGifSaveListener listener) {
        this.player = player;
        this.listener = listener;
    }
}
