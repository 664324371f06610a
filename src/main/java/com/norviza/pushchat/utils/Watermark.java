/*
 * Adds one full-size, non-clickable view over an activity's content frame that draws the given
 * text in faint grey rows turned 30 degrees. A tag marks the view, so show adds it only once and
 * hidden finds and removes it. The single instance has no fields, so the same object can be used
 * for any activity.
 */
package com.norviza.pushchat.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 水印: lays the user's code in faint, slanted rows over the whole screen of an activity.
 */
public class Watermark {

    private static final String TAG_WATERMARK = "ua_watermark";
    private static Watermark sInstance;

    public static synchronized Watermark getInstance() {
        if (sInstance == null) {
            sInstance = new Watermark();
        }
        return sInstance;
    }

    public void show(Activity activity, String text) {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        // A second show on the same activity does nothing, even with different text, because the
        // existing view is kept.
        if (root == null || root.findViewWithTag(TAG_WATERMARK) != null) {
            return;
        }
        WatermarkView view = new WatermarkView(activity, text);
        view.setTag(TAG_WATERMARK);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hidden(Activity activity, String text) {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        View view = root.findViewWithTag(TAG_WATERMARK);
        if (view != null) {
            root.removeView(view);
        }
    }

    private static class WatermarkView extends View {
        private final String text;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        WatermarkView(Context context, String text) {
            super(context);
            this.text = text;
            // Alpha 0x20 out of 0xFF makes the grey about 12% opaque.
            paint.setColor(Color.argb(0x20, 0x80, 0x80, 0x80));
            paint.setTextSize(18 * context.getResources().getDisplayMetrics().density);
            setClickable(false);
            setFocusable(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (text == null || text.length() == 0) {
                return;
            }
            int width = getWidth();
            int height = getHeight();
            // Rows are six text heights apart, e.g. 18 dp at density 2 gives 36 px text and 216 px
            // rows.
            float step = paint.getTextSize() * 6;
            canvas.save();
            canvas.rotate(-30, width / 2f, height / 2f);
            // The loops run from minus one to plus two times each side so that the rotated rows
            // still cover the corners.
            for (float y = -height; y < height * 2; y += step) {
                for (float x = -width; x < width * 2; x += paint.measureText(text) + step) {
                    canvas.drawText(text, x, y, paint);
                }
            }
            canvas.restore();
        }
    }
}
