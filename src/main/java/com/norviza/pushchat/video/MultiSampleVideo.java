package com.norviza.pushchat.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.util.Map;

/**
 * The main player of the training screen: the standard player with a speed button, which the
 * page turns on ("acceleratePlay"), and the position of its video in the screen's list.
 */
public class MultiSampleVideo extends StandardGSYVideoPlayer {
    private TextView speedButton;
    private int playPosition;

    public MultiSampleVideo(Context context) {
        super(context);
        initSpeed(context);
    }

    public MultiSampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpeed(context);
    }

    private void initSpeed(Context context) {
        speedButton = new TextView(context);
        speedButton.setText("1.0X");
        speedButton.setTextColor(Color.WHITE);
        speedButton.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        params.rightMargin = dp(32);
        addView(speedButton, params);
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        CustomManager.add(this);
        return super.setUp(url, cacheWithPlay, cachePath, mapHeadData, title);
    }

    public TextView getSpeedButton() {
        return speedButton;
    }

    /** Whether the page lets the viewer change the speed: shows or hides the speed button. */
    public void isSetSpeed(boolean setSpeed) {
        speedButton.setVisibility(setSpeed ? View.VISIBLE : View.GONE);
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }
}
