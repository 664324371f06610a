package com.norviza.pushchat.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.norviza.pushchat.utils.ToastUtil;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Stand-in for the share to QQ (plain): it hands the share to the QQ SDK stand-in, which has no
 * QQ client here, so the share ends in a toast of the SDK's answer.
 */
public class QQMyShare {

    public void qqShareImage(Activity activity, Bitmap bitmap) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        share(activity, params);
    }

    public void qqShare(Activity activity, String title, String url) {
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", url);
        share(activity, params);
    }

    private void share(final Activity activity, Bundle params) {
        Tencent.createInstance("", activity).shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                ToastUtil.showToast(activity, "分享成功");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(UiError e) {
                ToastUtil.showToast(activity, e.errorMessage);
            }
        });
    }
}
