/*
 * Draws a bar of fixed color and width to the right of each visible RecyclerView item except the
 * last adapter item, and reserves that width on the right of every item.
 */
package com.dorvador.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class OperateDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint;
    private int dividerWidth;
    public OperateDividerItemDecoration(int color, int width) {
        super();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);//设置分割线的颜色
        mPaint.setStyle(Paint.Style.FILL);
        this.dividerWidth = width;
    }
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //简单起见，只画竖着的 <按需改变>
        final int childSize = parent.getChildCount();
        // Only visible children are covered, and the final adapter item is skipped.
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            // The last adapter item gets no bar, although getItemOffsets still reserves the space.
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() ;
            int bottom = child.getBottom();
            // The bar starts past the child's right margin and is dividerWidth pixels wide.
            int left = child.getRight() + params.rightMargin;
            int right = left + dividerWidth;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last one included, gets dividerWidth on its right; the left and top
        // offsets are zero.
        outRect.set(0, 0, dividerWidth, outRect.height());
    }
}
