package com.norviza.pushchat.hr.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

/**
 * Base of the tab fragments of the HR, finance and complaint screens: a loading dialog that a
 * subclass shows while its request runs.
 */
public abstract class MyBaseFragment extends Fragment {

    private ProgressDialog loadingDialog;

    /**
     * Call while the fragment is attached; a second call replaces the dialog still showing.
     */
    public void showLoadingDialog() {
        dismissLoadingDialog();
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage("加载中...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
