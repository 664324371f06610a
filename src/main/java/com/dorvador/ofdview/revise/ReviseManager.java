/*
 * Runs the revision panel inside OFDView's drawing and touch handling. getReviseAnnotation
 * collects the revision annotations of the visible pages into a sorted list; onDraw clears
 * mReviseBeans and draws the models that are not hidden through DrawReviseUtils; taps and linking
 * then look up entries in mReviseBeans. startAnimation animates the panel width between 0 and the
 * view's maximum, but only openRevise changes mIsOpenRevise, which gates drawing. The scroll
 * position lives in the static totalOffsetY and is clamped by limitOffset against the content
 * height measured in the last onDraw, so a draw must come before hits and scroll limits are
 * correct.
 */
package com.dorvador.ofdview.revise;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.interfaces.AnimationListener;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.models.ReviseBean;
import com.dorvador.ofdview.tools.DataWrapper;
import com.dorvador.ofdview.tools.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 修订栏：the revision panel on the right of the view. It lists the revision annotations of the
 * visible pages (sorted by page and position), draws them with DrawReviseUtils, scrolls with the
 * finger, and slides open and shut like the text panel does.
 */
public class ReviseManager implements GestureDetector.OnGestureListener {
    /** How far the list is scrolled (0 or less); entries record their rects with it. */
    public static float totalOffsetY;

    private final OFDView mOFDView;
    private final GestureDetector mGestureDetector;
    private DrawReviseUtils mDrawReviseUtils;
    private final Paint mBgPaint = new Paint();
    /**
     * Filled only by getReviseAnnotation; hidden models stay in the list and are skipped at draw
     * time.
     */
    private final List<AnnotationModel> mReviseAnnotationList = new ArrayList<>();
    /**
     * Cleared at the start of every onDraw; onSingleTapUp and setConnectAnnotationModel search it,
     * so it reflects the latest frame.
     */
    private final List<ReviseBean> mReviseBeans = new ArrayList<>();
    /**
     * Current panel width in pixels, driven frame by frame by the animation; 0 means fully shut.
     */
    private float mReviseWidth;
    private float mReviseWidthRatio = 0.3f;
    /**
     * Set true when an openRevise animation starts opening and false once one finishes closing;
     * while it is false onDraw draws nothing, even if the width is above 0.
     */
    private boolean mIsOpenRevise;
    private boolean mScaling;
    private boolean mRepeatClick;
    private float mOFDViewOffsetX;
    private float mOFDViewOffsetY;
    private float mReviseOffsetX;
    private float mReviseOffsetY;
    /**
     * Height of the entries drawn in the last onDraw; it stays 0 until the first draw, which makes
     * limitOffset allow no scrolling.
     */
    private float mContentHeight;
    private int mWidth;
    private int mHeight;
    /**
     * The last animation started; open and slide calls are ignored while it runs.
     */
    private ValueAnimator valueAnimator;

