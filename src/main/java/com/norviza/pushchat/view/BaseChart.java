/*
 * Abstract chart view that places an origin and axis end points during layout and animates a
 * progress value that subclasses draw from. onLayout derives the origin from padding plus a 20dp
 * margin, and each axis end from the larger of a subclass value and a padding-based default.
 * start() runs a 500ms ValueAnimator from 0 to mAnimatedValueMax that stores progress in
 * mAnimatedValue, calls the invalidateOtherData hook and redraws on each frame. The starting flag
 * blocks overlapping runs until the animation ends. postDelayedInvalidate clears the touch state
 * and schedules a redraw one second later.
 */
package com.norviza.pushchat.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseChart extends View {

    /* 基础画笔 */
    protected Paint basePaint;

    /* 原点坐标 */
    protected int originalX;
    /**
     * Y grows downward, so the y axis runs up from originalY toward the smaller endY.
     */
    protected int originalY;

    protected int endX;
    protected int endY;

    protected final Context mContext;

    /**
     * Field initializers run before the constructor body, which works here because dip2px reads
     * system density rather than mContext.
     */
    protected int defaultPadding = dip2px(20);

    protected ValueAnimator valueAnimator;

    /**
     * Set while an animation runs; startAnimator returns early while it is true, and
     * onAnimationEnd clears it.
     */
    protected boolean starting = false;

    /**
     * End value of the animation; subclasses can change it before calling start().
     */
    protected float mAnimatedValueMax = 1f;

    protected float mAnimatedValue = 0f;

    protected boolean onTouch = false;

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * the view, and the delayed redraw runs there.
     */
    private Handler handler = new Handler();

    public BaseChart(Context context) {
        this(context, null);
    }

    public BaseChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseChart(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Every shorter constructor funnels into this one, which needs API 21 for the
        // four-argument View constructor.
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        initBasePaint();
    }

    private void initBasePaint() {
        if (basePaint == null) {
            basePaint = new Paint();
            basePaint.setAntiAlias(true);
            basePaint.setDither(true);
        }
    }

    protected abstract int getSpaceX();

    protected abstract int getSpaceY();

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // At density 2, defaultPadding is 40px; with zero padding and an 800px height, originalX =
        // 40 and originalY = 800 - 0 - 80 = 720.
        originalX = getPaddingLeft() + defaultPadding;
        originalY = getMeasuredHeight() - getPaddingBottom() - 2 * defaultPadding;

        /* 设置x轴末点 */
        endX = getSpaceX() > getDefaultSpaceX() ? getSpaceX() : getDefaultSpaceX();

        /* 设置y轴末点 */
        endY = getSpaceY() > getDefaultSpaceY() ? getSpaceY() : getDefaultSpaceY();

    }

    protected int getDefaultSpaceY() {
        return getPaddingTop() + defaultPadding;
    }

    protected int getDefaultSpaceX() {
        return getMeasuredWidth() - getPaddingRight() - defaultPadding;
    }

    protected int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 0.5dp at density 3 gives 1.5 + 0.5 = 2.
        return (int) (dpValue * scale + 0.5f);
    }

    public void start() {
        // API 23 and later start at once; older versions defer the start through the view's
        // message queue.
        if (Build.VERSION.SDK_INT >= 23) {
            startAnimator();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    startAnimator();
                }
            });
        }
    }

    private void startAnimator() {
        if (starting) {
            return;
        }
        starting = true;
        // Each run builds a new animator over 0..mAnimatedValueMax.
        valueAnimator = ValueAnimator.ofFloat(0f, mAnimatedValueMax).setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimatedValue = (float) animation.getAnimatedValue();
                if (starting) {
                    System.out.println("mAnimatedValue:" + mAnimatedValue);
                    // Runs before invalidate so that data derived from mAnimatedValue is current
                    // when onDraw reads it.
                    invalidateOtherData();
                    invalidate();
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the flag lets a later start() run again.
                starting = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }


    /**
     * Empty by default; subclasses override it to recompute state on each animation frame.
     */
    protected void invalidateOtherData() {

    }

    public void postDelayedInvalidate() {
        onTouch = false;
        // Lets the parent intercept touch events again; getParent() must be non-null, so the view
        // must be attached.
        getParent().requestDisallowInterceptTouchEvent(false);
        // The redraw runs 1000ms later through the view's handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        }, 1000);
    }
}
