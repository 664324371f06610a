/*
 * Draws a border in the color #cccccc around a text view, painting the four edges after the normal
 * text so the lines sit on top; each cell draws its own full box.
 */
package com.norviza.pushchat.tableshow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MyTableTextView extends AppCompatTextView {

    Paint paint = new Paint();

    public MyTableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = Color.parseColor("#cccccc");
        paint.setColor(color);
    }


    @Override
    protected void onDraw(Canvas canvas) {  // 绘制框线
        super.onDraw(canvas);
        // Edges end at width-1 and height-1, the last pixel inside the view, so the right and
        // bottom lines are not clipped; the default stroke width gives hairlines.
        canvas.drawLine(0, 0, getWidth() - 1, 0, paint);  // 上
        canvas.drawLine(0, 0, 0, getHeight() - 1, paint);  // 左
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1, paint);  // 右
        canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, paint);  // 下
    }
}
