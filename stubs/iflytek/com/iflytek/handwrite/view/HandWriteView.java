package com.iflytek.handwrite.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the iFlytek handwriting SDK (a device SDK that can't be had here): a plain view that
 * keeps its settings; it takes no ink, so there is no written bitmap (null).
 */
public class HandWriteView extends View {
    private int writeMode;
    private int penWidthSetting;
    private int eraseWidth;

    public HandWriteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getWriteMode() {
        return writeMode;
    }

    public int setPenWidthSetting(int level) {
        penWidthSetting = level;
        return 0;
    }

    public int getPenWidthSetting() {
        return penWidthSetting;
    }

    public void setEraseWidth(int width) {
        eraseWidth = width;
    }

    public Bitmap getPureWriteBitmap() {
        return null;
    }

    public void clearContent(Rect area, boolean keepCanvas, boolean keepPage) {
        invalidate();
    }
}
