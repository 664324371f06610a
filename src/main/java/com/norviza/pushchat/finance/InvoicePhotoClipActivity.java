/*
 * Decodes the invoice photo once in onCreate and keeps both its path and its bitmap. onClick
 * either cancels, or on confirm re-encodes the bitmap as a new JPEG in the app's external files
 * folder. If the bitmap is null or the write fails, the original path is returned instead, so
 * confirm ends with RESULT_OK and a filepath extra.
 */
package com.norviza.pushchat.finance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows a taken invoice photo ("filepath" extra) to confirm: "确定" saves the picture as a JPEG
 * beside the app's other pictures and returns its path as "filepath"; "取消" returns nothing.
 */
public class InvoicePhotoClipActivity extends UABaseActivity implements View.OnClickListener {
    private String filepath;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_photo_clip);
        filepath = getIntent().getStringExtra("filepath");
        // decodeFile gives null for a missing or unreadable file, which leaves the image view
        // empty; confirm then falls back to the original path.
        bitmap = BitmapFactory.decodeFile(filepath);
        ImageView ivClip = findViewById(R.id.iv_clip);
        ivClip.setImageBitmap(bitmap);
        TextView tvCancel = findViewById(R.id.tv_clip_cancel);
        TextView tvOk = findViewById(R.id.tv_clip_ok);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clip_cancel:
                // Set explicitly, so the caller gets RESULT_CANCELED with no data.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_clip_ok:
                String path = filepath;
                if (bitmap != null) {
                    // The millisecond stamp in the name keeps each confirm from overwriting an
                    // earlier file.
                    File out = new File(getExternalFilesDir(null), "clip_" + System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream fos = new FileOutputStream(out)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        // path moves to the new file only after compress returns, so a failure
                        // keeps the original path.
                        path = out.getAbsolutePath();
                    } catch (IOException e) {
                        path = filepath;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("filepath", path);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
