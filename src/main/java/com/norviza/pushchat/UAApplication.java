/*
 * Process-wide state for the app. onCreate stores the instance first, then sets up the WeChat and
 * QQ APIs, the image loader, the single network-change receiver and the wifi SDK callback. After
 * that it tracks how many activities are started so other code can ask whether the app is visible.
 * The static fields are shared by all screens. infoList passes the marketing project list between
 * two screens by reference.
 */
package com.norviza.pushchat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.Toast;

import com.norviza.pushchat.marketing.model.MKProjectInfoBean;
import com.norviza.pushchat.net.NetworkChangeReceiver;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import io.onestar.autowifi.AutoWifiListener;
import io.onestar.autowifi.AutoWifiSDK;

/**
 * The application: holds the values the screens share (organisation, company, device id), the
 * WeChat API, and whether one of the app's activities is in front.
 */
public class UAApplication extends Application {

    /**
     * Set in onCreate; getApplication and showToast depend on it, so they need onCreate to have
     * run first.
     */
    private static UAApplication mApplication;

    /** 微信分享 */
    public static IWXAPI api;

    /** QQ分享 */
    public static Tencent mTencent;

    /** 物资商城当前组织 */
    public static String pkOrg = "";
    public static String pkOrgName = "";
    /** 物资商城当前公司 */
    public static String GongSiID = "";

    public static String AndroidID = "";

    /** 1: 会议通知列表打开的单据, 0: 其它 */
    public static int isHuiYiTZ = 0;

    /** 当前连接的wifi名称 */
    public static String wifiName = "";

    /** 待上传的日志 */
    public static List<String> logList = new ArrayList<>();

    /** 最近一个回到前台的Activity */
    public Activity firstFrontActivity;

    /** 营销项目列表在两个界面间传递 */
    private List<MKProjectInfoBean> infoList = new ArrayList<>();

    private int mStartedCount = 0;

    public static UAApplication getApplication() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, so code reached from the calls below can already use
        // getApplication.
        mApplication = this;

        // One WeChat API object is created and registered for the whole process, and screens reach
        // it through the static field.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        // the lists and cells show their pictures through ImageLoader.getInstance()
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // 网络变化由唯一的接收器转给当前在前台的界面(BaseActivity)
        registerReceiver(NetworkChangeReceiver.getInstance(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // 门禁WiFi: the SDK registers its NetworkConnectChangedReceiver and reports the joined network here
        AutoWifiSDK.getInstance().init(this, new AutoWifiListener() {
            @Override
            public void onConnected(String ssid) {
                // Keeps the last network the SDK reports, so screens can read it from wifiName.
                wifiName = ssid;
            }
        });

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts started minus stopped activities. When one screen opens another, the new
                // one starts before the old one stops, so the count goes 1 to 2 to 1 and never
                // reaches 0 inside the app.
                mStartedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStartedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** 应用是否在前台 */
    public boolean isForeground() {
        // True only while at least one activity is between onStart and onStop.
        return mStartedCount > 0;
    }

    public static void showToast(String msg) {
        // Uses the application context, so it works from any screen or callback once onCreate has
        // run.
        Toast.makeText(mApplication, msg, Toast.LENGTH_SHORT).show();
    }

    public List<MKProjectInfoBean> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<MKProjectInfoBean> infoList) {
        // Stores the caller's list itself, so changes either screen makes later are seen by the
        // other.
        this.infoList = infoList;
    }
}
