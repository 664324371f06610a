/*
 * Stand-in for yanzhenjie AndPermission (not the original): one permission request. start()
 * checks the permissions with ContextCompat; what is missing is asked through Android's
 * permission dialog (from a fragment without a view, which gets the answer) after the rationale
 * if the user refused before. The callback is a PermissionListener; any other object gets no call.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Request implements Rationale {
    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];
    private PermissionListener listener;
    private RationaleListener rationaleListener;

    Request(Activity activity) {
        this.activity = activity;
    }

    public Request requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Request permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Request callback(Object callback) {
        listener = callback instanceof PermissionListener ? (PermissionListener) callback : null;
        return this;
    }

    public Request rationale(RationaleListener rationaleListener) {
        this.rationaleListener = rationaleListener;
        return this;
    }

    public void start() {
        List<String> missing = missing();
        if (missing.isEmpty()) {
            answer();
            return;
        }
        if (rationaleListener != null) {
            for (String p : missing) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                    rationaleListener.showRequestPermissionRationale(requestCode, this);
                    return;
                }
            }
        }
        resume();
    }

    @Override
    public void resume() {
        List<String> missing = missing();
        if (missing.isEmpty()) {
            answer();
            return;
        }
        Asker asker = new Asker();
        asker.request = this;
        asker.missing = missing.toArray(new String[0]);
        activity.getFragmentManager().beginTransaction().add(asker, "AndPermission" + requestCode).commitAllowingStateLoss();
    }

    @Override
    public void cancel() {
        if (listener != null) {
            listener.onFailed(requestCode, missing());
        }
    }

    private List<String> missing() {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        return missing;
    }

    /** Succeeds when everything is granted, else fails with what is still missing. */
    private void answer() {
        if (listener == null) {
            return;
        }
        List<String> missing = missing();
        if (missing.isEmpty()) {
            listener.onSucceed(requestCode, Arrays.asList(permissions));
        } else {
            listener.onFailed(requestCode, missing);
        }
    }

    /** Asks Android and takes the answer, then removes itself. */
    public static class Asker extends Fragment {
        Request request;
        String[] missing;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                // re-created by the system without its request: nothing to ask for
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing, 1);
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            request.answer();
        }
    }
}
