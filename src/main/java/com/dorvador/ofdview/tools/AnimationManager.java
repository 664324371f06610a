/*
 * Drives every animated move of an OFDView: tweened pans on x, y or both, zoom tweens, a tween of
 * the revise offset, and Scroller-based flings for both the document and the revise offset. Each
 * start method first calls stopAll, then builds a ValueAnimator and attaches one inner-class
 * instance as both its update and lifecycle listener. Update callbacks push positions into the
 * view through moveTo, zoomCenteredTo or setReviseOffsetXY. Lifecycle callbacks switch the shared
 * isScroll flag that isScrolling reports. Fling animators only tick from 0 to 1, and each frame
 * reads the position from the shared scroller.
 */
package com.dorvador.ofdview.tools;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import android.support.annotation.NonNull;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.interfaces.AnimationListener;

/**
 * 动画管理器
 */
public class AnimationManager {

    /**
     * Holds the current tween (x, y, xy, zoom or sign-view move); stopAll cancels it and nulls it,
     * so only the latest tween keeps driving the view.
     */
    private ValueAnimator animation;
    /**
     * Clock animator for the two fling kinds; its 0-to-1 value is never read, it only supplies
     * per-frame callbacks while scroller supplies the position.
     */
    private ValueAnimator flingAnimation;
    private OFDView mOFDView;
    private Scroller scroller;
    /**
     * One flag shared by all animators here; because stopAll runs before each start, the old
     * animator's cancel clears it before the new one's start sets it again.
     */
    private boolean isScroll;
    /**
     * Set by a horizontal fling that finds its starting offset outside the page's allowed range;
     * it stays set until that fling's end callback, and while set isScrolling reports false.
     */
    private boolean isOffset;

    public AnimationManager(OFDView mOFDView) {
        this.mOFDView = mOFDView;

        // Scroller with the default interpolator (null) and flywheel on; FlingAnimation and
        // FlingReviseAnimation read its curve back on each frame.
        scroller = new Scroller(this.mOFDView.getContext(), null, true);
        scroller.setFriction(0.005f);
    }

    /**
     * x轴滑动动画
     *
     * @param xFrom
     * @param xTo
     * @param listener
     */
    public void startXAnimation(float xFrom, float xTo, final AnimationListener listener, boolean isRectify) {

        // Cancelling first means the old listener's cancel callback clears isScroll before this
        // animator's start callback sets it again.
        stopAll();

        animation = ValueAnimator.ofFloat(xFrom, xTo);
        animation.setInterpolator(new DecelerateInterpolator());
        // A single adapter serves as both update and lifecycle listener, so the per-frame moves
        // and the end-of-pan refresh share the caller's listener and isRectify setting.
        XAnimation listenerAdapter = new XAnimation(listener, isRectify);
        animation.addUpdateListener(listenerAdapter);
        animation.addListener(listenerAdapter);
        // Takes 300 ms, or 0 when isIflyetkWrite() is true, in which case the animator lands on
        // xTo at its first frame.
        animation.setDuration(getDuration());
        animation.start();
    }

    /**
     * y轴滑动动画
     *
     * @param yFrom
     * @param yTo
     * @param listener
     * @param resilience
     */
    public void startYAnimation(float yFrom, float yTo, final AnimationListener listener, boolean resilience, boolean isRectify) {

        stopAll();

        animation = ValueAnimator.ofFloat(yFrom, yTo);
        animation.setInterpolator(new DecelerateInterpolator());
        // resilience is passed to the four-argument moveTo on every frame; only y animates, and x
        // is re-read from the view each frame.
        YAnimation listenerAdapter = new YAnimation(listener, resilience, isRectify);
        animation.addUpdateListener(listenerAdapter);
        animation.addListener(listenerAdapter);
        animation.setDuration(getDuration());
        animation.start();
    }

