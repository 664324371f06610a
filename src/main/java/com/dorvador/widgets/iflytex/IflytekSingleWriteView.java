/*
 * A package-private HandWriteView subclass that serves as the IWriteView implementation created by
 * IflytekPenView. clearContent, getPureWriteBitmap and setPenWidthSetting forward directly to
 * HandWriteView, so the container reaches the handwriting engine only through the interface.
 */
package com.dorvador.widgets.iflytex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.iflytek.handwrite.view.HandWriteView;
import com.dorvador.ofdview.interfaces.IWriteView;

class IflytekSingleWriteView extends HandWriteView implements IWriteView {

    /**
     * The shorter constructors chain down to the three-argument form, which passes the context,
     * attributes and style to HandWriteView.
     */
    public IflytekSingleWriteView(Context context) {
        this(context, null);
    }

    public IflytekSingleWriteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IflytekSingleWriteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onPWTouchEvent(MotionEvent event) {
        int toolType = event.getToolType(0);

        if (toolType != MotionEvent.TOOL_TYPE_ERASER) {
            getWriteMode();
        }

        if (toolType == MotionEvent.TOOL_TYPE_STYLUS && getWriteMode() == 0) {
            event.getAction();
        }
    }

    @Override
    public void clearContent(Rect area, boolean keepCanvas, boolean keepPage) {
        super.clearContent(area, keepCanvas, keepPage);
    }

    @Override
    public Bitmap getPureWriteBitmap() {
        return super.getPureWriteBitmap();
    }

    @Override
    public int setPenWidthSetting(int level) {
        return super.setPenWidthSetting(level);
    }
}
