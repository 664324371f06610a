/*
 * Stand-in for bingoogolapple BGAQRCode (not the original): the scanner view. There is no camera
 * here, so this part is plain: it shows the scan frame, and starting the camera reports
 * onScanQRCodeOpenCameraError to the delegate. Pictures are decoded by zxing.QRCodeDecoder.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private final View scanRect;
    private Delegate delegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int side = (int) (200 * context.getResources().getDisplayMetrics().density);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke((int) (2 * context.getResources().getDisplayMetrics().density), Color.GREEN);
        scanRect = new View(context);
        scanRect.setBackground(frame);
        scanRect.setVisibility(GONE);
        addView(scanRect, new LayoutParams(side, side, Gravity.CENTER));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void showScanRect() {
        scanRect.setVisibility(VISIBLE);
    }

    /** Shows the frame and starts the camera, which this stand-in does not have. */
    public void startSpotAndShowRect() {
        showScanRect();
        if (delegate != null) {
            delegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
        scanRect.setVisibility(GONE);
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }
}
