/*
 * Gives subclasses a shared offline banner and a back-key hook. Each onResume installs a fresh
 * listener on the singleton NetworkChangeReceiver, sets the rlNoNet banner from the static
 * networkIsAvailable flag, and records the activity as the application's front activity. Listener
 * callbacks first update that static flag, then call overridable hooks whose default versions show
 * or hide the banner on the UI thread. onDestroy removes the listener only if it is still the one
 * registered, since the receiver holds one listener at a time.
 */
package com.norviza.pushchat.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.net.NetworkChangeReceiver;
import com.norviza.pushchat.utils.GLog;

public abstract class BaseActivity extends FragmentActivity {
    protected final String GTAG = "BaseActivity";
    /**
     * Banner shown while offline. It stays null unless a subclass assigns it, and every show or
     * hide step here skips a null banner.
     */
    protected RelativeLayout rlNoNet = null;
    protected Button btnNetSetting = null;
    protected NetworkChangeReceiver receiver = NetworkChangeReceiver.getInstance();
    private boolean isFirst;
    private NetworkChangeReceiver.ChangeNetworkListener networkListener;
    protected Toast mToast = null;

    /**
     * 广播接收器action改变时调用
     *
     * @param intent
     */
    protected abstract void onReceiveAction(Intent intent);

    /**
     * 按下手机返回键或actionbar返回键时的处理
     */
    protected abstract void onReturnBack();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        initNetworkReminding();
        resetNetworkChangeListener();
        // Syncs the banner with the static flag after the listener is replaced, covering network
        // changes this activity's listener did not see while it was in the background.
        checkNetwork();
        UAApplication.getApplication().firstFrontActivity = this;
    }

    private void checkNetwork() {
        if (rlNoNet != null) {
            if (NetworkChangeReceiver.networkIsAvailable) {
                rlNoNet.setVisibility(View.GONE);
            } else {
                rlNoNet.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity closes on back only if onReturnBack
        // finishes it.
        onReturnBack();
    }

    public void toastHintText(String toastStr, int showtime) {
        if (mToast == null) {
            mToast = Toast.makeText(this, toastStr, showtime);
        } else {
            // Cancelling the previous toast makes a new hint replace it at once instead of queuing
            // behind it.
            mToast.cancel();
            mToast = null;
            mToast = Toast.makeText(this, toastStr, showtime);
        }
        mToast.show();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mToast != null)
            mToast.cancel();
        // Identity check: if a newer activity has already installed its own listener, leaving it
        // in place keeps that activity receiving network events.
        if (receiver.getChangeNetworkListener() == networkListener)
            receiver.setChangeNetworkListener(null);
    }

    protected void resetNetworkChangeListener() {
        isFirst = true;
        receiver.setChangeNetworkListener(null);
        // The new listener is kept in networkListener so onDestroy can tell whether the receiver
        // still points to it.
        receiver.setChangeNetworkListener(networkListener = new NetworkChangeReceiver.ChangeNetworkListener() {

            @Override
            public void onDisconnectNetwork() {
                GLog.d(GTAG, "网络已断开");
                // On disconnect, disconnectNetwork runs on a new thread, so overrides
                // of disconnectNetwork must not touch views directly.
                NetworkChangeReceiver.networkIsAvailable = false;
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        disconnectNetwork();
                    }
                }).start();

            }

            @Override
            public void onActiveWifi() {
                GLog.d(GTAG, "已切换到wifi网络");
                // The flag is set before the hook runs, so overrides and a later checkNetwork read
                // the new state.
                NetworkChangeReceiver.networkIsAvailable = true;

                connectNetworkByWifi();
            }

            @Override
            public void onActiveMobile() {
                GLog.d(GTAG, "已切换到mobile网络");
                NetworkChangeReceiver.networkIsAvailable = true;
                connectNetworkByMobile();
            }
        });
    }

    protected void disconnectNetwork() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Rechecks the flag because this runs later on the UI thread; if a wifi or mobile
                // event arrived in between, the banner stays hidden.
                if (rlNoNet != null && !NetworkChangeReceiver.networkIsAvailable)
                    rlNoNet.setVisibility(View.VISIBLE);
            }
        });

    }

    protected void connectNetworkByWifi() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (rlNoNet != null)
                    rlNoNet.setVisibility(View.GONE);
            }
        });
    }

    protected void connectNetworkByMobile() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (rlNoNet != null)
                    rlNoNet.setVisibility(View.GONE);
            }
        });
    }

    private void initNetworkReminding() {
    }
}
