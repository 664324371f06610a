/*
 * Stand-in for GSYVideoPlayer (not the original), plain: no video is decoded or played. The view
 * shows the title and address it was set up with and the state the calls put it in (ready,
 * playing, paused, finished, released), with the title bar, back and full-screen buttons a
 * screen can reach.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.util.Map;

/**
 * Unlike the real player, nothing here plays or reacts to touch: the progress listener,
 * all-callback, seek-on-start and touch flags are only stored and never used, and the back and
 * full-screen buttons are grey squares with no click action of their own.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    protected String url;
    protected String title;
    protected String state = "";
    protected float speed = 1f;
    protected long seekOnStart;
    protected boolean isTouchWiget = true;
    protected boolean isTouchWigetFull = true;
    protected boolean isTouchBar = true;
    protected GSYVideoProgressListener progressListener;
    protected VideoAllCallBack videoAllCallBack;

    private TextView infoView;
    private TextView titleView;
    private ImageView backButton;
    private ImageView fullscreenButton;
    private FrameLayout thumbContainer;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        infoView = new TextView(context);
        infoView.setTextColor(Color.WHITE);
        infoView.setGravity(Gravity.CENTER);
        addView(infoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        backButton = new ImageView(context);
        backButton.setImageDrawable(new android.graphics.drawable.ColorDrawable(Color.LTGRAY));
        addView(backButton, new LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.LEFT));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageDrawable(new android.graphics.drawable.ColorDrawable(Color.LTGRAY));
        addView(fullscreenButton, new LayoutParams(dp(24), dp(24), Gravity.BOTTOM | Gravity.RIGHT));
    }

    protected int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        this.url = url;
        this.title = title;
        titleView.setText(title);
        show("ready");
        return true;
    }

    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        return setUp(url, cacheWithPlay, cachePath, mapHeadData, title);
    }

    public void startPlayLogic() {
        show("playing");
    }

    public void onCompletion() {
        show("finished");
    }

    public void release() {
        show("released");
    }

    protected void show(String state) {
        this.state = state;
        infoView.setText((title == null ? "" : title) + "\n" + (url == null ? "" : url) + "\n" + state
                + (speed == 1f ? "" : " x" + speed));
    }

    /**
     * The real library hands back its shared video manager, while here each call builds a new
     * bridge whose pause and start only change the label.
     */
    public GSYVideoViewBridge getGSYVideoManager() {
        return new GSYVideoViewBridge() {
            @Override
            public void pause() {
                show("paused");
            }

            @Override
            public void start() {
                show("playing");
            }
        };
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only the label shows the new speed; the real player changes the playback rate and uses
     * soundTouch, which is ignored here.
     */
    public void setSpeed(float speed, boolean soundTouch) {
        this.speed = speed;
        show(state);
    }

    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
    }

    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        this.isTouchWigetFull = isTouchWigetFull;
    }

    public void setIsTouchBar(boolean isTouchBar) {
        this.isTouchBar = isTouchBar;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        this.progressListener = listener;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.videoAllCallBack = callBack;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public ImageView getBackButton() {
        return backButton;
    }
}