    /**
     * x、y轴滑动动画
     *
     * @param xFrom
     * @param yFrom
     * @param xTo
     * @param yTo
     * @param resilience
     */
    public void startXYAnimation(float xFrom, float yFrom, float xTo, float yTo, boolean resilience, boolean isRectify) {

        stopAll();

        // Both endpoints are wrapped in Point so that one animator moves x and y together through
        // PointEvaluator, using the same fraction on each axis.
        Point point01 = new Point(xFrom, yFrom);
        Point point02 = new Point(xTo, yTo);
        animation = ValueAnimator.ofObject(new PointEvaluator(), point01, point02);
        animation.setInterpolator(new DecelerateInterpolator());
        XYAnimation listenerAdapter = new XYAnimation(resilience, isRectify);
        animation.addUpdateListener(listenerAdapter);
        animation.addListener(listenerAdapter);
        animation.setDuration(getDuration());
        animation.start();
    }

    /**
     * 放大缩小动画
     *
     * @param centerX
     * @param centerY
     * @param zoomFrom
     * @param zoomTo
     */
    public void startZoomAnimation(float centerX, float centerY, float zoomFrom, float zoomTo) {

        stopAll();

        // The animated value is the absolute target zoom, not a factor; ZoomAnimation derives the
        // per-frame factor itself.
        animation = ValueAnimator.ofFloat(zoomFrom, zoomTo);
        animation.setInterpolator(new DecelerateInterpolator());
        // The pivot page is fixed when ZoomAnimation is built here, before the first frame changes
        // the zoom.
        ZoomAnimation listenerAdapter = new ZoomAnimation(centerX, centerY);
        animation.addUpdateListener(listenerAdapter);
        animation.addListener(listenerAdapter);
        animation.setDuration(getDuration());
        animation.start();
    }

