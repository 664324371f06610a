/*
 * Draggable handle laid over an OFDView that both follows and drives the scroll position.
 * initLayout must run first: it attaches this layout to the OFDView on the left or right edge,
 * puts the bar view inside it and starts hidden, while destroyLayout detaches both. setScroll
 * takes a 0–1 offset, fades the handle in and moves it; dragging maps the finger back to a 0–1
 * offset and moves the document. Lifting the finger posts a delayed hide on a Handler, which a
 * press, or a setScroll while visible, cancels.
 */
package com.dorvador.ofdview.scrollbar;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.tools.MathUtils;

public class ScrollHandle extends FrameLayout {

    /**
     * 隐藏间隔毫秒
     */
    public static final int DELAYED_SECOND = 2000;

    /**
     * Together with isAnimRunning, this blocks a new fade while one is playing.
     */
    private Animation mAnimation;

    /**
     * 停留时常
     */
    private int mHideDelayedSecond = DELAYED_SECOND;

    /**
     * 自定义布局
     */
    private View mScrollBar;

    /**
     * 主控制器
     */
    private OFDView mOFDView;

    /**
     * 按下点与handle顶部的y差值
     */
    private float mCurrentPos;

    /**
     * True while this layout is attached to mOFDView; destroyLayout does nothing when it is false.
     */
    private boolean mIsInit = false;

    /**
     * 是否正在执行动画
     */
    private boolean isAnimRunning;

    public ScrollHandle(Context context) {
        super(context);
    }

    /**
     * E.g. an OFDView height of 1000 px, a handle of 100 px and an offset of 0.5 give y 450. No
     * hide is scheduled here; hideDelayed does that.
     */
    public void setScroll(float positionOffset) {
        if (!isShow()) {
            show();
        } else {
            handler.removeCallbacks(hidePageScrollerRunnable);
        }

        if (mOFDView != null) {
            setPosition((mOFDView.getHeight() - getHeight()) * positionOffset);
        }
    }

    /**
     * Needs mOFDView and mScrollBar to have been set by initLayout. A NaN or infinite input leaves
     * the handle where it is; other values are clamped to [0, OFDView height − bar height].
     */
    private void setPosition(float position) {
        if (Float.isInfinite(position) || Float.isNaN(position)) {
            return;
        }

        float pos = position;

        if (pos < 0) {
            pos = 0;
        } else if (pos > mOFDView.getHeight() - this.mScrollBar.getHeight()) {
            pos = mOFDView.getHeight() - this.mScrollBar.getHeight();
        }

        setY(pos);
        invalidate();
    }

    public void initLayout(OFDView ofdView, View scrollBar, boolean isLeft) {
        initLayout(ofdView, scrollBar, isLeft, mHideDelayedSecond);
    }

    public void initLayout(OFDView ofdView, View scrollBar, boolean isLeft, int second) {
        // Clears the old bar first, so re-initialising leaves only the new bar inside.
        removeAllViews();

        //先销毁布局
        destroyLayout();

        this.mHideDelayedSecond = second;
        this.mOFDView = ofdView;
        this.mScrollBar = scrollBar;

        int gravityFlag = isLeft ? Gravity.LEFT : Gravity.RIGHT;

        //添加布局
        if (!mIsInit) {
            // destroyLayout has just cleared mIsInit, so each call re-adds this handle to the
            // OFDView, wrap-sized and pinned to the chosen side.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = gravityFlag;
            this.mOFDView.addView(this, lp);
        }

        if (mScrollBar != null) {
            addView(this.mScrollBar);
        }
        mIsInit = true;

        setVisibility(GONE);
    }

    /**
     * 销毁布局
     */
    public void destroyLayout() {
        if (!mIsInit) {
            return;
        }

        removeView(this.mScrollBar);
        mOFDView.removeView(this);

        mIsInit = false;
    }

    public boolean isShow() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        if (isShow()) {
            return;
        }
        executeAnimation(true);
    }

    public void hide() {
        executeAnimation(false);
    }

    /**
     * 隐藏handle
     */
    public void hideDelayed() {
        //表示不隐藏
        if (mHideDelayedSecond == -1) {
            return;
        }
        // The delay is mHideDelayedSecond ms, which is 2000 unless initLayout set another value.
        handler.postDelayed(hidePageScrollerRunnable, mHideDelayedSecond);
    }

    private Handler handler = new Handler();

    /**
     * 隐藏控制器
     */
    private Runnable hidePageScrollerRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no pages, or with a document that fits the view, dragging is ignored.
        if (!isOFDViewReady()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                executeAnimation(true);
                mOFDView.stopFling();
                handler.removeCallbacks(hidePageScrollerRunnable);
                // Keeps the finger's distance from the handle top, so the handle does not jump to
                // sit under the finger.
                mCurrentPos = event.getRawY() - getY();
                //记录按下位置后按移动继续处理
            case MotionEvent.ACTION_MOVE:
                // The fraction of the travel range at which the handle top would sit. E.g. rawY
                // 550, mCurrentPos 100, content height 1100 and handle 100 give 450/1000 = 0.45,
                // which is then clamped to [0, 1].
                float positionOffset = (event.getRawY() - mCurrentPos) / (mOFDView.getContentRect().height() - getHeight());
                positionOffset = MathUtils.limit(positionOffset, 0, 1);

                float moveX;
                float moveY ;
                if(mOFDView.isSwipeVertical()){
                    // The scroll range is getVerticalPageTop(pageCount) less one divider and the
                    // visible height. It is negated and scaled by the fraction, and the other axis
                    // keeps its current offset.
                    moveY = -(mOFDView.getVerticalPageTop(mOFDView.getPageCount()) - mOFDView.getDivider() - mOFDView.getContentRect().height()) * positionOffset;
                    moveX = mOFDView.getCurrentXOffset();
                } else {
                    moveX = -(mOFDView.getHorizontalPageLeft(mOFDView.getPageCount()) - mOFDView.getDivider() - mOFDView.getContentRect().width()) * positionOffset;
                    moveY = mOFDView.getCurrentYOffset();
                }

                mOFDView.moveTo(moveX, moveY, true);
                mOFDView.loadPages();
                mOFDView.updaterPage();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                // Release schedules the fade-out; rectifyScalePage runs only here, not on each
                // move.
                hideDelayed();
                mOFDView.loadPages();
                mOFDView.rectifyScalePage();
                return true;

        }
        return super.onTouchEvent(event);
    }

    private boolean isOFDViewReady() {
        return mOFDView != null && mOFDView.getPageCount() > 0 && !mOFDView.documentFitsView();
    }

    public void executeAnimation(final boolean show) {
        // A request that arrives while a fade is running is dropped, not queued.
        if (mAnimation != null && isAnimRunning) {
            return;
        }

        if (show) {
            mAnimation = new AlphaAnimation(0f, 1f);
        } else {
            mAnimation = new AlphaAnimation(1f, 0f);
        }
        mAnimation.setDuration(300);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimRunning = true;
                if (show)
                    setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!show)
                    setVisibility(GONE);
                isAnimRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(mAnimation);
    }

}
