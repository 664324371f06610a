/*
 * Holds one back-facing Camera in mCamera while the view is attached. The camera is opened on
 * attach, tied to the surface once the surface exists, previewed once the surface has a size, and
 * released when the surface goes away or the view is detached. The SurfaceHolder callbacks
 * registered in the constructor drive the middle steps. releaseCamera puts the field back to null,
 * so a later step reopens the camera or does nothing.
 */
package com.norviza.pushchat.finance.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The camera preview of the invoice camera screen: opens the back camera while the view is on
 * screen, shows its preview on the surface and takes the picture.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera mCamera;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers this view for the surface callbacks below; without it the camera is never tied
        // to a preview surface.
        getHolder().addCallback(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // a shot needs no preview surface (the host may give none)
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            // If Camera.open throws (for example, the camera is in use or permission is missing),
            // no camera is held, and surfaceCreated tries once more.
            mCamera = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        releaseCamera();
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Reopens the camera after surfaceDestroyed released it, when the surface is created
            // again while the view stays attached.
            if (mCamera == null) {
                mCamera = Camera.open();
            }
            if (mCamera != null) {
                mCamera.setPreviewDisplay(holder);
            }
        } catch (Exception e) {
            // setPreviewDisplay can throw IOException; the camera is then released rather than
            // kept without a display.
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera != null) {
            // The preview starts only here, after the surface has reported its size, which comes
            // after surfaceCreated.
            mCamera.startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (mCamera != null) {
            mCamera.takePicture(shutter, raw, jpeg);
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            // With the field cleared, takePicture and surfaceChanged skip the released camera.
            mCamera = null;
        }
    }
}
