package com.dorvador.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvador.ofdview.OFDView;

/**
 * The frame that holds an OFDView and the floating text editor placed over it; it carries the
 * editor's font (an asset path) and the width of the editor's drag handle.
 */
public class ParentLayout extends FrameLayout {
    /** The widest the landscape text editor gets, in pixels. */
    public static int TEXT_LANDSCAPE_DOCUMENT_MAX_MOVE = 1000;
    public float mDragWidth;
    private String fontUrl;

    public ParentLayout(Context context) {
        super(context);
    }

    public ParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OFDView getOFDView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof OFDView) return (OFDView) child;
        }
        return null;
    }

    public String getFontUrl() {
        return fontUrl;
    }

    public void setFontUrl(String fontUrl) {
        this.fontUrl = fontUrl;
    }
}
