/*
 * Draws each item's categoryName at a y set by its row distance from mCurrentSelected times the
 * row height, plus the drag offset mMoveLen, so the selected row sits at the vertical centre.
 * onTouchEvent adds finger movement to mMoveLen while dragging. On lift it rounds the offset to
 * whole rows, shifts and clamps the selection, clears the offset and tells the listener. setData
 * and setSelected replace the state and redraw.
 */
package com.norviza.pushchat.finance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of choices: the middle row is the selected one; dragging moves the rows and
 * lifting the finger reports the row that ends up in the middle.
 */
public class PickerScrollView extends View {
    /**
     * setData stores the caller's list itself; it must not be null, since onDraw and onTouchEvent
     * call size on it.
     */
    private List<GetConfigReq> mDataList = new ArrayList<>();
    /**
     * Index into mDataList of the middle row; setSelected expects a value from 0 to size minus 1.
     */
    private int mCurrentSelected;
    private onSelectListener mSelectListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Y of the previous touch event, so each move adds only the step since then.
     */
    private float mLastDownY;
    /**
     * Drag offset in pixels, positive when dragged down; reset to 0 on lift.
     */
    private float mMoveLen;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public interface onSelectListener {
        void onSelect(GetConfigReq pickers);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<GetConfigReq> datas) {
        mDataList = datas;
        mCurrentSelected = 0;
        invalidate();
    }

    public void setSelected(int selected) {
        mCurrentSelected = selected;
        invalidate();
    }

    private float itemHeight() {
        // Five rows share the height; before layout (height 0) a fixed 40 pixels is used. For
        // example, a view 500 pixels high gives rows of 100.
        return getHeight() > 0 ? getHeight() / 5f : 40f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        for (int i = 0; i < mDataList.size(); i++) {
            // For example, with height 500, rows of 100 and item 2 selected, item 3 centres at 350
            // and item 0 at 50; a 30-pixel drag down adds 30 to each.
            float y = getHeight() / 2f + (i - mCurrentSelected) * h + mMoveLen;
            boolean selected = i == mCurrentSelected;
            mPaint.setTextSize(selected ? h * 0.5f : h * 0.4f);
            mPaint.setColor(selected ? Color.BLACK : Color.GRAY);
            // Adding a third of the text size lowers the baseline, so the text looks centred on y.
            canvas.drawText(mDataList.get(i).getCategoryName(), getWidth() / 2f, y + mPaint.getTextSize() / 3f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // For example, mMoveLen 130 with rows of 100 rounds to 1: the wheel moved down one
                // row, so the item above becomes selected.
                int moved = Math.round(mMoveLen / itemHeight());
                mMoveLen = 0;
                if (!mDataList.isEmpty()) {
                    // Clamped to 0 through size minus 1, so a drag past either end stops at the
                    // first or last item.
                    mCurrentSelected = Math.max(0, Math.min(mDataList.size() - 1, mCurrentSelected - moved));
                    if (mSelectListener != null) {
                        mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                    }
                }
                invalidate();
                break;
            default:
                break;
        }
        // Returning true keeps the MOVE and UP events of the gesture coming here.
        return true;
    }
}
