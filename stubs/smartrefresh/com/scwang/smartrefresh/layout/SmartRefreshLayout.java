/*
 * Stand-in for scwang SmartRefreshLayout 1.x (not the original): a FrameLayout around one
 * content view (a list, or a layout holding one). Dragging the content down when it can scroll
 * no further up, past a threshold, calls OnRefreshListener; dragging it up when it can scroll no
 * further down calls OnLoadMoreListener; a touch that no child takes (the content gone, as an
 * empty list is) is the layout's own drag. The content stays moved aside, showing a label, until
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

import stub.widget.PullGesture;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout, PullGesture.Target {
    private final TextView header;
    private final TextView footer;
    private final PullGesture gesture;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private View content;
    private boolean busy;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gesture = new PullGesture(context, this);
        header = label(context, Gravity.TOP);
        footer = label(context, Gravity.BOTTOM);
    }

    private TextView label(Context context, int gravity) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(INVISIBLE);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, gesture.threshold, gravity));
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
        return !busy && content() != null && gesture.intercept(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (gesture.touch(ev)) {
            return true;
        }
        // nothing inside took the touch (an empty list, its content gone): the drag comes here
        if (!busy && content() != null && (canPullDown() || canPullUp())) {
            gesture.intercept(ev);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean canPullDown() {
        return refreshListener != null && !scroller().canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return loadMoreListener != null && !scroller().canScrollVertically(1);
    }

    @Override
    public void onPull(boolean down, int distance, boolean pastThreshold) {
        move(down ? distance : -distance);
        TextView label = down ? header : footer;
        label.setVisibility(VISIBLE);
        label.setText(down ? (pastThreshold ? "释放立即刷新" : "下拉可以刷新")
                : (pastThreshold ? "释放立即加载" : "上拉加载更多"));
    }

    @Override
    public void onRelease(boolean down, boolean pastThreshold) {
        if (!pastThreshold) {
            settle();
            return;
        }
        busy = true;
        move(down ? gesture.threshold : -gesture.threshold);
        (down ? header : footer).setText(down ? "正在刷新..." : "正在加载...");
        if (down) {
            refreshListener.onRefresh(this);
        } else {
            loadMoreListener.onLoadMore(this);
        }
    }
}
