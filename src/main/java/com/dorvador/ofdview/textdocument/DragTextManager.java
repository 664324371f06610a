/*
 * Draws a drag handle just above OFDView's bottom text panel and turns gestures on it into panel
 * resizing or sliding. The handle bitmap is 30 dp high, keeps its aspect ratio and is centred
 * horizontally. Scrolls change the text height directly, clamped to between 0 and
 * TextManager.TEXT_DOCUMENT_MAX_MOVE. offsetY remembers how far the finger has gone past a limit,
 * so the panel does not move back until the finger returns that far. Taps and flings hand off to
 * OFDView.slideTextView. Touch events must come in through onGestureTouch, which also resets
 * offsetY when the finger lifts.
 */
package com.dorvador.ofdview.textdocument;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.R;
import com.dorvador.ofdview.tools.Utils;

public class DragTextManager implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    private static final String TAG = "DragManager";
    private OFDView mOFDView;
    private GestureDetector mGestureDetector;
    private Bitmap mBitmapDrag;
    private float mDragWidth;
    private float mDragHeight;
    private float offsetY;
    public DragTextManager(OFDView ofdView){
        this.mOFDView = ofdView;
        mGestureDetector = new GestureDetector(mOFDView.getContext(),this);
        mBitmapDrag = BitmapFactory.decodeResource(mOFDView.getResources(), R.drawable.text_drag);
        int intrinsicWidth = mBitmapDrag.getWidth();
        int intrinsicHeight = mBitmapDrag.getHeight();
        mDragHeight = Utils.dp2px(ofdView.getContext(),30f);
        // Width follows the bitmap's proportions, e.g. a 120 x 60 image gives ratio 2 and a width
        // twice the 30 dp height.
        float ratio = (float) intrinsicWidth / intrinsicHeight;
        mDragWidth = mDragHeight * ratio;
    }

    public RectF getRectF(){
        float left = mOFDView.getMeasuredWidth() / 2f - mDragWidth / 2;
        // The handle sits directly on top of the text panel, e.g. view height 1000, text height
        // 300 and handle height 90 give top 610.
        float top = mOFDView.getMeasuredHeight() - mOFDView.getTextHeight() - mDragHeight;
        return new RectF(left, top, left + mDragWidth, top + mDragHeight);
    }

    public void onDraw(Canvas canvas){
        if (mOFDView.isOpenText()) {
            // Skipped once the bitmap is recycled, since drawing a recycled bitmap throws.
            if (mBitmapDrag != null && !mBitmapDrag.isRecycled()){
                Rect src = new Rect(0, 0, mBitmapDrag.getWidth(), mBitmapDrag.getHeight());
                RectF r = getRectF();
                canvas.drawBitmap(mBitmapDrag,src,r,null);
            }
        }
    }

    public boolean onGestureTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Resetting at the end of each gesture means the next drag starts with no leftover
            // overscroll.
            offsetY = 0;
        }
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        mOFDView.slideTextView(null);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mOFDView.slideTextView(null);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true here is what lets GestureDetector go on to report scrolls and flings for
        // this gesture.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Consume any overscroll accumulated beyond the limits before resizing again
        if (offsetY > 0 && distanceY < 0) {
            if (offsetY + distanceY >= 0) {
                offsetY += distanceY;
                distanceY = 0;
            } else if (offsetY + distanceY < 0) {
                distanceY += offsetY;
                offsetY = 0;
            }
        } else if (offsetY < 0 && distanceY > 0) {
            if (offsetY + distanceY <= 0) {
                offsetY += distanceY;
                distanceY = 0;
            } else if (offsetY + distanceY > 0) {
                distanceY += offsetY;
                offsetY = 0;
            }
        }

        float textHeight = mOFDView.getTextHeight();
        float curTextHeight = textHeight + distanceY;
        // Clamps the height to between 0 and TEXT_DOCUMENT_MAX_MOVE.
        if (curTextHeight >= TextManager.TEXT_DOCUMENT_MAX_MOVE) {
            curTextHeight = TextManager.TEXT_DOCUMENT_MAX_MOVE;
        } else if (curTextHeight <= 0) {
            curTextHeight = 0;
        }
        mOFDView.setTextHeight(curTextHeight);
        // Banks the part of distanceY the clamp threw away, e.g. height 280, max 300, distanceY 50
        // gives height 300 and offsetY += 50 - 20 = 30.
        offsetY += distanceY - (curTextHeight - textHeight);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A positive velocityY (finger moving down) calls slideTextView(false, null); any other
        // velocity calls it with true.
        if (velocityY > 0) {
            mOFDView.slideTextView(false,null);
        } else {
            mOFDView.slideTextView(true,null);
        }
        return false;
    }
}
