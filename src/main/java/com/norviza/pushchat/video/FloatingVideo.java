package com.norviza.pushchat.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.util.Map;

/**
 * The small player floating over the main one (the second stream of a training video); it is
 * dragged around by the screen and swaps streams with the main player on a tap.
 */
public class FloatingVideo extends StandardGSYVideoPlayer {

    public FloatingVideo(Context context) {
        super(context);
    }

    public FloatingVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        CustomManager.add(this);
        return super.setUp(url, cacheWithPlay, cachePath, mapHeadData, title);
    }
}