    public ReviseManager(OFDView ofdView) {
        this.mOFDView = ofdView;
        mGestureDetector = new GestureDetector(ofdView.getContext(), this);
        mBgPaint.setColor(Color.WHITE);
        mBgPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Built on first use and reused afterwards; it receives this manager as well as the view.
     */
    private DrawReviseUtils getDrawReviseUtils() {
        if (mDrawReviseUtils == null) {
            mDrawReviseUtils = new DrawReviseUtils(mOFDView, this);
        }
        return mDrawReviseUtils;
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
    }

    /**
     * Right-aligned strip as wide as mReviseWidth: with w=1080 and a width of 300 it spans x 780
     * to 1080 at full height.
     */
    public RectF getReviseRect() {
        return new RectF(mWidth - mReviseWidth, 0, mWidth, mHeight);
    }

    public boolean isOpenRevise() {
        return mIsOpenRevise;
    }

    /** Follows the width, so a panel partly slid out counts as shown. */
    public boolean isOpenReviseView() {
        return mReviseWidth > 0;
    }

    public float getReviseWidth() {
        return mReviseWidth;
    }

    /**
     * Called on each animation frame, so every width step triggers a redraw.
     */
    public void setReviseWidth(float width) {
        mReviseWidth = width;
        mOFDView.redraw();
    }

    public float getReviseWidthRatio() {
        return mReviseWidthRatio;
    }

    public void setScaling(boolean scaling) {
        mScaling = scaling;
    }

    public void setRepeatClick(boolean repeatClick) {
        mRepeatClick = repeatClick;
    }

    public void setOFDViewOffsetXY(float ofdViewOffsetX, float ofdViewOffsetY) {
        mOFDViewOffsetX = ofdViewOffsetX;
        mOFDViewOffsetY = ofdViewOffsetY;
        mOFDView.redraw();
    }

    /** Moves the list: the y offset is where the list's top is drawn (0 = not scrolled). */
    public void setReviseOffsetXY(float reviseOffsetX, float reviseOffsetY) {
        mReviseOffsetX = reviseOffsetX;
        mReviseOffsetY = reviseOffsetY;
        // Also writes the static totalOffsetY, which is shared by every ReviseManager and is what
        // onDraw translates by.
        totalOffsetY = reviseOffsetY;
        mOFDView.redraw();
    }

    public float getOffsetY() {
        return totalOffsetY;
    }

    public List<ReviseBean> getReviseBeans() {
        return mReviseBeans;
    }

    public List<AnnotationModel> getReviseAnnotationList() {
        return mReviseAnnotationList;
    }

    public Paint getReviseLinePaint(boolean active) {
        return getDrawReviseUtils().getReviseLinePaint(active);
    }

    public Paint getReviseTriaPaint(boolean active) {
        return getDrawReviseUtils().getReviseTriaPaint(active);
    }

    public AnnotationModel getConnectAnnotationModel() {
        return getDrawReviseUtils().getConnectAnnotationModel();
    }

    /**
     * Marks the revision linked to the selected content; needToWrite also scrolls the list so its
     * entry is in view.
     */
    public void setConnectAnnotationModel(AnnotationModel connectAnnotationModel, boolean needToWrite) {
        getDrawReviseUtils().setConnectAnnotationModel(connectAnnotationModel);
        if (needToWrite && connectAnnotationModel != null) {
            for (ReviseBean bean : mReviseBeans) {
                // A bean counts only if it has a rect, that is, once it has been drawn at least
                // once.
                if (connectAnnotationModel.equals(bean.getAnnotationModel()) && bean.getAllRectf() != null) {
                    RectF r = bean.getAllRectf();
                    // top < 0 or bottom > mHeight puts the entry outside the panel. Shifting the
                    // offset by -r.top brings its top to the panel's top: an offset of -200 and
                    // r.top of -50 give -150, which limitOffset then clamps.
                    if (r.top < 0 || r.bottom > mHeight) {
                        setReviseOffsetXY(mReviseOffsetX, limitOffset(totalOffsetY - r.top));
                    }
                    // Only the first matching bean is used.
                    break;
                }
            }
        }
        mOFDView.redraw();
    }

    /** Shows (hide false) or hides the revision of page and id in the list. */
    public void hideReviseRemark(int page, long id, boolean hide) {
        // Every model matching page and id is changed, not just the first one.
        for (AnnotationModel model : mReviseAnnotationList) {
            if (model.getPage() == page && model.getId() == id) {
                model.setHide(hide);
            }
        }
        mOFDView.redraw();
    }

    /** Reloads the revision annotations of the visible pages. */
    public void getReviseAnnotation() {
        // Cleared first, so with no document the list ends up empty and the method returns without
        // a redraw.
        mReviseAnnotationList.clear();
        Document document = mOFDView.getDocument();
        if (document == null) return;
        for (int page : mOFDView.getVisiblePages()) {
            List<OFDAnnotation> annotations = document.getOFDAnnotationByPage(page);
            if (annotations == null) continue;
            for (OFDAnnotation annotation : annotations) {
                // Only subtypes that Utils.isReviseMode accepts enter the list; a null model from
                // DataWrapper is dropped.
                if (!Utils.isReviseMode(annotation.getSubtype())) continue;
                AnnotationModel model = DataWrapper.getAnnotationModel(mOFDView, document, annotation);
                if (model != null) mReviseAnnotationList.add(model);
            }
        }
        // Sorted with AnnotationModel's own ordering, which sets the order the entries are drawn
        // in.
        Collections.sort(mReviseAnnotationList);
        mOFDView.redraw();
    }

    public void openRevise(boolean openRevise, AnimationListener animationListener) {
        // A call made while an animation runs is dropped rather than queued, and its listener is
        // never called.
        if (valueAnimator != null && valueAnimator.isRunning()) return;
        // Opening reloads the list first, so the panel shows the pages visible now; closing keeps
        // the list.
        if (openRevise) getReviseAnnotation();
        startAnimation(openRevise, animationListener, true);
    }

    public void slideReviseView(boolean reviseView, AnimationListener animationListener) {
        if (valueAnimator != null && valueAnimator.isRunning()) return;
        // Moves the width only; mIsOpenRevise is left as it is.
        startAnimation(reviseView, animationListener, false);
    }

    /** Slides the panel shut when it is shown, out when it is not. */
    public void slideReviseView(AnimationListener animationListener) {
        slideReviseView(!isOpenReviseView(), animationListener);
    }

    private void startAnimation(final boolean open, final AnimationListener animationListener, final boolean isChangeState) {
        float target = open ? mOFDView.getReviseMaxWidth() : 0;
        // Starting from the current width rather than 0 keeps the motion continuous when the panel
        // is partly out.
        valueAnimator = ValueAnimator.ofFloat(mReviseWidth, target);
        valueAnimator.setDuration(400);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setReviseWidth((float) animation.getAnimatedValue());
                if (animationListener != null) animationListener.onAnimationUpdate(animation);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Opening sets the state at the start, closing at the end.
                if (isChangeState && open) mIsOpenRevise = true;
                if (animationListener != null) animationListener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Leaving the state true until a close ends lets onDraw keep drawing the panel
                // while it shrinks. Android also calls onAnimationEnd after a cancel, so the state
                // is set to the target then too.
                if (isChangeState) mIsOpenRevise = open;
                if (animationListener != null) animationListener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (animationListener != null) animationListener.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (animationListener != null) animationListener.onAnimationRepeat(animation);
            }
        });
        valueAnimator.start();
    }

    /** Draws the panel and its entries; nothing while closed or while the page is pinch-scaled. */
    public void onDraw(Canvas canvas) {
        // Because mIsOpenRevise gates drawing, a panel slid out by slideReviseView alone is drawn
        // only if an earlier openRevise opened it.
        if (!mIsOpenRevise || mReviseWidth <= 0 || mScaling) return;
        RectF rect = getReviseRect();
        int save = canvas.save();
        // The clip keeps entries scrolled past the panel's edges from painting over the page.
        canvas.clipRect(rect);
        canvas.drawRect(rect, mBgPaint);
        // After this translate the entries are drawn in panel coordinates with the scroll applied:
        // x 0 is the panel's left edge.
        canvas.translate(rect.left, totalOffsetY);
        DrawReviseUtils drawReviseUtils = getDrawReviseUtils();
        // The draw top restarts at 0 every frame; after the loop getTempDrawTop gives the height
        // the entries used, which is kept for limitOffset.
        drawReviseUtils.setDrawTop(0);
        // Cleared before drawing, so nothing from an earlier frame stays in the list.
        mReviseBeans.clear();
        for (AnnotationModel model : mReviseAnnotationList) {
            if (model.isHide()) continue;
            drawReviseUtils.drawContentAnnotation(canvas, model);
        }
        mContentHeight = drawReviseUtils.getTempDrawTop();
        canvas.restoreToCount(save);
    }

    public boolean onGestureTouch(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    private float limitOffset(float offsetY) {
        // Offsets range from min(0, mHeight - mContentHeight) up to 0. With mHeight 1000 and
        // content 1600, -900 clamps to -600 and +50 to 0; content shorter than the panel pins the
        // offset at 0.
        float min = Math.min(0, mHeight - mContentHeight);
        return Math.max(min, Math.min(0, offsetY));
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the down event, so onGestureTouch reports it as handled.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /** A tap on an entry links it (its revision on the page is drawn as the selected one). */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // x is made panel-relative by subtracting the panel's left edge; y is compared as the raw
        // view y.
        float x = e.getX() - getReviseRect().left;
        for (ReviseBean bean : mReviseBeans) {
            if (bean.getAllRectf() != null && bean.getAllRectf().contains(x, e.getY())) {
                // While repeat clicks are set, a hit is consumed without changing the link.
                if (mRepeatClick) return true;
                // Passing false means a tap never scrolls the list.
                setConnectAnnotationModel(bean.getAnnotationModel(), false);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is the previous y minus the current y, so a finger moving up lowers the
        // offset: -100 with distanceY 30 gives -130 before clamping.
        setReviseOffsetXY(mReviseOffsetX, limitOffset(totalOffsetY - distanceY));
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returning false leaves flings unhandled, so the list scrolls only while the finger
        // moves.
        return false;
    }
}
