/*
 * Wraps a PopupWindow made by Builder.build. The builder first gathers its fields. build then
 * inflates the layout, makes a focusable window of the given size that closes on an outside touch,
 * and passes the new views to the listener so the caller can bind them before the window is
 * returned. showAsBottom shows the window at the bottom of the anchor's window and sets the
 * activity window's alpha; the dismiss listener sets it back to 1. The window keeps the builder,
 * so showAsBottom reads activity, darkEnable and alpha from it.
 */
package com.norviza.pushchat.finance.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A bottom pop-up window built from a layout: the caller binds the layout's views in
 * ViewClickListener.getChildView; the window can dim the screen behind it while it shows.
 */
public class CommonPopWindow {
    /**
     * Read again in showAsBottom for the activity, darkEnable and alpha.
     */
    private final Builder builder;
    /**
     * Set only by Builder.build, because the constructor is private; showAsBottom relies on it
     * being there.
     */
    private PopupWindow mPopupWindow;

    private CommonPopWindow(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public interface ViewClickListener {
        void getChildView(PopupWindow mPopupWindow, View contentView, int layoutResId, TextView textView);
    }

    public CommonPopWindow showAsBottom(View anchorView) {
        mPopupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        // The chosen alpha applies only with darkEnable; otherwise the window gets 1 (no dimming).
        // For example, darkEnable with alpha 0.5 draws the activity at half opacity behind the
        // popup.
        setBackgroundAlpha(builder.activity, builder.darkEnable ? builder.alpha : 1f);
        return this;
    }

    private static void setBackgroundAlpha(Activity activity, float alpha) {
        // Changes the whole activity window; the same params object is written back, so its other
        // attributes stay as they are.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static class Builder {
        private int layoutResId;
        private Drawable background;
        private int width;
        private int height;
        private ViewClickListener listener;
        private boolean darkEnable;
        /**
         * With the default of 1, setting darkEnable without an alpha leaves the screen undimmed.
         */
        private float alpha = 1f;
        /**
         * Handed unchanged to the listener in build; the window itself never uses it.
         */
        private TextView textView;
        private Activity activity;

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setViewOnClickListener(ViewClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setBackgroundDarkEnable(boolean darkEnable) {
            this.darkEnable = darkEnable;
            return this;
        }

        public Builder setTextView(TextView textView) {
            this.textView = textView;
            return this;
        }

        public Builder setBackgroundAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public CommonPopWindow build(final Activity activity) {
            this.activity = activity;
            CommonPopWindow window = new CommonPopWindow(this);
            // Inflated with no parent, so the root's layout params are not applied; the window
            // size comes from setSize, which is 0 by 0 if never called.
            View contentView = LayoutInflater.from(activity).inflate(layoutResId, null);
            // The last argument makes the window focusable, so it takes key events such as back.
            window.mPopupWindow = new PopupWindow(contentView, width, height, true);
            window.mPopupWindow.setBackgroundDrawable(background);
            // An outside touch dismisses the window, which runs the dismiss listener below.
            window.mPopupWindow.setOutsideTouchable(true);
            window.mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores full opacity however the window is closed, undoing the dimming from
                    // showAsBottom.
                    CommonPopWindow.setBackgroundAlpha(activity, 1f);
                }
            });
            if (listener != null) {
                // Runs before the window is shown, so click handlers bound here can hold the popup
                // and dismiss it.
                listener.getChildView(window.mPopupWindow, contentView, layoutResId, textView);
            }
            return window;
        }
    }
}
