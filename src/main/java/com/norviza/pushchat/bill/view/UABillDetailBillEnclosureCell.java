/*
 * Builds one attachment row in the bill detail screen and handles taps on it. The row shows the
 * attachment's title and an underline divider that the last row hides. A tap on a path containing
 * ".png", ".jpg" or ".jpeg" loads the image from the server into a zoomable dialog. Any other tap
 * first makes sure storage write permission is granted on Android 6.0 and later. It then
 * broadcasts a read-receipt request when the item asks for one, and hands the file to
 * DownLoadUtils. loadUI must run first because it stores the activity and binds the views the
 * other methods use.
 */
package com.norviza.pushchat.bill.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.finance.view.ZoomImageView;
import com.norviza.pushchat.model.item.UADetailBillEnclosureItem;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DownLoadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 标题：UABillDetailBillEnclosureCell
 * 功能：这个是单据详情中的 单据附件  的Cell
 */
public class UABillDetailBillEnclosureCell {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Activity activity;

    private UADetailBillEnclosureItem billEnclosureItem;
    private TextView fileNameTextView;
    private View underlineView;

    /**
     * The click handler reads billEnclosureItem when tapped, so a recycled row acts on whatever
     * item was set last.
     */
    public View loadUI(LayoutInflater inflater,Activity activity) {
        this.activity = activity;
        View cellView = inflater.inflate(R.layout.listview_bill_detail_enclosure_cell, null);
        fileNameTextView = (TextView) cellView.findViewById(R.id.listview_bill_detail_enclosure_textview_filename);
        underlineView = cellView.findViewById(R.id.listview_bill_detail_enclosure_view_underline);
        //点击事件
        LinearLayout main = (LinearLayout)cellView.findViewById(R.id.listview_bill_detail_enclosure_ll_main);
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == billEnclosureItem) {
                    return;
                }
                // The test is a case-sensitive substring match anywhere in the path, so "a.JPG"
                // goes to the download path, not the image dialog.
                if (billEnclosureItem.getFilePath().contains(".png")||billEnclosureItem.getFilePath().contains(".jpg")||billEnclosureItem.getFilePath().contains(".jpeg")){
                    showPicDialog(billEnclosureItem.getFilePath());
                }else {
                    didClickedCurEnclosure();
                }

            }
        });
        return cellView;
    }

    /**
     * 加载附件弹框
     * @param path
     */
    private void showPicDialog(String path){
        // The dialog is shown at once and the picture appears later, when Glide's asynchronous
        // load finishes.
        AlertDialog.Builder builder= new AlertDialog.Builder(activity);
        View view=LayoutInflater.from(activity).inflate(R.layout.picture_item,null);
        ZoomImageView img = view.findViewById(R.id.img);

        Glide.with(activity)
                .asBitmap()
                .load(HttpUtils_cookie.serverUrl(path))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        img.setImageBitmap(resource);

                    }
                });
        Dialog dialog=builder.create();
        dialog.show();
        // Set after show() so the custom view replaces the content AlertDialog installs while it
        // is being created.
        dialog.getWindow().setContentView(view);
    }

    /**
     * INVISIBLE rather than GONE keeps the divider's space, so the last row keeps the same height
     * as the others.
     */
    public void setIsLast(boolean isLast) {
        if (isLast) {
            underlineView.setVisibility(View.INVISIBLE);
        } else {
            underlineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Setting null clears the item so taps are ignored, but the previous title text stays.
     */
    public void setDataWithBillEnclosureItem(UADetailBillEnclosureItem item) {
        this.billEnclosureItem = item;
        if (null == billEnclosureItem) {
            return;
        }
        fileNameTextView.setText(Constants.VALID_STRING(item.getShownTitle()));
    }


    // 点击单据附件
    private void didClickedCurEnclosure() {
        if (null == billEnclosureItem) {
            return;
        }
        // If the permission is missing, the request is made (code 101) and the method returns
        // without downloading. The user has to tap again once permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (String p : PERMISSIONS) {
                if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    //解释权限用途
                    activity.requestPermissions(PERMISSIONS, 101);
                    UAApplication.showToast("存储权限使用说明:用于下载附件到本地，预览附件。");
                    return;
                }
            }
        }
        // 上报 回执
        if (billEnclosureItem.isShouldSyncStatus()) {
            reportForHasRead();
        }
        //跳转下载
        new DownLoadUtils().downOrTitle(activity,billEnclosureItem.getFilePath(),billEnclosureItem.getFileName(), Constants.VALID_STRING(billEnclosureItem.getShownTitle()));
    }


    /**
     * 费控上报回执
     */
    private void reportForHasRead() {
        // 通过模拟广播调用发送回执接口
        Intent broadcast = new Intent();
        // The receipt is sent by whichever receiver is registered for this action, not by this
        // class.
        broadcast.setAction("kBroadcast_reportForHasRead");
        activity.sendBroadcast(broadcast);
    }

}
