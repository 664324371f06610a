/*
 * Draws a fixed-size vertical scrollbar image. The constructor converts the requested dp size to
 * pixels, uses it as the view's FrameLayout size and loads the drawable once. onDraw then
 * stretches the whole bitmap into that pixel rectangle.
 */
package com.dorvador.ofdview.scrollbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.widget.FrameLayout;

import com.dorvador.ofdview.R;
import com.dorvador.ofdview.tools.Utils;

/**
 * 默认滚动条，绘制竖向滚动条图片
 */
public class DefaultScrollBar extends AppCompatTextView {

    private Bitmap bitmap = null;

    private Rect rect;

    private RectF des;

    public DefaultScrollBar(Context context, int width, int height) {
        super(context);

        width = Utils.dp2px(context, width);
        height = Utils.dp2px(context, height);

        setLayoutParams(new FrameLayout.LayoutParams(width, height));

        bitmap = Utils.getBitmap(context, R.drawable.dorvador_vertical_scrollbar);

        // The source covers the whole bitmap and the destination covers the whole view, so the
        // image is scaled to width×height px whatever its own size.
        rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        des = new RectF(0, 0, width, height);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        canvas.drawBitmap(bitmap, rect, des, null);
    }
}
