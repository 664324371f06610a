/*
 * Stand-in for the handmark PullToRefresh library (not the original): a vertical layout
 * around a scrolling view. Dragging down at its top (or up at its end, in Mode.BOTH) past a
 * threshold and letting go calls the OnRefreshListener2; onRefreshComplete() hides the header
 * or footer again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import stub.widget.PullGesture;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements PullGesture.Target {

    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final T refreshableView;
    final LoadingLayout header;
    final LoadingLayout footer;
    private final PullGesture gesture;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> refreshListener;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        gesture = new PullGesture(context, this);
        header = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
        footer = new LoadingLayout(context, "上拉加载更多", "松开加载", "正在加载...");
        refreshableView = createRefreshableView(context, attrs);
        placeHeader(header);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Puts the header above the content; a list puts it inside as its first row instead. */
    void placeHeader(LoadingLayout header) {
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    /** Labels of the header and the footer together. */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                header.setLastUpdatedLabel(label);
                footer.setLastUpdatedLabel(label);
            }
        };
    }

    /** Shows the refreshing header and calls onPullDownToRefresh, as a pull from the top does. */
    public final void forceRefreshing() {
        startRefresh(true);
    }

    /** True from the start of a refresh (a pull or forceRefreshing) until onRefreshComplete. */
    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        header.reset();
        footer.reset();
    }

    private void startRefresh(boolean atStart) {
        refreshing = true;
        (atStart ? header : footer).refreshing();
        (atStart ? footer : header).reset();
        if (refreshListener != null) {
            if (atStart) {
                refreshListener.onPullDownToRefresh(this);
            } else {
                refreshListener.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !refreshing && isEnabled() && gesture.intercept(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return gesture.touch(ev) || super.onTouchEvent(ev);
    }

    @Override
    public boolean canPullDown() {
        return isReadyForPullStart();
    }

    @Override
    public boolean canPullUp() {
        return mode == Mode.BOTH && isReadyForPullEnd();
    }

    @Override
    public void onPull(boolean down, int distance, boolean pastThreshold) {
        (down ? header : footer).pulled(distance, pastThreshold);
    }

    @Override
    public void onRelease(boolean down, boolean pastThreshold) {
        if (pastThreshold) {
            startRefresh(down);
        } else {
            onRefreshComplete();
        }
    }
}
