package com.norviza.pushchat.material.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * List whose rows slide left to uncover a menu: a row is a horizontal layout whose last child (the
 * menu, e.g. a delete button) lies beyond the right edge. Dragging a row sideways moves it by up to
 * the menu's width; let go past half of it the row stays open, else it closes. One row is open at
 * a time; touching another row or closeMenu() closes it.
 */
public class SlideRecyclerView extends RecyclerView {

    private final int touchSlop;
    /** The row being dragged, and the open one. */
    private View dragRow;
    private View openRow;
    private float downX, downY, lastX;
    private boolean sliding;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = e.getY();
                sliding = false;
                dragRow = findChildViewUnder(e.getX(), e.getY());
                if (openRow != null && openRow != dragRow) {
                    closeMenu();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - downX;
                float dy = e.getY() - downY;
                if (dragRow != null && menuWidth(dragRow) > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    sliding = true;
                    lastX = e.getX();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!sliding || dragRow == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int x = dragRow.getScrollX() + (int) (lastX - e.getX());
                dragRow.scrollTo(Math.max(0, Math.min(x, menuWidth(dragRow))), 0);
                lastX = e.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragRow.getScrollX() > menuWidth(dragRow) / 2) {
                    dragRow.scrollTo(menuWidth(dragRow), 0);
                    openRow = dragRow;
                } else {
                    dragRow.scrollTo(0, 0);
                    openRow = null;
                }
                sliding = false;
                return true;
        }
        return true;
    }

    /** Slides the open row back. */
    public void closeMenu() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            closeMenu();
        }
    }

    private static int menuWidth(View row) {
        if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() < 2) {
            return 0;
        }
        ViewGroup group = (ViewGroup) row;
        return group.getChildAt(group.getChildCount() - 1).getWidth();
    }
}
