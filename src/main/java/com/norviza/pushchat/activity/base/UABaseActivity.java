/*
 * Base activity that binds HttpConnectionService and keeps the bound service in mService for
 * subclasses. It also shows a user-code watermark once, when a user item exists, and offers a
 * loading dialog that touches outside it cannot close, plus a way to hide the keyboard. onCreate
 * sets isInitial, and the first onResume binds and clears it, so later resumes do not bind again.
 * onDestroy unbinds the stored connection. Subclasses can return false from
 * shouldInitialHttpService to skip both binding and unbinding.
 */
package com.norviza.pushchat.activity.base;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norviza.pushchat.R;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.utils.HttpConnectionService;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.Watermark;

public class UABaseActivity extends FragmentActivity {

    /**
     * Null until onServiceConnected runs, which happens after bindService returns, so it may still
     * be null during the onResume that binds.
     */
    protected HttpConnectionService mService;

    private AlertDialog alertDialog;

    private MConnService mConnService;

    private int minutes;

    private String password;

    private int mFinalCount;

    private boolean isInitial = false;

    /**
     * Set to true once the watermark is shown; while true, onStart skips showing it again.
     */
    public Boolean isAdd = false;

    protected void setCurrentConnService() {
        Intent intent = new Intent(this, HttpConnectionService.class);
        mConnService = new MConnService();
        bindService(intent, mConnService, Context.BIND_AUTO_CREATE);
    }


    public class MConnService implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName comp, IBinder ibinder) {

            // The cast requires the service's binder to be an HttpConnectionService.MBinder; any
            // other binder type would throw ClassCastException here.
            mService = ((HttpConnectionService.MBinder) ibinder).getService();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The connection is kept, so onDestroy still unbinds it; mService keeps its last value
            // until the service connects again.
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isInitial = true;

    }

    @Override
    protected void onStart() {
        super.onStart();


        // Without a user item the watermark is skipped and isAdd stays false, so a later onStart
        // tries again.
        if ((!isAdd) && (UAUser.user().getItem() != null)) {
            // 显示水印
            Watermark.getInstance().show(this, Constants.VALID_STRING(UAUser.user().getItem().getUserCode()));
            isAdd = true;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // isInitial limits binding to one per instance: create, resume (binds), pause, resume
        // (flag already false, no second bind).
        if (shouldInitialHttpService()) {
            if (isInitial) {
                setCurrentConnService();
            }

            isInitial = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        if (shouldInitialHttpService()) {
            // The null check covers destruction before the first onResume, when nothing was bound;
            // clearing the field afterwards stops a second unbind.
            if (null != this.mConnService) {
                unbindService(this.mConnService);
                this.mConnService = null;
            }
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Calls finish instead of super.onBackPressed, so back closes this activity rather than
        // popping a fragment back stack.
        finish();
    }


    public void showLoadingDialog() {

        // Each call creates a new dialog and overwrites the field, so dismissLoadingDialog only
        // reaches the most recent one.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterfac, int keyCode, KeyEvent event) {
                // Back and search dismiss the dialog and are consumed by returning true; other
                // keys return false and pass on.
                if ((keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode == KeyEvent.KEYCODE_BACK)) {

                    if (alertDialog == null) {
                    } else {
                        alertDialog.dismiss();
                    }
                    return true;
                } else {
                    return false;
                }
            }

        });
        alertDialog.show();
        // The content is set after show(), once the dialog has built its own layout, so the
        // loading view replaces it.
        alertDialog.setContentView(R.layout.loading_alert);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    public void dismissLoadingDialog() {
        // Does nothing when no dialog was created or it is already hidden.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }


    /**
     * 关闭键盘
     */
    public void closeJP() {
        // With no focused view there is no window token, so the keyboard is left as it is.
        View v = getCurrentFocus();
        if (v != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    v.getWindowToken(), 0);
        }
    }

    /**
     * The result must stay the same for the whole lifetime: if it turns false after binding,
     * onDestroy skips the unbind.
     */
    protected boolean shouldInitialHttpService() {
        return true;
    }
}
