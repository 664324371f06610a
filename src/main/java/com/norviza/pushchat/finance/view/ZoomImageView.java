/*
 * Pinch and one-finger drag both act on zoomMatrix. The first pinch copies the matrix that the
 * fitted scale type produced and switches to MATRIX, so zooming starts from the picture as shown.
 * Each pinch step then scales around the fingers' focus, with the factor clamped so the total
 * scale stays from 1 to MAX_SCALE. A drag moves the matrix only while zoomed in and when no pinch
 * is running.
 */
package com.norviza.pushchat.finance.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture view for invoices and attachments that the user can pinch to zoom (between the fitted
 * size and MAX_SCALE times it) and drag while zoomed.
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Total zoom relative to the fitted picture, kept from 1 to MAX_SCALE.
     */
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // For example, scale 3.5 with factor 1.5 would give 5.25 and is clamped to 4;
                // factor then becomes 4 / 3.5, about 1.14, so the matrix lands exactly on 4.
                float next = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = next / scale;
                scale = next;
                // Must come before postScale, so the first step scales the copied fitted matrix
                // rather than an empty one.
                startZooming();
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    /** The fitted picture becomes the starting point of the zoom. */
    private void startZooming() {
        if (getScaleType() != ScaleType.MATRIX) {
            // getImageMatrix holds the fitted scale and offset; copying it before the switch keeps
            // the picture from jumping.
            zoomMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first, so isInProgress below already reflects a pinch that
        // has begun.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only one finger pans, so the fingers of a pinch, or one left after it, do not
                // move the picture.
                if (scale > 1f && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(zoomMatrix);
                }
                // Updated on every move, panned or not, so a drag after a pinch does not jump by
                // the whole distance.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Returning true keeps the whole gesture coming to this view.
        return true;
    }
}
