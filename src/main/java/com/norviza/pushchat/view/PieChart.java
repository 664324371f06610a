/*
 * setData stores the elements and then either animates sweepFraction from 0 to 1 over 600 ms or
 * draws the full ring at once. onDraw and sliceAt both call layoutRing first, so drawing and tap
 * testing share one ring geometry. That geometry is worked out from the current view size minus
 * the legend height. Each slice is a stroked arc covering value/total of the circle, and the
 * legend takes one line of 1.5 text sizes per element below the ring.
 */
package com.norviza.pushchat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Ring chart of the statistics screens: one slice per element, sized by its value and filled with
 * its colour, starting at the top and going clockwise, with the title in the middle and, when
 * enabled, a legend (each description in its slice's colour) under the ring. A tap on a slice
 * reports its index.
 */
public class PieChart extends View {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Arc angles count from three o'clock and grow clockwise, so -90 puts the first slice at
     * twelve o'clock.
     */
    private static final float START_ANGLE = -90f;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private List<IPieElement> data = new ArrayList<>();
    private String titleText = "";
    private boolean animEnable;
    private boolean legendEnable = true;
    /**
     * This is the share of each slice's full sweep that is drawn, where 1 means the complete ring.
     */
    private float sweepFraction = 1f;
    private OnItemClickListener onItemClickListener;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        slicePaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setTitleText(String titleText) {
        // A null title becomes empty so that drawText is never handed null.
        this.titleText = titleText == null ? "" : titleText;
        invalidate();
    }

    public void setAnimEnable(boolean animEnable) {
        // This only takes effect on the next setData call.
        this.animEnable = animEnable;
    }

    public void enableLegend(boolean enable) {
        this.legendEnable = enable;
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setData(List<IPieElement> data) {
        // The list is kept by reference, so changes the caller makes later appear on the next
        // redraw.
        this.data = data == null ? new ArrayList<IPieElement>() : data;
        if (animEnable) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(600);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    sweepFraction = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            sweepFraction = 1f;
            invalidate();
        }
    }

    private float total() {
        float sum = 0;
        for (IPieElement element : data) {
            sum += element.getValue();
        }
        return sum;
    }

    /**
     * Places the ring in the part of the view above the legend; returns that part's height.
     */
    private float layoutRing() {
        // For example, a 400x500 view with three legend lines at text size 42 loses 189 pixels,
        // leaving 311. That gives a stroke of about 51.8 and a radius of about 129.6. Half the
        // stroke is taken off the radius so the outer edge stays inside the square.
        float chartHeight = getHeight() - legendHeight();
        float size = Math.min(getWidth(), chartHeight);
        float stroke = size / 6;
        float radius = size / 2 - stroke / 2;
        float cx = getWidth() / 2f;
        float cy = chartHeight / 2f;
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        slicePaint.setStrokeWidth(stroke);
        return chartHeight;
    }

    private float legendHeight() {
        return legendEnable ? data.size() * textPaint.getTextSize() * 1.5f : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float chartHeight = layoutRing();
        float cx = ring.centerX();
        float cy = ring.centerY();

        // When the total is 0 every sweep is 0, so only the title is drawn.
        float total = total();
        float angle = START_ANGLE;
        for (IPieElement element : data) {
            // With values 1 and 3 the sweeps are 90 and 270 degrees, and halfway through the
            // animation they are 45 and 135.
            float sweep = total > 0 ? element.getValue() / total * 360f * sweepFraction : 0;
            // Color.parseColor throws IllegalArgumentException on text it cannot read.
            slicePaint.setColor(Color.parseColor(element.getColor()));
            canvas.drawArc(ring, angle, sweep, false, slicePaint);
            angle += sweep;
        }
        // drawText positions by baseline, so shifting down a third of the text size roughly
        // centres the title vertically.
        canvas.drawText(titleText, cx, cy + textPaint.getTextSize() / 3, textPaint);

        if (legendEnable) {
            float line = textPaint.getTextSize() * 1.5f;
            float y = chartHeight + line * 0.8f;
            for (IPieElement element : data) {
                textPaint.setColor(Color.parseColor(element.getColor()));
                canvas.drawText(element.getDescription(), cx, y, textPaint);
                y += line;
            }
            // The grey is restored so the next frame draws the title in it.
            textPaint.setColor(Color.DKGRAY);
        }
    }

    /**
     * The slice under a point of the ring, or -1 when the point is off the ring.
     */
    private int sliceAt(float x, float y) {
        // The layout is redone here so taps match the current size even before the first draw.
        layoutRing();
        float dx = x - ring.centerX();
        float dy = y - ring.centerY();
        double distance = Math.sqrt(dx * dx + dy * dy);
        float half = slicePaint.getStrokeWidth() / 2;
        float radius = ring.width() / 2;
        float total = total();
        // Only points inside the stroke band count. With radius 100 and half-stroke 20, distances
        // from 80 to 120 hit the ring.
        if (total <= 0 || distance < radius - half || distance > radius + half) {
            return -1;
        }
        // atan2 measures from three o'clock and turns clockwise because screen y points down.
        // Subtracting START_ANGLE and taking the result mod 360 makes twelve o'clock 0. For a
        // point straight right of the centre this gives 90, which with values 1 and 3 falls in
        // slice 1, since angle < end is strict.
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) - START_ANGLE + 360) % 360;
        float end = 0;
        for (int i = 0; i < data.size(); i++) {
            // Full sweeps are used here, not sweepFraction, so a tap during the animation maps to
            // the final layout.
            end += data.get(i).getValue() / total * 360f;
            if (angle < end) {
                return i;
            }
        }
        // This is reached when rounding leaves the summed ends just short of the tapped angle.
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onItemClickListener != null) {
            int index = sliceAt(event.getX(), event.getY());
            if (index >= 0) {
                onItemClickListener.onItemClick(index);
            }
        }
        // Every event is consumed so the view keeps getting the gesture through to ACTION_UP.
        return true;
    }
}
