/*
 * Decodes the photo named by the filepath extra once in onCreate and keeps the bitmap in a field
 * for clip. clip cuts the largest centred square from that bitmap, writes it as a JPEG at quality
 * 90 to a cache file and finishes with the new path. If the bitmap could not be read, or the write
 * fails, a toast is shown and the screen stays open.
 */
package com.norviza.pushchat.face;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 人脸照片裁剪: 显示"filepath"的照片, 点"确定"裁出居中的正方形存成新的 JPEG, 以结果码
 * 1002(CLIP_PHOTO_BY_SELF_REQUEST_CODE) 和新的"filepath"返回; "取消"不返回结果。
 */
public class PhotoClipActivity extends UABaseActivity {
    private static final String TAG = "PhotoClipActivity";
    /** 人脸采集页按结果码分支: 1002 为裁剪返回 */
    private static final int CLIP_PHOTO_BY_SELF_REQUEST_CODE = 1002;

    /**
     * Null when the extra is missing or the file cannot be decoded; clip checks it before cutting.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_photo_clip);
        ((TextView) findViewById(R.id.nav_title_title_text)).setText("裁剪照片");
        findViewById(R.id.nav_title_btn_right).setVisibility(View.GONE);
        findViewById(R.id.nav_title_imagebtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String filepath = getIntent().getStringExtra("filepath");
        // decodeFile returns null for a missing or unreadable file, so bitmap can be null even
        // when a path is given.
        bitmap = filepath == null ? null : BitmapFactory.decodeFile(filepath);
        ImageView image = findViewById(R.id.photo_clip_image);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            ToastUtil.showToast(this, "照片读取失败");
        }
        Button cancel = findViewById(R.id.photo_clip_btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button ok = findViewById(R.id.photo_clip_btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
    }

    private void clip() {
        if (bitmap == null) {
            ToastUtil.showToast(this, "照片读取失败");
            return;
        }
        // The side of the square is the shorter edge; for example, a 1200x1600 photo gives side
        // 1200.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square. For 1200x1600, x = (1200-1200)/2 = 0 and y =
        // (1600-1200)/2 = 200, so 200 rows are cut from the top and 200 from the bottom.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // The face_clip_ prefix keeps clipped files apart from the camera's face_ files in the
        // same cache folder. The internal cache is used when the external cache is null.
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "face_clip_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "save: " + e);
            ToastUtil.showToast(this, "裁剪失败");
            return;
        }
        Intent result = new Intent();
        result.putExtra("filepath", file.getAbsolutePath());
        // 1002 is used instead of RESULT_OK. Back and cancel finish without setting a result,
        // which the caller receives as RESULT_CANCELED.
        setResult(CLIP_PHOTO_BY_SELF_REQUEST_CODE, result);
        finish();
    }
}
