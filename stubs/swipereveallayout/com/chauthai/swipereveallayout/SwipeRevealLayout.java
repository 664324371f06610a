/*
 * Stand-in for chauthai SwipeRevealLayout (not the original): a FrameLayout with two children,
 * the first (e.g. a delete button) lying at the right edge under the second (the row). Dragging
 * the row to the left reveals the first child; let go, it snaps open past half its width, else
 * closed. setLockDrag(true) stops dragging.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    private final int touchSlop;
    private boolean lockDrag;
    private boolean dragging;
    private float startX;
    private float startY;
    private float startOffset;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * Only the super constructor sees attrs, so the library's drag-edge and mode attributes are
     * ignored here. The revealed child always sits at the right edge, while the real layout can be
     * set to use other edges.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            LayoutParams lp = (LayoutParams) getChildAt(0).getLayoutParams();
            if (lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
                lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            }
        }
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
        // Locking also snaps the row closed here, while the library's setLockDrag only stops
        // dragging.
        if (lock) {
            slide(0);
        }
    }

    private View row() {
        return getChildCount() >= 2 ? getChildAt(getChildCount() - 1) : null;
    }

    private int revealWidth() {
        return getChildCount() >= 2 ? getChildAt(0).getWidth() : 0;
    }

    private void slide(float offset) {
        View row = row();
        if (row != null) {
            row.setTranslationX(Math.max(-revealWidth(), Math.min(0, offset)));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag || row() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                startOffset = row().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - startX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - startY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                slide(startOffset + ev.getX() - startX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The row jumps to its end position at once, without the library's settle
                // animation.
                slide(-row().getTranslationX() > revealWidth() / 2f ? -revealWidth() : 0);
                break;
            default:
                break;
        }
        return true;
    }
}
