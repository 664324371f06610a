package com.norviza.pushchat.video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.MyPhotoUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.utils.Watermark;
import com.norviza.pushchat.utils.share.QQMyShare;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoGifSaveListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GifCreateHelper;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class TrainVideoPlayActivity extends UABaseActivity implements Animation.AnimationListener {

    /**
     * Main player; initview gives it mp4Url and the floating player m3u8Url, and tapping the
     * floating player swaps the two sources.
     */
    private MultiSampleVideo video_player;
    /**
     * Draggable floating player; hidden when no m3u8Url was passed in.
     */
    private FloatingVideo video_player_small;
    private ImageButton nav_title_imagebtn_back;
    private TextView nav_title_title_text;
    private WebView webview;
    private RelativeLayout rela_top;
    private LinearLayout ll_video_view;
    private String webUrl;
    /**
     * Each URL arrives as an intent extra and may carry a "prefix||url" form that onCreate cuts
     * down to the part after "||".
     */
    private String mp4Url, m3u8Url;
    private OrientationUtils orientationUtils;
    private View loadingView;
    private GifCreateHelper mGifCreateHelper;
    /**
     * Path of the last screen capture, written by GetandSaveCurrentImage and read by
     * convertToBitmap, so the capture must run first.
     */
    String filepath = "";
    /**
     * startTime and endTime frame one press on the floating player; their gap decides whether the
     * press counts as a drag or a tap.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Return value of the floating player's touch listener: true consumes the event, false lets
     * the view's own handling deliver a click.
     */
    private boolean isclick;
    /**
     * Set from the display metrics in initview and overwritten by setImageAnimation; the first
     * drag listener clamps against screenWidth.
     */
    private int screenWidth, screenHeight;
    private DisplayMetrics dm;
    private float speed = 1;
    private AlertDialog.Builder ad;
    /**
     * 0 means the main player shows mp4Url and the floating one m3u8Url; 1 means they are swapped.
     */
    private int flag = 0;
    /**
     * Progress report URL built by the uploadViewTime listener; while it is empty, submitData is
     * never called.
     */
    private String TimeUrl = "";
    private final Timer timer = new Timer();
    /**
     * isShowIv, ivShowTran and ivShowTime come from the page's setWatermark command; isShowIv must
     * be 1 for the floating image to run, and ivShowTime is in seconds.
     */
    private int isShowIv = 1;
    private int ivShowTime = 30;
    private int ivShowTran = 20;
    private FrameLayout rela_suspension;
    /**
     * suspensionTask and suspensionTimer exist only while full screen is on a "pims/px/app" page;
     * both are cancelled and set to null on leaving full screen.
     */
    private TimerTask task, suspensionTask;
    private Timer suspensionTimer;
    private ImageView iv_suspension;
    private Animation translateAnimation;

    /**
     * Called on the UI thread by each suspensionTask tick; adds one image to rela_suspension and
     * animates it, and onAnimationEnd clears the layer again.
     */
    private void setImageAnimation() {
        // The display's height minus 50 goes into screenWidth and its width minus 50 into
        // screenHeight; the random position and the animation span below are drawn from these
        // values.
        screenWidth = dm.heightPixels - 50;
        screenHeight = dm.widthPixels - 50;

        ImageView imageView = new ImageView(this);
        // Vertical offset from 0 to 499 and a horizontal offset in [0, screenHeight - 300); for
        // example, a width of 1080 gives screenHeight 1030 and a range of 0 to 729.
        int x = getRandomInt(500);
        int y = getRandomInt(screenHeight - 200 - 100);
        Log.e("animationxy", x + "===========" + y);
        Log.e("animationwh", screenHeight + "+++++" + screenWidth);
        imageView.setX(y);
        imageView.setY(x);
        // The page-supplied ivShowTran (20 by default) is passed as the view's alpha.
        imageView.setAlpha(ivShowTran);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(400, 200));
        rela_suspension.addView(imageView);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.suspension));

        //x y屏幕宽高
        translateAnimation = new TranslateAnimation(getRandomInt(screenHeight), getRandomInt(screenHeight), screenWidth / 2, -screenWidth / 2);
        // The translation set up above runs between two random horizontal values and from
        // +screenWidth/2 to -screenWidth/2 vertically, over ivShowTime seconds, which matches the
        // timer period, so each image finishes as the next one starts.
        translateAnimation.setDuration(ivShowTime * 1000);
        translateAnimation.setAnimationListener(this);
        imageView.startAnimation(translateAnimation);
    }

    /**
     * Returns a value in [0, num); num must be positive, or Random.nextInt throws
     * IllegalArgumentException.
     */
    private int getRandomInt(int num) {
        Random random = new Random();
        return random.nextInt(num);
    }

    /**
     * Reads the intent extras and builds the screen; mp4Url is split without a null check, so
     * callers must always pass it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_video_play);

        mp4Url = getIntent().getStringExtra("mp4Url");
        if (mp4Url.split("\\|\\|").length == 2) {
            mp4Url = mp4Url.split("\\|\\|")[1];
        }
        m3u8Url = getIntent().getStringExtra("m3u8Url");
        // m3u8Url is optional; a null here later hides the floating player.
        if (m3u8Url != null) {
            if (m3u8Url.split("\\|\\|").length == 2) {
                m3u8Url = m3u8Url.split("\\|\\|")[1];
            }
        }
        Log.e("mp4Url", mp4Url + "====" + m3u8Url);
        webUrl = getIntent().getStringExtra("webUrl");
        initview();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Log.e("animation", "animationStart");
    }

    /**
     * Each animation ends by emptying the suspension layer, so at most one floating image builds
     * up per timer tick.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        Log.e("animation", "animationStop");
        rela_suspension.removeAllViews();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Log.e("animation", "onAnimationRepeat");

    }

    /**
     * 初始化控件
     */
    private void initview() {
        // The proxy cache manager is set before any player calls setUp, so both players load
        // through it.
        CacheFactory.setCacheManager(ProxyCacheManager.class);
        dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        rela_top = (RelativeLayout) findViewById(R.id.rela_top);
        ll_video_view = (LinearLayout) findViewById(R.id.ll_video_view);

        nav_title_title_text = (TextView) findViewById(R.id.nav_title_title_text);
        nav_title_title_text.setText("视频培训");
        nav_title_imagebtn_back = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        nav_title_imagebtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the title-bar back button first reports viewing progress and tells
                // the page to close its video, then ends the activity.
                if (!TimeUrl.equals("")) {
                    submitData(TimeUrl.replace(" ", ""));
                }
                if (webview != null) {
                    Log.e("urlll", "JavaScript:closeVideo()");
                    webview.loadUrl("JavaScript:closeVideo()");
                }
                finish();
            }
        });

        rela_suspension = (FrameLayout) findViewById(R.id.rela_suspension);

        webview = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = webview.getSettings();
        webSettings.setBuiltInZoomControls(true);// 设置支持缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 支持内容重新布局
        webSettings.setUseWideViewPort(true); // 支持viewport属性
        webSettings.setLoadWithOverviewMode(true);// 设置此属性，可任意比例缩放。大视图模式
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);//开启js 交互
        webSettings.setDomStorageEnabled(true);
        // App cache is off and the cache mode below is LOAD_NO_CACHE, so the page is always
        // fetched fresh.
        webSettings.setAppCacheEnabled(false);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The suffix is appended with no separator, so the page sees it glued to the end of the
        // stock user agent string.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "bucg-bjcjuapp");

        webview.requestFocus();
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title replaces the fixed header text only if it holds at least one CJK
                // ideograph, as tested by isChinese.
                if (isChinese(title)) {
                    nav_title_title_text.setText(title);
                }
            }

        });

        //设置不用系统浏览器打开,直接显示在当前WebView
        webview.setWebViewClient(new ArticleWebViewClientent());

        try {
            if (UAUser.user().isLogon()) {
                String valid_name = Constants.VALID_STRING(UAUser.user()
                        .getItem().getDlUserName());
                webUrl = webUrl + (webUrl.contains("?") ? "&" : "?") + "usercode="
                        + Constants.VALID_STRING(UAUser.user().getItem().getUserCode())
                        + "&username="
                        + Constants.VALID_STRING(URLEncoder.encode(URLEncoder.encode(valid_name, "UTF-8"), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //加载需要显示的网页
        webview.loadUrl(webUrl);

        video_player = (MultiSampleVideo) findViewById(R.id.video_player);
        video_player_small = (FloatingVideo) findViewById(R.id.video_player_small);
        // The speed button opens the popup from changeSpeed, anchored to that button.
        video_player.getSpeedButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSpeed(video_player.getSpeedButton());
            }
        });
        if (m3u8Url == null) {
            video_player_small.setVisibility(View.GONE);
        }

        // Both players start right away; the floating one gets m3u8Url even when null, though it
        // is hidden in that case.
        video_player.setUp(mp4Url, false, null, null, "这是title");
        video_player_small.setUp(m3u8Url, false, null, null, "这是title");
        // For an .m3u8 main source, all touch seeking is turned off, and every progress tick calls
        // setPlayPosition(0).
        if (mp4Url.endsWith(".m3u8")) {
            video_player.setIsTouchBar(false);
            video_player.setIsTouchWiget(false);
            video_player.setIsTouchWigetFull(false);
            video_player.setGSYVideoProgressListener(new GSYVideoProgressListener() {
                @Override
                public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                    Log.e("progress", progress + "-=====");
                    video_player.setPlayPosition(0);
                }
            });
        }
        //增加封面
        ImageView imageView = new ImageView(this);
        // Cover image shown by the player before playback starts.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.ic_launcher);
        video_player.setThumbImageView(imageView);
        video_player.startPlayLogic();
        video_player_small.startPlayLogic();

        initGifHelper();
        resolveNormalVideoUI();

        //设置旋转
        orientationUtils = new OrientationUtils(this, video_player);

        video_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("orientationUtils", orientationUtils.getIsLand() + "=====");
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // getIsLand() == 0 means the screen is not yet in landscape, so this click enters
                // full screen: the top bar hides and the suspension layer shows.
                if (orientationUtils.getIsLand() == 0) { //切换到全屏
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    rela_top.setVisibility(View.GONE);
                    rela_suspension.setVisibility(View.VISIBLE);
                    // The floating-image timer runs only for "pims/px/app" pages with isShowIv ==
                    // 1. Any old task is cancelled first, because a TimerTask that was already
                    // scheduled cannot be scheduled again (Timer throws IllegalStateException).
                    // The new task starts at once and repeats every ivShowTime seconds.
                    if (webUrl.contains("pims/px/app") && isShowIv == 1) {
                        if (suspensionTimer == null) {
                            suspensionTimer = new Timer();
                        }
                        if (suspensionTask != null) {
                            suspensionTask.cancel();
                            suspensionTask = null;
                        }
                        if (suspensionTask == null) {
                            suspensionTask = new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {      // UI thread
                                        @Override
                                        public void run() {
                                            setImageAnimation();
                                        }
                                    });
                                }
                            };
                        }
                        if (suspensionTimer != null && suspensionTask != null) {
                            suspensionTimer.schedule(suspensionTask, 0, ivShowTime * 1000);
                        }
                    }
                } else { //切换到竖屏
                    // Leaving full screen restores the play_height dimension and cancels the task
                    // and timer; a cancelled Timer cannot take new tasks, so it is set to null and
                    // made again on the next full-screen entry.
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.play_height));
                    rela_top.setVisibility(View.VISIBLE);
                    rela_suspension.setVisibility(View.GONE);

                    if (webUrl.contains("pims/px/app")) {
                        if (suspensionTask != null) {
                            suspensionTask.cancel();
                            suspensionTask = null;
                        }
                        if (suspensionTimer != null) {
                            suspensionTimer.cancel();
                            suspensionTimer = null;
                        }

                    }
                }
                video_player.setLayoutParams(params);

                // The layout change comes first, then resolveByClick does the actual rotation.
                orientationUtils.resolveByClick();

            }
        });
        video_player.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The only callback with real work is onClickStop, which reports progress; the others are
        // empty.
        video_player.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {

            }

            @Override
            public void onPrepared(String url, Object... objects) {

            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {

            }

            @Override
            public void onClickStartError(String url, Object... objects) {

            }

            @Override
            public void onClickStop(String url, Object... objects) {
                if (!TimeUrl.equals("")) {
                    submitData(TimeUrl.replace(" ", ""));
                }
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickResume(String url, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onPlayError(String url, Object... objects) {
                // On a playback error, only logs the orientation state.
                Log.e("orientationUtils", orientationUtils.getIsLand() + "onClickStopFullscreen");
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }
        });
        // Drags the floating player by the raw finger movement since the last event, keeping it
        // inside the screen. On an ACTION_MOVE, the new left/top/right/bottom are clamped so the
        // view stays at or right of 0, at or left of screenWidth, and at or below 0.
        video_player_small.setOnTouchListener(new View.OnTouchListener() {
            int lastX, lastY;

            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        isclick = false;
                        startTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        isclick = true;
                        int l = v.getLeft() + dx;
                        int b = v.getBottom() + dy;
                        int r = v.getRight() + dx;
                        int t = v.getTop() + dy;
                        if (l < 0) {
                            l = 0;
                            r = l + v.getWidth();
                        }
                        if (r > screenWidth) {
                            r = screenWidth;
                            l = r - v.getWidth();
                        }
                        if (t < 0) {
                            t = 0;
                            b = t + v.getHeight();
                        }
                        // The bottom limit depends on orientation: the display height in
                        // landscape, the main player's height in portrait. For example, with a 200
                        // px view and a player height of 600, a drop to b = 650 is clamped to b =
                        // 600, t = 400.
                        int orientation = getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            WindowManager wm = getWindowManager();
                            DisplayMetrics outMetrics = new DisplayMetrics();
                            wm.getDefaultDisplay().getMetrics(outMetrics);
                            int height = outMetrics.heightPixels;
                            int width = outMetrics.widthPixels;
                            if (b > height) {
                                b = height;
                                t = b - v.getHeight();
                            }
                        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            if (b > video_player.getHeight()) {
                                b = video_player.getHeight();
                                t = b - v.getHeight();
                            }
                        }
                        v.layout(l, t, r, b);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    // A press longer than 100 ms returns true and swallows the click; a press of
                    // 100 ms or less returns false, so the click listener below swaps the sources.
                    case MotionEvent.ACTION_UP:
                        endTime = System.currentTimeMillis();
                        if ((endTime - startTime) > 100) {
                            isclick = true;
                        } else {
                            isclick = false;
                        }

                        break;
                }
                return isclick;
            }
        });
        // Each tap ends the floating player's playback, loads each player with the other's URL,
        // flips flag between 0 and 1 and restarts both players.
        video_player_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_player_small.onCompletion();
                if (flag == 0) {
                    video_player.setUpLazy(m3u8Url, false, null, null, "这是title");
                    video_player_small.setUpLazy(mp4Url, false, null, null, "这是title");
                    flag = 1;
                } else if (flag == 1) {
                    video_player.setUpLazy(mp4Url, false, null, null, "这是title");
                    video_player_small.setUpLazy(m3u8Url, false, null, null, "这是title");
                    flag = 0;
                }
                video_player.startPlayLogic();
                video_player_small.startPlayLogic();
            }
        });
    }

    /**
     * Shows a list from R.array.speed under a popup and applies the chosen rate to the main
     * player. The screen is dimmed to 0.7 alpha while the popup shows, and the dismiss listener
     * sets it back to 1.0.
     */
    private void changeSpeed(final TextView speed) {
        final PopupWindow mPopupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.speed_item, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_speed);
        final String[] starUp = getResources().getStringArray(R.array.speed);
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, starUp);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items carry an "X" suffix; for example, "1.5X" becomes 1.5, which is passed to
                // setSpeed and shown as the button text.
                float spd = Float.parseFloat(parent.getItemAtPosition(position).toString().replace("X", ""));
                video_player.setSpeed(spd, true);
                speed.setText(parent.getItemAtPosition(position).toString());
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setContentView(view);
        mPopupWindow.setWidth(200);
        mPopupWindow.setHeight(400);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.7f;
        this.getWindow().setAttributes(lp);
        // An offset of -400 equals the popup's height, so the list opens upward, ending level with
        // the bottom of the button.
        mPopupWindow.showAsDropDown(speed, 0, -400);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = TrainVideoPlayActivity.this.getWindow().getAttributes();
                lp.alpha = 1.0f;
                TrainVideoPlayActivity.this.getWindow().setAttributes(lp);
            }
        });
    }


    //自己定义的webview跳转的一个接口函数
    public class ArticleWebViewClientent extends WebViewClient {
        //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // "tel:" links are passed to the system dialler and consumed; if starting that
            // activity fails, the URL goes back to the WebView as an ordinary navigation.
            try {
                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
            Log.e("url", url);
            Log.e("url", URLDecoder.decode(url));

            if ((url != null) && url.startsWith("ios://acceleratePlay")) {
                video_player.isSetSpeed(true);
                return true;
            }
            // Pauses playback and shows the decoded text after the prefix in a dialog that cannot
            // be cancelled. ad stays non-null until OK is pressed, so repeated prompts while the
            // dialog is up are ignored. OK resumes playback.
            if ((url != null) && url.startsWith("ios://StopToPrompt/")) {
                String str = url.replace("ios://StopToPrompt/", "");
                Log.e("str1111", new Gson().toJson(str));
                if (ad == null) {
                    video_player.getGSYVideoManager().pause();
                    String newurl = URLDecoder.decode(str);
                    ad = new AlertDialog.Builder(TrainVideoPlayActivity.this);
                    ad.setTitle("信息");
                    ad.setMessage(newurl);
                    ad.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int i) {
                                    video_player.getGSYVideoManager().start();
                                    ad = null;
                                    dialog.dismiss();
                                }
                            });
                    ad.setCancelable(false);
                    ad.create().show();
                }
                return true;
            }
            if ((url != null) && url.startsWith("ios://hideWaterMark")) {
                // isAdd records whether the watermark with the user code is shown, so a repeated
                // hide or show request does nothing.
                if (isAdd) {
                    //水印移除
                    Watermark.getInstance().hidden(TrainVideoPlayActivity.this, Constants.VALID_STRING(UAUser.user().getItem().getUserCode()));
                    isAdd = false;
                }
                return true;
            }
            if ((url != null) && url.startsWith("ios://showWaterMark")) {
                if (!isAdd) {
                    Watermark.getInstance().show(TrainVideoPlayActivity.this, Constants.VALID_STRING(UAUser.user().getItem().getUserCode()));
                    isAdd = true;
                }
                return true;
            }
            if ((url != null) && url.startsWith("ios://clickedBtnClose")) {
                finish();
                return true;
            }

            if ((url != null) && url.startsWith("ios://setWatermark")) {
                String str = url.replace("ios://setWatermark/", "");
                String[] strings = str.split("\\|\\|");
                isShowIv = Integer.parseInt(strings[0]);
                ivShowTran = Integer.parseInt(strings[1]);
                ivShowTime = Integer.parseInt(strings[2]);

                return true;
            }

            // Turns off seeking by the progress bar and by touch gestures, both inline and in full
            // screen.
            if ((url != null) && url.startsWith("ios://disablePlayProcess")) {
                video_player.setIsTouchBar(false);
                video_player.setIsTouchWiget(false);
                video_player.setIsTouchWigetFull(false);
                return true;
            }
            // The part after the prefix is a start time in whole seconds, turned into
            // milliseconds; "95" seeks to 95000 on start, and the literal "null" starts at 0.
            if ((url != null) && url.startsWith("ios://startPlayVideoAtTime")) {
                Log.e("time", url);
                String time = url.replace("ios://startPlayVideoAtTime/", "");
                if (!time.equals("null")) {
                    String str = url.replace("ios://startPlayVideoAtTime/", "");
                    int sTime = Integer.parseInt(str);
                    Log.e("time", sTime + "======");
                    video_player.setSeekOnStart(sTime * 1000);
                } else {
                    video_player.setSeekOnStart(0);
                }
                return true;
            }

            // Prefixes "/5/" and "/6/" share a link and "/4/" shares a video. Each prefix is 30
            // characters, so substring(30) keeps the encoded parameters. Any other shareToWeChat
            // URL shares a cropped snapshot of the page.
            if ((url != null) && url.startsWith("ios://shareToWeChat")) {
                if ((url != null) && url.startsWith("ios://shareToWeChatByParams/5/")) {
                    String shareUrl = url.substring(30);
                    shareUrlToWeChat(shareUrl, "url");
                    return true;
                } else if ((url != null) && url.startsWith("ios://shareToWeChatByParams/6/")) {
                    String shareUrl = url.substring(30);
                    shareUrlToWeChat(shareUrl, "url6");
                    return true;
                } else if ((url != null) && url.startsWith("ios://shareToWeChatByParams/4/")) {
                    String shareUrl = url.substring(30);
                    shareUrlToWeChat(shareUrl, "video");
                    return true;
                }
                // 40 dp is cut from the top of the snapshot and 80 dp from the bottom; at density
                // 3.0 that is 120 px and 240 px.
                int height = (int) (40 * TrainVideoPlayActivity.this.getResources().getDisplayMetrics().density);// 上半部分布局文件的高度
                int bottomTopHeight = (int) (80 * TrainVideoPlayActivity.this.getResources().getDisplayMetrics().density);// 下半部分布局文件的高度
                Log.e("value", "value" + height + "===" + bottomTopHeight);
                snapshotToWeChat(view, height, bottomTopHeight);
                return true;
            }
            if ((url != null) && url.startsWith("ios://shareToQQ")) {
                // For this one fixed encoded path, the whole screen is saved to a file, decoded
                // again at screen size and shared as an image; the other QQ paths share a video
                // link or a page snapshot.
                if ((url != null) && url.startsWith("ios://shareToQQ/%E9%97%A8%E7%A6%81%E4%BA%8C%E7%BB%B4%E7%A0%81/1")) {
                    GetandSaveCurrentImage();
                    Bitmap newbitmap = convertToBitmap(filepath);
                    if (newbitmap == null) {
                        ToastUtil.showToast(TrainVideoPlayActivity.this, "失败");
                        return true;
                    }
                    new QQMyShare().qqShareImage(TrainVideoPlayActivity.this, newbitmap);
                    return true;
                } else if ((url != null) && url.startsWith("ios://shareToQQByParams/4/")) {
                    String shareUrl = url.substring(26);
                    shareUrlToQQ(shareUrl, "video");
                    return true;
                }
                snapshotToQQ(view);
                return true;
            }

            // Expects at least five "/"-separated parts after the prefix: part 3 is the encoded
            // report URL and part 4 a parameter name. From then on, each progress tick rebuilds
            // TimeUrl and calls the page's currentTime with milliseconds.
            if ((url != null) && url.startsWith("ios://uploadViewTime/")) {
                String str = url.replace("ios://uploadViewTime/", "");
                final String[] pathParts = str.split("/");
                Log.e("str1", new Gson().toJson(pathParts));
                final String submitUrl = pathParts[3].replace(" ", "");
                video_player.setGSYVideoProgressListener(new GSYVideoProgressListener() {
                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                        Log.e("currentPosition", progress + "===" + secProgress + "=====" + currentPosition + "====" + duration);
                        // The decoded URL loses any single quotes and gets "&name=seconds" added;
                        // a currentPosition of 125400 ms appends "=125".
                        TimeUrl = URLDecoder.decode(submitUrl).replace("'", "") + "&" + pathParts[4] + "=" + (currentPosition / 1000);
                        webview.loadUrl("javascript:currentTime('" + currentPosition + "')");
                        Log.e("currentPosition", currentPosition + "----");
                    }
                });
                return true;
            }

            if ((url != null) && url.startsWith("ios://goCommonPlayer")) {
                String playUrl = url.substring(21);
                Log.e("url", playUrl);
                String[] sts = playUrl.split("/");
                String newurl = URLDecoder.decode(url);
                Log.e("urls", newurl + "===" + sts.length);
                if (sts.length > 0) {
                    if (sts[0].equals("1")) {
                        if (sts.length == 4) {
                            Intent intent = new Intent(TrainVideoPlayActivity.this, TrainVideoPlayActivity.class);
                            intent.putExtra("mp4Url", URLDecoder.decode(sts[1]));
                            intent.putExtra("m3u8Url", URLDecoder.decode(sts[2]));
                            intent.putExtra("webUrl", URLDecoder.decode(sts[3]));
                            startActivity(intent);
                        } else if (sts.length == 3) {
                            Intent intent = new Intent(TrainVideoPlayActivity.this, TrainVideoPlayActivity.class);
                            intent.putExtra("mp4Url", URLDecoder.decode(sts[1]));
                            intent.putExtra("webUrl", URLDecoder.decode(sts[2]));
                            startActivity(intent);
                        }
                    }
                }

                return true;
            }

            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("url", "onPageFinishedonPageFinishedonPageFinished");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any loading error shows a toast; the page stays in the WebView.
            ToastUtil.showToast(TrainVideoPlayActivity.this, "加载失败");
        }

    }


    /**
     * 判断方法，如果存在中文则是true
     */
    public boolean isChinese(String str) {
        // Returns true as soon as one character is in the ideograph range; null and "" give false.
        if (str == null) {
            return false;
        }

        char[] chars = str.toCharArray();
        for (char c : chars) {
            if (isChinese(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据Unicode编码判断中文汉字
     */
    public boolean isChinese(char c) {
        // 0x4E00 to 0x9FA5 is the main block of CJK unified ideographs, so kana, Hangul and CJK
        // punctuation do not count.
        return c >= 0x4E00 && c <= 0x9FA5;
    }


    private void resolveNormalVideoUI() {
        //隐藏title和返回键
        video_player.getTitleTextView().setVisibility(View.GONE);
        // The player's own title and back button are hidden, since the activity has its own
        // header.
        video_player.getBackButton().setVisibility(View.GONE);
    }

    private void initGifHelper() {
        //生成Gif
        mGifCreateHelper = new GifCreateHelper(video_player, new GSYVideoGifSaveListener() {
            @Override
            public void result(boolean success, File file) {
                // The result is posted to the player's view thread, so the view and toast updates
                // run on the UI thread whatever thread the helper reports from.
                video_player.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        ToastUtil.showToast(video_player.getContext(), "创建成功");
                    }
                });
            }

            @Override
            public void process(int curPosition, int total) {
                Debuger.printfError(" current " + curPosition + " total " + total);
            }
        });
    }


    /**
     * 屏幕旋转等配置改变时进入这个
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After a rotation, the video container takes the new display width and the player's
        // current height. The floating player's drag listener is then replaced by one that reads
        // the live display size on each move.
        super.onConfigurationChanged(newConfig);
        // Rotation by OrientationUtils is turned back on after each configuration change.
        orientationUtils.setEnable(true);
        WindowManager wm = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;    //旋转后的屏幕宽度
        int height = outMetrics.heightPixels;
        ViewGroup.LayoutParams linearParams = ll_video_view.getLayoutParams(); //取ll_video_view当前的布局参数
        linearParams.width = width;// 宽设成屏幕宽度
        linearParams.height = video_player.getHeight();// 高设成播放器高度

        ll_video_view.setLayoutParams(linearParams);

        video_player_small.setOnTouchListener(new View.OnTouchListener() {
            int lastX, lastY;

            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        isclick = false;
                        startTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Unlike the listener set in initview, this one reads the display size on
                        // every move, so the right and landscape-bottom limits follow the current
                        // rotation.
                        WindowManager wm = getWindowManager();
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        wm.getDefaultDisplay().getMetrics(outMetrics);
                        int width = outMetrics.widthPixels;
                        int height = outMetrics.heightPixels;

                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        isclick = true;
                        int l = v.getLeft() + dx;
                        int b = v.getBottom() + dy;
                        int r = v.getRight() + dx;
                        int t = v.getTop() + dy;
                        // 下面判断移动是否超出屏幕
                        if (l < 0) {
                            l = 0;
                            r = l + v.getWidth();
                        }
                        if (r > width) {
                            r = width;
                            l = r - v.getWidth();
                        }
                        if (t < 0) {
                            t = 0;
                            b = t + v.getHeight();
                        }
                        int orientation = getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) { //判断横竖屏
                            if (b > height) {
                                b = height;
                                t = b - v.getHeight();
                            }
                        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            if (b > video_player.getHeight()) {
                                b = video_player.getHeight();
                                t = b - v.getHeight();
                            }
                        }

                        v.layout(l, t, r, b);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        endTime = System.currentTimeMillis();
                        // Same tap rule as the first listener: 100 ms or less returns false so the
                        // source-swap click can fire.
                        if ((endTime - startTime) > 100) {
                            isclick = true;
                        } else {
                            isclick = false;
                        }

                        break;
                }
                return isclick;
            }
        });
    }


    /**
     * Releases all players through CustomManager, destroys the WebView and stops the
     * floating-image timer, so no task runs on a dead activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CustomManager.clearAllVideo();
        webview.destroy();
        if (suspensionTimer != null) {
            suspensionTimer.cancel();
            suspensionTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("TrainVideoPlayActivity", "onresume");
    }

    /**
     * Any pause reports progress, closes the page's video and ends the activity, so the screen
     * never comes back from the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.e("TrainVideoPlayActivity", "onpause");
        if (!TimeUrl.equals("")) {
            submitData(TimeUrl.replace(" ", ""));
        }
        if (webview != null) {
            Log.e("urlll", "JavaScript:closeVideo()");
            webview.loadUrl("JavaScript:closeVideo()");
        }
        finish();
    }

    private void submitData(String newurl) {
        String json = new Gson().toJson(newurl.split("\\?")[1].split("&"));
        String videoChaperId = "";
        String times = "";
        Log.e("url", json);
        for (int i = 0; i < newurl.split("\\?")[1].split("&").length; i++) {
            if (newurl.split("\\?")[1].split("&")[i].contains("videoChaperId")) {
                videoChaperId = newurl.split("\\?")[1].split("&")[i].split("=")[1];
            }
            if (newurl.split("\\?")[1].split("&")[i].contains("times")) {
                times = newurl.split("\\?")[1].split("&")[i].split("=")[1];
            }
        }
        Log.e("urlllsss", videoChaperId + "===" + times);
        String str = "window.localStorage.setItem('videoChaperId','" + videoChaperId + "'); window.localStorage.setItem('times','" + times + "')";
        String javascriptUrl = "javascript:(function(){ " +
                "var localStorage = window.localStorage; " +
                "localStorage.setItem('videoChaperId','" + videoChaperId + "'); " +
                "window.localStorage; " +
                "localStorage.setItem('times','" + times + "')" +
                "})()";
        Log.e("urlllsss11", str);
        Log.e("urlllsss11", javascriptUrl);

        // KitKat and later run the script in the page directly; earlier versions load it as a
        // javascript: URL and then reload the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.evaluateJavascript(str, null);
        } else {
            webview.loadUrl(javascriptUrl);
            webview.reload();
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, then progress is reported and the page is told to close its video.
        super.onBackPressed();
        if (!TimeUrl.equals("")) {
            submitData(TimeUrl.replace(" ", ""));
        }
        if (webview != null) {
            webview.loadUrl("JavaScript:closeVideo()");
        }
        finish();
    }

    /**
     * Parts split on "/": 0 is the encoded link and 1 the title, with an optional subtitle at 2.
     * Only the "video" type shares, using the second-to-last part as the title, not decoded; with
     * fewer than two parts, sts[1] throws.
     */
    private void shareUrlToQQ(String url, String typeur) {
        Log.e("url", url);
        String[] sts = url.split("/");
        String newurl = URLDecoder.decode(sts[0]);
        String newtitle = URLDecoder.decode(sts[1]);
        String subtitle = "";
        if (sts.length > 2) {
            subtitle = URLDecoder.decode(sts[2]);
        }
        Log.e("newurl", newurl);
        if (typeur.equals("video")) {
            new QQMyShare().qqShare(TrainVideoPlayActivity.this, sts[sts.length - 2], newurl);


        }
    }

    /**
     * Uses the same part layout as shareUrlToQQ and sends one request to WeChat through
     * UAApplication.api. "url" shares a link with a thumbnail made from a fresh screen capture,
     * "url6" a link with the launcher icon, and "video" a video URL titled from the last two
     * parts.
     */
    private void shareUrlToWeChat(String url, String typeur) {
        Log.e("url", url);
        String[] sts = url.split("/");
        String newurl = URLDecoder.decode(sts[0]);
        String newtitle = URLDecoder.decode(sts[1]);
        String subtitle = "";
        if (sts.length > 2) {
            subtitle = URLDecoder.decode(sts[2]);
        }
        Log.e("newurl", newurl);
        if (typeur.equals("url")) {
            //初始化一个WXWebpageObject，填写url
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = newurl;
            //用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = newtitle;// 标题
            msg.description = subtitle;// 内容

            // The capture writes filepath, and convertToBitmap then reads it back at screen size;
            // a null decode ends with a failure toast and sends nothing.
            GetandSaveCurrentImage();
            Bitmap newbitmap = convertToBitmap(filepath);
            if (newbitmap == null) {
                ToastUtil.showToast(TrainVideoPlayActivity.this, "失败");
                return;
            }
            Log.i("截屏图片大小", "shareUrlToWeChat: " + newbitmap.getByteCount());
            // Compressed first, then cut down to an 80x80 thumbnail by createBitmapThumbnail,
            // which recycles its input.
            Bitmap thumb = MyPhotoUtils.compressImage(newbitmap);
            thumb = createBitmapThumbnail(thumb, true);
            Log.i("截屏图片大小", "shareUrlToWeChat: " + thumb.getByteCount());
            msg.thumbData = bmpToByteArray(thumb, true); // 设置缩略图
            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds tags each request as a transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());// transaction字段用于唯一标识一个请求
            req.message = msg;
            req.scene = 0;
            //调用api接口发送数据到微信
            UAApplication.api.sendReq(req);


        }
        if (typeur.equals("url6")) {
            //初始化一个WXWebpageObject，填写url
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = newurl;
            //用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = newtitle;// 标题
            msg.description = subtitle;// 内容

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher);
            msg.thumbData = bmpToByteArray(bitmap, true); // 设置缩略图
            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());// transaction字段用于唯一标识一个请求
            req.message = msg;
            req.scene = 0;
            //调用api接口发送数据到微信
            UAApplication.api.sendReq(req);

        }
        if (typeur.equals("video")) {
            //初始化一个WXVideoObject，填写url
            WXVideoObject webPage = new WXVideoObject();
            // For "video", msg.title and description come from the last two parts, not from parts
            // 1 and 2 read above.
            webPage.videoUrl = newurl;
            //用WXVideoObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = URLDecoder.decode(sts[sts.length - 2]);// 标题
            msg.description = URLDecoder.decode(sts[sts.length - 1]);// 内容
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher);
            msg.thumbData = bmpToByteArray(bitmap, true); // 设置缩略图
            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());// transaction字段用于唯一标识一个请求
            req.message = msg;
            req.scene = 0;
            //调用api接口发送数据到微信
            UAApplication.api.sendReq(req);

        }
    }

    /**
     * Encodes as PNG; the quality value 100 has no effect on lossless PNG. With needRecycle true
     * the input bitmap is recycled, so callers must not use it afterward.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Measures the view with no size limits and lays it out 100 px shorter than its measured
     * height. The drawing cache bitmap returned belongs to the view and may be null if the cache
     * cannot be built.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()-100);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        return bitmap;

    }


    /**
     * Rounds to the nearest pixel: 40 dp at density 2.75 gives 110.5, truncated after adding 0.5
     * to 110.
     */
    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Requires top + bottom to be less than the WebView's height. For example, a height of 2000
     * with top 120 and bottom 240 gives a 1640 px tall image starting at y = 120.
     */
    private void snapshotToWeChat(WebView webView, int top, int bottom) {

        //打开图像缓存
        webView.setDrawingCacheEnabled(true);

        //截取去掉上下部分的图
        Bitmap bmp = Bitmap.createBitmap(webView.getDrawingCache(), 0, top, webView.getWidth(), webView
                .getHeight() - top - bottom);

        // A non-null crop is sent as an image message.
        if (bmp != null) {
            //初始化WXImageObject和WXMediaMessage对象
            WXImageObject imgObj = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            //构造一个请求
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = 0;

            UAApplication.api.sendReq(req);
        } else {
            ToastUtil.showToast(TrainVideoPlayActivity.this, "失败");
        }
    }

    private void snapshotToQQ(WebView webView) {

        //打开图像缓存
        webView.setDrawingCacheEnabled(true);
        // The bitmap is taken before caching is turned off, because turning it off drops the cache
        // the source came from.
        Bitmap bmp = Bitmap.createBitmap(webView.getDrawingCache());
        webView.setDrawingCacheEnabled(false);
        if (bmp != null) {
            new QQMyShare().qqShareImage(TrainVideoPlayActivity.this, bmp);
        } else {
            ToastUtil.showToast(TrainVideoPlayActivity.this, "失败");
        }
    }

    /**
     * Captures the window's decor view through its drawing cache and writes it as PNG, at quality
     * 90, to a fixed file under external storage. The bitmap made first is replaced by the cache.
     * Each call overwrites the same Screen_1.png and sets filepath. Errors are printed and
     * swallowed, leaving filepath set even if no file was written.
     */
    private void GetandSaveCurrentImage() {
        //1.构建Bitmap
        Display display = getWindowManager().getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();

        Bitmap Bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        //2.获取屏幕
        View decorview = this.getWindow().getDecorView();
        decorview.setDrawingCacheEnabled(true);
        Bmp = decorview.getDrawingCache();

        String SavePath = getSDCardPath() + "/AndyDemo/ScreenImage";

        //3.保存Bitmap
        try {
            File path = new File(SavePath);
            //文件
            filepath = SavePath + "/" + "Screen_1" + ".png";

            File file = new File(filepath);
            // Missing directories and the file are created before the stream opens.
            if (!path.exists()) {
                path.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fos = null;
            fos = new FileOutputStream(file);
            if (null != fos) {
                Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //获取SDCard的目录路径功能
    private String getSDCardPath() {
        // Returns the external storage root when the state is MEDIA_MOUNTED; otherwise sdcardDir
        // stays null.
        File sdcardDir = null;
        //判断SDCard是否存在
        boolean sdcardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        return sdcardDir.toString();
    }

    /**
     * First decodes only the bounds, then picks a whole-number sample size from the larger ratio
     * of image size to screen size, and finally scales to exactly the screen size. For example, a
     * 2160x3840 file on a 1080x1920 screen gives ratios of 2.0 and 2.0, so inSampleSize 2 and a
     * 1080x1920 decode. An image that already fits gives 0, which BitmapFactory treats as 1. An
     * unreadable file returns null.
     */
    public Bitmap convertToBitmap(String path) {
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();

        int targetWidth = (int) (metrics.widthPixels);
        int targetHeight = (int) (metrics.heightPixels);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(path, opts);

        // 得到图片的宽，高
        int width = opts.outWidth;
        int height = opts.outHeight;
        float scaleWidth = 0.f, scaleHeight = 0.f;
        // Scaling is only computed when either side is larger than the screen; otherwise both
        // ratios stay 0.
        if (width > targetWidth || height > targetHeight) {
            // 缩放
            scaleWidth = ((float) width) / targetWidth;
            scaleHeight = ((float) height) / targetHeight;
        }
        opts.inJustDecodeBounds = false;
        float scale = Math.max(scaleWidth, scaleHeight);
        opts.inSampleSize = (int) scale;
        Bitmap decoded = BitmapFactory.decodeFile(path, opts);
        if (decoded == null) {
            return null;
        }
        // 按照屏幕宽高进行缩放
        return Bitmap.createScaledBitmap(decoded, targetWidth,
                targetHeight, true);
    }

    /**
     * Always produces an 80x80 bitmap with each axis scaled separately, so the aspect ratio is not
     * kept: a 400x200 input is scaled by 0.2 and 0.4. With needRecycle true the input is recycled.
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitmap,
                                               boolean needRecycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int THUMB_SIZE = 80;
        int newWidth = THUMB_SIZE;
        int newHeight = THUMB_SIZE;

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap thumBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        if (needRecycle) {
            bitmap.recycle();
        }
        return thumBitmap;
    }


}
