/*
 * Runs a capture screen on the android.hardware.Camera API. The camera is opened in onResume and
 * released in onPause. The preview starts right after the camera opens if the surface is already
 * valid, otherwise in surfaceCreated once the surface arrives. A tap on the take button calls
 * takePicture, whose callback passes the JPEG bytes to savePicture. savePicture writes them to a
 * cache file, sets the result with the path and finishes. The camera field and the capturing flag
 * are the shared state that guards against repeat taps and calls after release.
 */
package com.norviza.pushchat.face;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 人脸拍照: 前置摄像头预览, 点"拍照"把照片存成 JPEG 文件, 以结果码 1001(OPEN_CAMERA) 和
 * "filepath" 返回给人脸采集页。
 */
public class MyCameraActivity extends UABaseActivity implements SurfaceHolder.Callback {
    private static final String TAG = "MyCameraActivity";
    /** 人脸采集页按结果码分支: 1001 为拍照返回 */
    private static final int OPEN_CAMERA = 1001;

    /**
     * Null whenever no camera is held: before onResume, after onPause, and after a failed open.
     * Each method checks it before use.
     */
    private Camera camera;
    private SurfaceView surfaceView;
    /**
     * True while a takePicture call is in flight, so a second tap is ignored. It is cleared when
     * the picture arrives or the camera is released.
     */
    private boolean capturing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_camera);
        ((TextView) findViewById(R.id.nav_title_title_text)).setText("拍照");
        ImageButton back = findViewById(R.id.nav_title_imagebtn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.nav_title_btn_right).setVisibility(View.GONE);
        surfaceView = findViewById(R.id.face_camera_surface);
        surfaceView.getHolder().addCallback(this);
        Button take = findViewById(R.id.face_camera_btn_take);
        take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening here and releasing in onPause means the camera is held only while this screen is
        // in front.
        openCamera();
    }

    @Override
    protected void onPause() {
        // The camera is freed before the superclass pause work runs.
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        // Keeps a single handle if onResume runs again while a camera is still held.
        if (camera != null) {
            return;
        }
        try {
            // Stays 0 when no front-facing camera is found, so a device with only a back camera at
            // index 0 opens that one.
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    id = i;
                    break;
                }
            }
            camera = Camera.open(id);
            // If the surface was created before the camera opened, surfaceCreated has already run
            // and found no camera, so the preview must start here instead.
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                startPreview(surfaceView.getHolder());
            }
        } catch (RuntimeException e) {
            // Camera.open and getCameraInfo signal a busy or missing camera with a
            // RuntimeException. camera is reset so later calls see no camera and show the toast.
            Log.e(TAG, "open camera: " + e);
            camera = null;
            ToastUtil.showToast(this, "无法打开相机");
        }
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "preview: " + e);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview stops before release, and the field is then nulled so openCamera can
            // open again on the next resume.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Cleared here too, so a capture cut short by a pause does not block taps after the next
        // resume.
        capturing = false;
    }

    private void takePicture() {
        if (camera == null) {
            ToastUtil.showToast(this, "无法打开相机");
            return;
        }
        if (capturing) {
            return;
        }
        capturing = true;
        // Only the JPEG callback is given; the shutter and raw callbacks are null.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                // Cleared before saving, so a failed save leaves the take button working while the
                // screen stays open.
                capturing = false;
                savePicture(data);
            }
        });
    }

    /** 保存拍到的照片并返回它的路径 */
    void savePicture(byte[] data) {
        // Null bytes mean no JPEG was produced. The screen stays open so the user can try again.
        if (data == null) {
            ToastUtil.showToast(this, "拍照失败");
            return;
        }
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache is the fallback. The millisecond stamp gives each photo its own name, of the form
        // face_<millis>.jpg.
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "face_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            Log.e(TAG, "save: " + e);
            ToastUtil.showToast(this, "拍照失败");
            return;
        }
        Intent result = new Intent();
        result.putExtra("filepath", file.getAbsolutePath());
        // Passing 1001 instead of RESULT_OK (-1) means a caller that checks only for RESULT_OK
        // would not see this result.
        setResult(OPEN_CAMERA, result);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Covers the case where the camera opened before the surface existed.
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops here; the camera itself is released in onPause.
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
