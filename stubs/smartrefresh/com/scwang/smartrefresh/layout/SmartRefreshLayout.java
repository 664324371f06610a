/*
 * Stand-in for scwang SmartRefreshLayout 1.x (not the original): a FrameLayout around one
 * content view (a list, or a layout holding one). Dragging the content down when it can scroll
 * no further up, past a threshold, calls OnRefreshListener; dragging it up when it can scroll no
 * further down calls OnLoadMoreListener. The content stays moved aside, showing a label, until
 * finishRefresh() / finishLoadMore().
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final float FRICTION = 2f;

    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int threshold;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private View content;
    private boolean busy;
    private boolean dragging;
    private boolean down;
    private float startY;
    private int pulled;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = label(context, Gravity.TOP);
        footer = label(context, Gravity.BOTTOM);
    }

    private TextView label(Context context, int gravity) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(INVISIBLE);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, gravity));
        return label;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return settle();
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return settle();
    }

    private RefreshLayout settle() {
        busy = false;
        move(0);
        header.setVisibility(INVISIBLE);
        footer.setVisibility(INVISIBLE);
        return this;
    }

    /** The child from the layout: the one that is neither label. */
    private View content() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != header && child != footer) {
                    content = child;
                }
            }
        }
        return content;
    }

    /** The view that scrolls: the content itself or the first list / scroll view inside it. */
    private View scroller() {
        ArrayDeque<View> queue = new ArrayDeque<>();
        if (content() != null) {
            queue.add(content());
        }
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v instanceof AbsListView || v instanceof RecyclerView || v instanceof ScrollView
                    || v instanceof NestedScrollView || v instanceof WebView) {
                return v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    queue.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return content();
    }

    private void move(int offset) {
        if (content() != null) {
            content().setTranslationY(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (busy || content() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - startY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    View scroller = scroller();
                    if (dy > 0 && refreshListener != null && !scroller.canScrollVertically(-1)) {
                        dragging = true;
                        down = true;
                    } else if (dy < 0 && loadMoreListener != null && !scroller.canScrollVertically(1)) {
                        dragging = true;
                        down = false;
                    }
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
        TextView label = down ? header : footer;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pulled = (int) Math.max(0, (down ? 1 : -1) * (ev.getY() - startY) / FRICTION);
                move(down ? pulled : -pulled);
                label.setVisibility(VISIBLE);
                label.setText(down ? (pulled >= threshold ? "释放立即刷新" : "下拉可以刷新")
                        : (pulled >= threshold ? "释放立即加载" : "上拉加载更多"));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (pulled >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    busy = true;
                    move(down ? threshold : -threshold);
                    label.setText(down ? "正在刷新..." : "正在加载...");
                    if (down) {
                        refreshListener.onRefresh(this);
                    } else {
                        loadMoreListener.onLoadMore(this);
                    }
                } else {
                    settle();
                }
                pulled = 0;
                return true;
            default:
                return true;
        }
    }
}
