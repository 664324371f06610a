package com.dorvador.ofdview.pen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.MotionEvent;

/**
 * Pen helpers: the radius of each stroke point, and the tinted/scaled textures of the pencil and
 * the water pen.
 */
public class PenUtils {
    /** The thinnest a soft pen gets when drawn fast, as a share of its radius. */
    private static final float MIN_SOFT_RATIO = 0.3f;
    /** The thinnest a pressure-weighted point gets, as a share of its radius. */
    private static final float MIN_PRESSURE_RATIO = 0.5f;

    /**
     * Sets ck.r from the pen width and returns ck. optimization (soft pen): the faster the stroke
     * (weightPen), the thinner; isWeightFinger: weighted by pressure; neither: half the width.
     */
    public static Circle getCircle(Circle ck, int action, float pressure, double weightPen, float width,
                                   boolean optimization, boolean isWeightFinger) {
        ck.r = radius(width, pressure, weightPen, optimization, isWeightFinger);
        return ck;
    }

    /**
     * A point at the event's position: soft pen thinner the longer the step (length), pen weighted
     * by pressure, otherwise half the width.
     */
    public static Circle getCircle(MotionEvent event, double length, float width, boolean isSoftPen, boolean isPen) {
        Circle circle = new Circle();
        circle.x = event.getX();
        circle.y = event.getY();
        circle.r = radius(width, event.getPressure(), length, isSoftPen, isPen);
        return circle;
    }

    private static float radius(float width, float pressure, double weight, boolean soft, boolean pressured) {
        float r = width / 2f;
        if (soft) {
            return (float) Math.max(r - weight, r * MIN_SOFT_RATIO);
        }
        if (pressured) {
            float p = Math.max(0f, Math.min(1f, pressure));
            return r * (MIN_PRESSURE_RATIO + (1 - MIN_PRESSURE_RATIO) * p);
        }
        return r;
    }

    /** The bitmap's shape in one colour (the colour's alpha kept). */
    public static Bitmap makeTintBitmap(Bitmap bitmap, int color) {
        if (bitmap == null) return null;
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) return null;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