    /**
     * 惯性滑动
     *
     * @param xOffset
     * @param yOffset
     * @param velocityX
     * @param velocityY
     */
    public void startFlingAnimation(int xOffset, int yOffset, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {

        stopAll();

        flingAnimation = ValueAnimator.ofFloat(0, 1);
        // The listener receives the same xOffset/yOffset that the fling starts from, so its first
        // per-frame delta is measured from the fling's origin.
        FlingAnimation listenerAdapter = new FlingAnimation(xOffset, yOffset);
        flingAnimation.addUpdateListener(listenerAdapter);
        flingAnimation.addListener(listenerAdapter);
        // The x bounds are widened on both sides by getReviseMaxWidth(); for example, minX 0 and
        // maxX 500 with a revise max width of 80 let the fling range over -80..580.
        scroller.fling(xOffset, yOffset, velocityX, velocityY,
                minX - mOFDView.getReviseMaxWidth(), maxX + mOFDView.getReviseMaxWidth(), minY, maxY);
        // Must follow scroller.fling, because getScrollerDuration reads the duration that fling
        // just computed, so the clock lasts exactly as long as the curve.
        flingAnimation.setDuration(getScrollerDuration());
        flingAnimation.start();
    }

    public void startFlingReviseAnimation(int yOffset, int velocityY, int minY, int maxY) {

        stopAll();

        flingAnimation = ValueAnimator.ofFloat(0, 1);
        FlingReviseAnimation listenerAdapter = new FlingReviseAnimation();
        flingAnimation.addUpdateListener(listenerAdapter);
        flingAnimation.addListener(listenerAdapter);
        // Only y moves here. The x range is 0..0, and the fling stays within minY..maxY.
        scroller.fling(0, yOffset, 0, velocityY,
                0, 0, minY, maxY);
        flingAnimation.setDuration(getScrollerDuration());
        flingAnimation.start();
    }

    public void startMoveSignView(float yFrom, float yTo){

        stopAll();

        // Animates the revise offset's y from yFrom to yTo with x held at 0, like
        // FlingReviseAnimation but as a 300 ms (or 0) tween instead of a scroller curve.
        animation = ValueAnimator.ofFloat(yFrom, yTo);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                mOFDView.setReviseOffsetXY(0, (float)animation.getAnimatedValue());

                mOFDView.redraw();
            }
        });
        // Only isScroll is tracked here; unlike the page animations, end and cancel do no page
        // update and no scroll-bar hiding.
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                isScroll = true;
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                isScroll = false;
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                isScroll = false;
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });
        animation.setDuration(getDuration());
        animation.start();
    }

    /**
     * 停止所有动画
     */
    public void stopAll() {
        // Cancelling a running ValueAnimator calls its listener's onAnimationCancel and then
        // onAnimationEnd, so the adapters' end work (page refresh, scale end) also runs when
        // stopping.
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        // Flings are stopped too, so after any start method at most one animator is running across
        // both fields.
        stopFling();
    }

    /**
     * 是否有阅读器批注打开标志(若有,则不执行动画)
     *
     * @return
     */
    private int getDuration() {
        // Returns 300 ms normally and 0 when isIflyetkWrite() is true, which makes each tween jump
        // to its end value on its first frame.
        return mOFDView.isIflyetkWrite() ? 0 : 300;
    }

    /**
     * 是否有阅读器批注打开标志(若有,则不执行动画)
     *
     * @return
     */
    private int getScrollerDuration() {
        // Uses the same switch as getDuration, but the normal value is the Scroller's duration for
        // its last fling, so it is only meaningful after scroller.fling.
        return mOFDView.isIflyetkWrite() ? 0 : scroller.getDuration();
    }

    public void stopFling() {
        if (flingAnimation != null) {
            // forceFinished marks the scroller finished, so the isFinished checks in both fling
            // listeners skip their step on later frames; FlingAnimation relies on this when it
            // calls stopFling from its own update.
            scroller.forceFinished(true);
            flingAnimation.cancel();
            flingAnimation = null;
        }
    }

    /**
     * 是否正在滑动
     *
     * @return
     */
    public boolean isScrolling() {
        // The non-short-circuit & gives the same result as &&: true only while an animation runs
        // and no out-of-range horizontal fling has set isOffset.
        return isScroll & !isOffset;
    }

    /**
     * X轴滑动动画监听
     */
    class XAnimation implements AnimatorUpdateListener, Animator.AnimatorListener {

        private AnimationListener animationListener;
        private boolean isRectify;

        public XAnimation(AnimationListener listener, boolean isRectify) {
            this.animationListener = listener;
            this.isRectify = isRectify;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated value is an absolute x offset; y is re-read from the view, so only x
            // changes.
            float xOffset = (float) animation.getAnimatedValue();
            mOFDView.moveTo(xOffset, mOFDView.getCurrentYOffset(), false);
            if (animationListener != null) {
                animationListener.onAnimationUpdate(animation);
            }
            // With isRectify set, the touch scroll listener's onRectify is called on every frame,
            // after the caller's own listener.
            if (isRectify && mOFDView.getOnTouchScrollListener() != null){
                mOFDView.getOnTouchScrollListener().onRectify();
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            isScroll = true;
            if (animationListener != null) {
                animationListener.onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isScroll = false;
            // updaterPage and loadPages run before the caller's onAnimationEnd, so the caller
            // already sees the refreshed view.
            mOFDView.updaterPage();
            mOFDView.loadPages();
            if (animationListener != null) {
                animationListener.onAnimationEnd(animation);
            }
            mOFDView.hideScrollBarDelayed();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // No page refresh happens here; on a cancel of a running animation, the onAnimationEnd
            // that Android calls next does it.
            isScroll = false;
            if (animationListener != null) {
                animationListener.onAnimationCancel(animation);
            }
            mOFDView.hideScrollBarDelayed();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            if (animationListener != null) {
                animationListener.onAnimationRepeat(animation);
            }
        }
    }

    /**
     * Y轴滑动动画监听
     */
    class YAnimation implements AnimatorUpdateListener, Animator.AnimatorListener {

        private AnimationListener animationListener;
        private boolean isRectify;
        /**
         * Forwarded to the four-argument moveTo on each frame; XAnimation uses the three-argument
         * form.
         */
        private boolean resilience;

        public YAnimation(AnimationListener listener, boolean resilience, boolean isRectify) {
            this.animationListener = listener;
            this.resilience = resilience;
            this.isRectify = isRectify;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float yOffset = (float) animation.getAnimatedValue();
            mOFDView.moveTo(mOFDView.getCurrentXOffset(), yOffset, false, resilience);
            if (animationListener != null) {
                animationListener.onAnimationUpdate(animation);
            }
            if (isRectify && mOFDView.getOnTouchScrollListener() != null){
                mOFDView.getOnTouchScrollListener().onRectify();
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            isScroll = true;
            if (animationListener != null) {
                animationListener.onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isScroll = false;
            mOFDView.updaterPage();
            mOFDView.loadPages();
            if (animationListener != null) {
                animationListener.onAnimationEnd(animation);
            }
            mOFDView.hideScrollBarDelayed();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Unlike XAnimation, the cancel path refreshes pages itself, so the refresh runs in
            // this callback as well as in the onAnimationEnd that follows it.
            isScroll = false;
            mOFDView.updaterPage();
            mOFDView.loadPages();
            if (animationListener != null) {
                animationListener.onAnimationCancel(animation);
            }
            mOFDView.hideScrollBarDelayed();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            if (animationListener != null) {
                animationListener.onAnimationRepeat(animation);
            }
        }
    }

    /**
     * X、Y轴滑动动画监听
     */
    class XYAnimation implements AnimatorUpdateListener, Animator.AnimatorListener {

        boolean resilience;
        boolean isRectify;

        public XYAnimation(boolean resilience, boolean isRectify) {
            this.resilience = resilience;
            this.isRectify = isRectify;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // PointEvaluator returns a new Point each frame, so the cast value belongs to this
            // frame alone.
            Point point = (Point) animation.getAnimatedValue();
            // Passes true as moveTo's third argument, where X and Y animations pass false; no
            // caller listener is notified because none is taken.
            mOFDView.moveTo(point.getX(), point.getY(), true, resilience);
            if (isRectify && mOFDView.getOnTouchScrollListener() != null){
                mOFDView.getOnTouchScrollListener().onRectify();
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            isScroll = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isScroll = false;
            mOFDView.updaterPage();
            mOFDView.loadPages();
            mOFDView.hideScrollBarDelayed();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isScroll = false;
            mOFDView.hideScrollBarDelayed();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * 放大缩小动画监听
     */
    class ZoomAnimation implements AnimatorUpdateListener, Animator.AnimatorListener {

        private final float centerX;
        private final float centerY;
        /**
         * The page index is fixed at construction, so every frame zooms around the same page even
         * as the offsets change.
         */
        private int page;
        /**
         * Set in onAnimationCancel and read in onAnimationEnd, which Android also calls after a
         * cancel, so that stopped zooms skip rectifyScalePage.
         */
        private boolean isCancel;

        public ZoomAnimation(float centerX, float centerY) {
            this.centerX = centerX;
            this.centerY = centerY;

            if (mOFDView.isSwipeVertical()) {
                // Picks the page under the pivot from the absolute offset plus the pivot; for
                // example, a y offset of -1200 with centerY 300 queries getPagePivotY(1500).
                page = mOFDView.getPagePivotY(Math.abs(mOFDView.getCurrentYOffset()) + centerY);
            } else {
                page = mOFDView.getPagePivotX(Math.abs(mOFDView.getCurrentXOffset()) + centerX);
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float scale = (float) animation.getAnimatedValue();
            // The ratio of the new zoom to the current one, taken before zoomCenteredTo applies
            // the new value; for example, zoom 1.0 and value 1.25 give 1.25, and a next value of
            // 1.5 gives 1.2.
            float delta = scale / mOFDView.getZoom();

            mOFDView.zoomCenteredTo(scale, new PointF(centerX, centerY), page);
            PointF calculateDragOffsetXY = new PointF(centerX, centerY);
            // onScale gets the relative step at the same pivot right after the absolute zoom is
            // set, so the view receives both on every frame.
            mOFDView.onScale(calculateDragOffsetXY, delta);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isScroll = false;
            isCancel = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isScroll = false;
            PointF calculateDragOffsetXY = new PointF(centerX, centerY);
            // onScaleEnd and loadPages run on both normal end and cancel; only rectifyScalePage
            // depends on isCancel.
            mOFDView.onScaleEnd(calculateDragOffsetXY);
            mOFDView.loadPages();
            if (!isCancel) {
                mOFDView.rectifyScalePage();
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            isScroll = true;
            PointF calculateDragOffsetXY = new PointF(centerX, centerY);
            // onScaleBegin here and onScaleEnd in onAnimationEnd bracket the per-frame onScale
            // calls with the same pivot.
            mOFDView.onScaleBegin(calculateDragOffsetXY);
        }
    }

    /**
     * 计算点
     */
    public class PointEvaluator implements TypeEvaluator<Point> {

        @Override
        public Point evaluate(float fraction, Point startValue, Point endValue) {
            // Linear interpolation on the already-interpolated fraction: start (0, 0), end (100,
            // 40) and fraction 0.5 give (50, 20).
            float x = startValue.getX() + (endValue.getX() - startValue.getX()) * fraction;
            float y = startValue.getY() + (endValue.getY() - startValue.getY()) * fraction;
            return new Point(x, y);
        }
    }

    /**
     * 惯性滑动监听
     */
    class FlingAnimation implements AnimatorUpdateListener, Animator.AnimatorListener {

        /**
         * Scroller position seen on the previous frame; each frame moves the view by the
         * difference to the new position, not to an absolute value.
         */
        private int lastX;
        private int lastY;
        //xOffset是图片左边与屏幕左边的距离，负数表示图片在屏幕左外侧，正数表示图片在屏幕内
        float xOffset;

        public FlingAnimation(int xOffset, int yOffset) {
            lastX = xOffset;
            lastY = yOffset;

            // Captured once at fling start and checked by the horizontal branch on every frame, so
            // a fling that starts outside the page's range stays inert for its whole run.
            this.xOffset = mOFDView.getCurrentXOffset();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            if (mOFDView.isSwipeVertical()) {
                if (!scroller.isFinished()) {
                    // computeScrollOffset advances the scroller to the current time; getCurrX and
                    // getCurrY are read after it.
                    scroller.computeScrollOffset();

                    // The per-frame delta is last minus current: lastY 100 and currY 80 give
                    // consumed[1] = 20, which is later subtracted from the view's y offset.
                    float[] consumed = new float[]{lastX - scroller.getCurrX(), lastY - scroller.getCurrY()};
                    // startNestedScroll receives the raw deltas before the clamping below uses
                    // them.
                    mOFDView.startNestedScroll(consumed);

                    float offsetX = 0;//滑动距离
                    float offsetY = 0;//滑动距离
                    // With revise or text open, movement goes to contentRect first, and only what
                    // it can't absorb moves the document. The rect's left is kept at or below 0,
                    // and its right at or above measuredWidth - reviseWidth. For example, left -10
                    // with consumed[0] -30 clamps offsetX to -10, so the rect shifts to left 0 and
                    // the document x moves by 20.
                    if (mOFDView.isOpenRevise() || mOFDView.isOpenText()) {
                        offsetX = consumed[0];
                        offsetY = consumed[1];
                        float mOffsetWidth = mOFDView.getContentRect().left - offsetX;
                        if (mOffsetWidth > 0) {
                            offsetX = mOFDView.getContentRect().left;
                        } else if (mOFDView.getContentRect().right - offsetX < mOFDView.getMeasuredWidth() - mOFDView.getReviseWidth()) {
                            offsetX = mOFDView.getContentRect().right - mOFDView.getMeasuredWidth() + mOFDView.getReviseWidth();
                        }

                        // The same clamp on y keeps top at or below 0 and bottom at or above
                        // measuredHeight - textHeight.
                        float offsetY1 = mOFDView.getContentRect().top - offsetY;
                        if (offsetY1 > 0) {
                            offsetY = mOFDView.getContentRect().top;
                        } else if (mOFDView.getContentRect().bottom - offsetY < mOFDView.getMeasuredHeight() - mOFDView.getTextHeight()) {
                            offsetY = mOFDView.getContentRect().bottom - mOFDView.getMeasuredHeight() + mOFDView.getTextHeight();
                        }
                        mOFDView.getContentRect().offset(-offsetX, -offsetY);
                    }

                    float currentYOffset = mOFDView.getCurrentYOffset();
                    // Let E be getVerticalPageTop(getPageCount()) and H the content height. The y
                    // step runs only while the offset lies between H - bottomCover - E and the top
                    // cover; otherwise y keeps its current value and only x moves.
                    if (
                            mOFDView.getCurrentYOffset() <= mOFDView.getTopCoverHeight()
                                    &&
                                    (mOFDView.getCurrentYOffset() + mOFDView.getVerticalPageTop(mOFDView.getPageCount())) >= (mOFDView.getContentRect().height() - mOFDView.getBottomCoverHeight())

                    ) {
                        currentYOffset = mOFDView.getCurrentYOffset() - consumed[1] + offsetY;
                        RectF contentRect = mOFDView.getContentRect();
                        // When E is smaller than H and either cover exceeds half the spare space,
                        // y is clamped between the covers; otherwise y is fixed at the centre. For
                        // example, H 1000 and E 600 give gap 200, and covers of 50 pin the offset
                        // at 200.
                        if (mOFDView.getVerticalPageTop(mOFDView.getPageCount()) < contentRect.height()) {
                            float gap = (contentRect.height() - mOFDView.getVerticalPageTop(mOFDView.getPageCount())) / 2f;

                            if (mOFDView.getTopCoverHeight() > gap || mOFDView.getBottomCoverHeight() > gap) {
                                if (currentYOffset > mOFDView.getTopCoverHeight()) {
                                    currentYOffset = mOFDView.getTopCoverHeight();
                                }
                                if (currentYOffset < contentRect.height() - mOFDView.getBottomCoverHeight() - mOFDView.getVerticalPageTop(mOFDView.getPageCount())) {
                                    currentYOffset = contentRect.height() - mOFDView.getBottomCoverHeight() - mOFDView.getVerticalPageTop(mOFDView.getPageCount());
                                }
                            } else {
                                currentYOffset = (contentRect.height() - mOFDView.getVerticalPageTop(mOFDView.getPageCount())) / 2;
                            }
                        } else {
                            // When E fills H, hitting either cover clamps y and stops the fling;
                            // this frame still applies the clamped position below.
                            if (currentYOffset > mOFDView.getTopCoverHeight()) {
                                currentYOffset = mOFDView.getTopCoverHeight();
                                stopFling();
                            } else if (currentYOffset + mOFDView.getVerticalPageTop(mOFDView.getPageCount()) < contentRect.height() - mOFDView.getBottomCoverHeight()) {
                                currentYOffset = -mOFDView.getVerticalPageTop(mOFDView.getPageCount()) + contentRect.height() - mOFDView.getBottomCoverHeight();
                                stopFling();
                            }
                        }
                    }
                    // x moves by the negated delta plus the revise/text share computed above,
                    // which stays 0 when neither is open.
                    mOFDView.moveTo(mOFDView.getCurrentXOffset() - consumed[0] + offsetX, currentYOffset, false);

                    // lastX and lastY must advance after each applied frame, or the next delta
                    // would count the same distance again.
                    lastX = scroller.getCurrX();
                    lastY = scroller.getCurrY();

                    mOFDView.updaterPage();
                }
            } else {
                if (!scroller.isFinished()) {
                    scroller.computeScrollOffset();
                    float[] consumed = new float[]{lastX - scroller.getCurrX(), lastY - scroller.getCurrY()};
                    mOFDView.startNestedScroll(consumed);

                    float offsetX = 0;//滑动距离
                    float offsetY = 0;//滑动距离

                    RectF contentRect = mOFDView.getContentRect();

                    int currentPage = mOFDView.getCurrentPage();
                    if (mOFDView.isOpenRevise() || mOFDView.isOpenText()) {
                        offsetX = consumed[0];
                        offsetY = consumed[1];
                        float mOffsetWidth = contentRect.left - offsetX;
                        if (mOffsetWidth > 0) {
                            offsetX = contentRect.left;
                        } else if (contentRect.right - offsetX < mOFDView.getMeasuredWidth() - mOFDView.getReviseWidth()) {
                            offsetX = contentRect.right - mOFDView.getMeasuredWidth() + mOFDView.getReviseWidth();
                        }

                        float offsetY1 = mOFDView.getContentRect().top - offsetY;
                        if (offsetY1 > 0) {
                            offsetY = mOFDView.getContentRect().top;
                        } else if (mOFDView.getContentRect().bottom - offsetY < mOFDView.getMeasuredHeight() - mOFDView.getTextHeight()) {
                            offsetY = mOFDView.getContentRect().bottom - mOFDView.getMeasuredHeight() + mOFDView.getTextHeight();
                        }
                        contentRect.offset(-offsetX, -offsetY);
                        mOFDView.redraw();
                    }

                    // A missing size entry for the current page ends the frame without updating
                    // lastX/lastY or calling onFling, so the skipped distance is added to the next
                    // frame's delta.
                    float[] floats = mOFDView.getMapOptimalPagesWH().get(currentPage);
                    if (floats == null) {
                        return;
                    }

                    float realWidth = mOFDView.toCurrentScale(floats[0]);
                    float pageLeft = mOFDView.getHorizontalPageLeft(currentPage) + mOFDView.calculateGabW(currentPage, true);
                    float pageWidth = pageLeft + realWidth;

                    // A page that fits needs the captured xOffset to equal -|page left| exactly. A
                    // wider page needs it between -|pageWidth - content width| and -|page left|.
                    // Otherwise the frame sets isOffset, syncs lastX/lastY so no distance builds
                    // up, and returns without moving.
                    if (realWidth <= mOFDView.getContentRect().width()) {
                        if (xOffset != -Math.abs(mOFDView.getHorizontalPageLeft(currentPage))) {
                            isOffset = true;
                            lastX = scroller.getCurrX();
                            lastY = scroller.getCurrY();
                            return;
                        }
                    } else {
                        if (xOffset > -Math.abs(mOFDView.getHorizontalPageLeft(currentPage)) || xOffset < -Math.abs(pageWidth - contentRect.width())) {
                            isOffset = true;
                            lastX = scroller.getCurrX();
                            lastY = scroller.getCurrY();
                            return;
                        }
                    }
                    float currentXOffset = mOFDView.getCurrentXOffset() - consumed[0] + offsetX;
                    // A narrower page snaps x to the MathUtils.floor value of its negated left
                    // edge. A wider one is clamped between (int)-(pageWidth - content width) and
                    // MathUtils.floor(-pageLeft), where pageWidth is the right edge; for example,
                    // pageLeft 1000, realWidth 1500 and width 1000 give -1500..-1000.
                    if (realWidth < contentRect.width()) {
                        currentXOffset = MathUtils.floor(-mOFDView.getHorizontalPageLeft(currentPage));
                    } else {
                        if (
                                currentXOffset < (int) -(pageWidth - contentRect.width())
                        ) {
                            currentXOffset = (int) -(pageWidth - contentRect.width());
                        }
                        if (
                                currentXOffset > MathUtils.floor(-pageLeft)
                        ) {
                            currentXOffset = MathUtils.floor(-pageLeft);
                        }
                    }

                    // y is not clamped in horizontal mode; it follows the delta plus the
                    // revise/text share.
                    float currentYOffset = mOFDView.getCurrentYOffset() - consumed[1] + offsetY;

                    mOFDView.moveTo(currentXOffset, currentYOffset, false);
                    mOFDView.updaterPage();
                    lastX = scroller.getCurrX();
                    lastY = scroller.getCurrY();
                }
            }

            // onFling is reported for every frame that reaches this point, including frames after
            // the scroller has finished, but not for frames that returned early above.
            if (mOFDView.getOnTouchScrollListener() != null) {
                mOFDView.getOnTouchScrollListener().onFling();
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            isScroll = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // This is the only place isOffset is cleared; a cancel also reaches it, because
            // Android calls onAnimationEnd after onAnimationCancel.
            isScroll = false;
            isOffset = false;
            mOFDView.loadPages();
            mOFDView.hideScrollBarDelayed();

            if (mOFDView.getOnTouchScrollListener() != null) {
                mOFDView.getOnTouchScrollListener().onFlingEnd();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // onFlingEnd is not sent from here; on a cancel it comes from the onAnimationEnd that
            // follows.
            isScroll = false;
            mOFDView.hideScrollBarDelayed();

        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Revise-area fling: each frame writes the scroller's absolute y into the revise offset with x
     * 0, instead of applying a delta, so no last position is kept.
     */
    class FlingReviseAnimation implements AnimatorUpdateListener, Animator.AnimatorListener {

        @Override
        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
            if (!scroller.isFinished()) {
                scroller.computeScrollOffset();

                float currentYOffset = scroller.getCurrY();

                mOFDView.setReviseOffsetXY(0, currentYOffset);
                mOFDView.redraw();
            }
        }

        @Override
        public void onAnimationStart(@NonNull Animator animation) {
            isScroll = true;
        }

        @Override
        public void onAnimationEnd(@NonNull Animator animation) {
            isScroll = false;
        }

        @Override
        public void onAnimationCancel(@NonNull Animator animation) {
            isScroll = false;
        }

        @Override
        public void onAnimationRepeat(@NonNull Animator animation) {

        }
    }

    /**
     * 表示测量的点
     */
    class Point {

        float x;
        float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }
    }
}
