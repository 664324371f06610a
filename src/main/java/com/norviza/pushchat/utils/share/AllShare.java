/*
 * Shows a popup with a dimmed background and two rows. Each row sends one local file to a fixed
 * target app, chosen by package name. Both rows call share, which turns the path into a content
 * URI or a file URI depending on API level, takes the type from getMimeType, and starts the
 * ACTION_SEND intent only when some activity resolves it. The activity window's alpha is lowered
 * while the popup is open, and the dismiss listener restores it.
 */
package com.norviza.pushchat.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.norviza.pushchat.R;

import java.io.File;

public class AllShare {

    /*
    * 弹出分享菜单（微信 / QQ）
    * */

    public void showPopWindow(final Activity activity , View parent , final String shareUrl, String title) {

        final PopupWindow popWindow = new PopupWindow(activity);

        View view = LayoutInflater.from(activity).inflate(R.layout.pop_share_add, null);
        final LinearLayout linear_search = (LinearLayout) view.findViewById(R.id.linear_search);
        final LinearLayout linear_scan = (LinearLayout) view.findViewById(R.id.linear_scan);

        linear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareUrl is treated as a local file path, because share wraps it in a File
                // rather than parsing it as a link.
                share(activity , shareUrl , "com.tencent.mm");
            }
        });

        linear_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(activity , shareUrl , "com.tencent.mobileqq");
            }
        });
        popWindow.setContentView(view);
        popWindow.setWidth(360);
        popWindow.setHeight(420);
        // A transparent background together with the outside-touchable flag lets a tap outside the
        // popup close it, which then runs the alpha restore below.
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dims the whole activity window while the popup is shown; the dismiss listener is the
        // only place that sets alpha back to 1.
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        popWindow.showAsDropDown(parent,-230,0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });


    }

    private void share(Activity activity, String shareUrl, String qq) {
        File mFile = new File(shareUrl);
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(activity.getApplicationContext(), "com.norviza.pushchat.fileprovider", mFile);
        } else {
            fileUri = Uri.fromFile(mFile);
        }
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.setType(getMimeType(mFile.getAbsolutePath()));
        intent.setPackage(qq);
        // Checking resolution first avoids ActivityNotFoundException when the target package is
        // not installed or does not accept this type; the user gets a toast instead.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "没有可以处理该pdf文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    private static String getMimeType(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String mime = "*/*";
        if (filePath != null) {
            try {
                retriever.setDataSource(filePath);
                mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (RuntimeException e) {
                // 无法识别的文件保留默认类型
            }
        }
        // Release sits in its own try so the retriever is freed whether or not reading the file
        // succeeded, and a failed release cannot hide the type already found.
        try {
            retriever.release();
        } catch (Exception e) {
            // 释放失败时忽略
        }
        return mime;
    }
}
