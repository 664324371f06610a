/*
 * Stand-in for the handmark PullToRefresh library (not the original): the header or footer
 * shown while the list is pulled or refreshing; zero height otherwise.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The real library's layout also shows an arrow or spinning image while pulled and refreshing, but
 * this stub shows text only, with the pull, release and refreshing texts fixed when it is built.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {
    private final TextView label;
    private final TextView lastUpdated;
    private final String pullText;
    private final String releaseText;
    private final String refreshingText;

    LoadingLayout(Context context, String pullText, String releaseText, String refreshingText) {
        super(context);
        this.pullText = pullText;
        this.releaseText = releaseText;
        this.refreshingText = refreshingText;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        label = new TextView(context);
        lastUpdated = new TextView(context);
        lastUpdated.setTextSize(12);
        addView(label);
        addView(lastUpdated);
        reset();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence text) {
        lastUpdated.setText(text);
    }

    /** Pulled by {@code distance} pixels; past the threshold a release starts the refresh. */
    void pulled(int distance, boolean pastThreshold) {
        show(pastThreshold ? releaseText : pullText);
        int extra = Math.max(0, distance - label.getHeight() - lastUpdated.getHeight());
        setPadding(0, extra, 0, 0);
    }

    void refreshing() {
        show(refreshingText);
        setPadding(0, 0, 0, 0);
    }

    void reset() {
        label.setVisibility(View.GONE);
        lastUpdated.setVisibility(View.GONE);
        setPadding(0, 0, 0, 0);
    }

    private void show(String text) {
        label.setText(text);
        label.setVisibility(View.VISIBLE);
        lastUpdated.setVisibility(TextUtils.isEmpty(lastUpdated.getText()) ? View.GONE : View.VISIBLE);
    }
}
