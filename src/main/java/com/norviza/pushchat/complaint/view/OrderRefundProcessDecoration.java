/*
 * Draws a vertical timeline in a left strip beside each row of a RecyclerView. getItemOffsets
 * reserves 50 px on the left and 50 px above each row, or 25 px for the first attached child.
 * onDraw walks the attached children and reads each row's tag to choose an icon and a line colour.
 * It then draws a segment up toward the previous row and one down to the row's bottom, and
 * finishes with the icon. mIcon and mPaint are shared across rows, so each row resets them before
 * drawing.
 */
package com.norviza.pushchat.complaint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.norviza.pushchat.R;

public class OrderRefundProcessDecoration extends RecyclerView.ItemDecoration {

    /**
     * Used for rows whose tag is not "1"; mProcessCompleteIcon is used for rows tagged "1".
     */
    private final Bitmap mSuccessIcon;
    private final Bitmap mProcessCompleteIcon;
    /**
     * Half the scaled icon width, which serves as both the radius and the icon's centre x. With
     * IMG_W_H at 40 this is 20.
     */
    private final int mIconWidth;
    private final int IMG_W_H = 40;
    private Paint mPaint ;
    private int itemView_topinterval;//递推的itemView最左边和最上边间隔
    private int itemView_leftinterval;//递推的itemView最左边和最上边间隔
    /**
     * Current icon, replaced for each row by processIcon, so it has to be reset before every
     * drawBitmap call.
     */
    private Bitmap mIcon;

    public OrderRefundProcessDecoration(Context mContext) {
        mPaint = new Paint();
        mPaint.setStrokeWidth(4);
        mPaint.setAntiAlias(true);
        // processPaintColor replaces this colour before every line is drawn.
        mPaint.setColor(Color.parseColor("#29937E"));
        itemView_topinterval = 50;
        itemView_leftinterval = 50;
        // Both icons are decoded and scaled to 40 by 40 once, here, so drawing never decodes
        // resources.
        mSuccessIcon = scale(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.point),IMG_W_H,IMG_W_H);
        mProcessCompleteIcon = scale(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.light_blue_point),IMG_W_H,IMG_W_H);
        mIcon = mProcessCompleteIcon;
        mIconWidth = mProcessCompleteIcon.getWidth() / 2;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int topInterval = itemView_topinterval;
        // Compares against the child at index 0 of the RecyclerView, meaning the first attached
        // view rather than necessarily adapter item 0. That row gets 50 / 2 = 25 px of top space.
        if (view == parent.getChildAt(0)) {//给顶部item预留2分之一的上间隔
            topInterval = itemView_topinterval/2;
        }

        int leftInterval = itemView_leftinterval;

        // Only left and top space is reserved. The 50 px left strip is where onDraw paints the
        // lines and icons, centred at x = 20.
        outRect.set(leftInterval, topInterval, 0, 0);

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int i = 0;
        int childCount = parent.getChildCount();

        for (; i < childCount; i++) {

            // Each child must be a LinearLayout whose first child is the row's base view, or the
            // casts below fail.
            LinearLayout linearLayout = (LinearLayout) parent.getChildAt(i);

            // A row counts as complete only when the tag stored under R.id.swipe_layout is the
            // string "1". A missing tag is null, which counts as not complete, while a tag that is
            // not a String throws ClassCastException.
            boolean isComplete = TextUtils.equals("1", (String) linearLayout.getTag(R.id.swipe_layout));
            processIcon(isComplete);

            float radius = mIconWidth;
            int iconCenterX = mIconWidth;
            View baseView = linearLayout.getChildAt(0);

            int[] locationArr = new int[2];
            baseView.getLocationInWindow(locationArr);

            // The icon centre is the row top plus half the base view's height; for example, top
            // 100 and height 60 give y = 130.
            float iconCenterY = linearLayout.getTop() + baseView.getHeight() / 2;

            //画竖线
            if (i > 0) {
                // The upper segment runs from half the previous row's height above this row's top
                // down to the icon centre. For example, top 200 and a previous height of 120 give
                // a line from y 140 down to the centre. Its colour follows this row's state, not
                // the previous row's.
                processPaintColor(isComplete);
                LinearLayout previousRow = (LinearLayout) parent.getChildAt(i - 1);
                c.drawLine(iconCenterX, linearLayout.getTop() - previousRow.getHeight() / 2,
                        iconCenterX, iconCenterY, mPaint);
            }

            float bottomLineLength = linearLayout.getBottom();
            // The lower segment runs from the icon centre to the row bottom and is skipped for the
            // last attached child, so the line stops at the last visible icon. The icon is drawn
            // after both segments so that it covers their ends.
            if (i != childCount - 1) {
                processPaintColor(isComplete);
                c.drawLine(iconCenterX, iconCenterY, iconCenterX, bottomLineLength, mPaint);
            }

            //画图标
            c.drawBitmap(mIcon, iconCenterX - radius, iconCenterY - radius, mPaint);
        }

    }

    /**
     * Reassigns mIcon only when it differs, which gives the same result as assigning on every
     * call.
     */
    private void processIcon(boolean isComplete) {

        if (isComplete) {
            if (mIcon != mProcessCompleteIcon) {
                mIcon = mProcessCompleteIcon;
            }
        } else {
            if (mIcon != mSuccessIcon) {
                mIcon = mSuccessIcon;
            }
        }
    }

    /**
     * Sets the line colour by completion state. Color.parseColor runs on every call, even when the
     * colour is already set.
     */
    private void processPaintColor(boolean isComplete) {
        if (isComplete) {
            if (mPaint.getColor() != Color.parseColor("#1FDCC6")) {
                mPaint.setColor(Color.parseColor("#1FDCC6"));
            }
        } else {
            if (mPaint.getColor() != Color.parseColor("#DEDEDE")) {
                mPaint.setColor(Color.parseColor("#DEDEDE"));
            }
        }
    }

    /**
     * 图片拉伸
     */
    public static Bitmap scale(Bitmap sourceBitmap, float newWidth, float newHeight) {
        // The scale factors are target size over source size. For example, an 80 by 60 source
        // scaled to 40 by 40 gives factors of 0.5 and about 0.667, and the result is a 40 by 40
        // bitmap with filtering on.
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(newWidth / width, newHeight /
                height);

        return Bitmap.createBitmap(sourceBitmap, 0, 0, width, height, matrix, true);
    }
}
