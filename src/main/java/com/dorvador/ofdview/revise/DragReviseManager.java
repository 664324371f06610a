/*
 * Draws a drag handle beside the revise panel of an OFDView and turns gestures into panel changes.
 * The owner passes touches to onGestureTouch, which feeds a GestureDetector that calls back into
 * this class. Taps hand off to slideReviseView, flings open or close the panel, and scrolls resize
 * it between 0 and getReviseMaxWidth. offsetX carries the part of a drag that the clamp swallowed,
 * so the handle stays under the finger; it is cleared when the finger lifts.
 */
package com.dorvador.ofdview.revise;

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

/**
 * 修订时,控制范围手动逻辑
 */
public class DragReviseManager implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    private static final String TAG = "DragManager";

    private OFDView mOFDView;// 视图
    private GestureDetector mGestureDetector;     // 手势类
    private Bitmap mBitmapReviseDrag;
    private float mDragWidth;
    private float mDragHeight;
    private float offsetX;// 盒子越界,补偿范围 用于点击拖动图标时

    public DragReviseManager(OFDView ofdView) {
        this.mOFDView = ofdView;
        mGestureDetector = new GestureDetector(mOFDView.getContext(), this);

        mBitmapReviseDrag = BitmapFactory.decodeResource(ofdView.getResources(), R.drawable.reviser_drag);
        int width = mBitmapReviseDrag.getWidth();
        int height = mBitmapReviseDrag.getHeight();
        // Width-to-height ratio of the bitmap. The handle is 30 dp wide and its height keeps this
        // ratio, so a 60 by 120 bitmap gives 0.5 and a height twice the width.
        float wHeight = (float) width / (float) height;

        mDragWidth = Utils.dp2px(ofdView.getContext(), 30.0F);
        mDragHeight = mDragWidth / wHeight;

    }

    /**
     * 拖动图标区域
     * @return 拖动图标所在矩形
     */
    public RectF getRectF(){
        // The handle sits just left of a strip reviseWidth wide at the view's right edge and is
        // centred vertically, so it follows the panel as the width changes.
        float left = mOFDView.getMeasuredWidth() - mOFDView.getReviseWidth() - mDragWidth;
        float top = mOFDView.getMeasuredHeight()/2.0f - mDragHeight/2.0f;
        float right = left + mDragWidth;
        float bottom = top + mDragHeight;
        return new RectF(left, top, right, bottom);
    }

    public void onDraw(Canvas canvas){
        /**
         * 绘制 修订时的 滑动布局
         */
        if(mOFDView.isOpenRevise()){
            if(mBitmapReviseDrag != null && !mBitmapReviseDrag.isRecycled()){
                Rect bitmapRf = new Rect(0,0, mBitmapReviseDrag.getWidth(), mBitmapReviseDrag.getHeight());
                RectF myRectF = getRectF();

                canvas.drawBitmap(mBitmapReviseDrag, bitmapRf, myRectF, null);
            }
        }

    }

    public boolean onGestureTouch(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP){
            // Cleared before the detector sees the lift, so the next drag starts with no leftover
            // overflow.
            offsetX = 0;
        }
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true lets the detector keep following the gesture, which the scroll, fling and
        // tap callbacks depend on.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        mOFDView.slideReviseView(null);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mOFDView.slideReviseView(null);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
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

        // 滑动的逻辑是根据控制图标 拖动适配的,
        // 很多 贴近边界的数据 进行修正
        // 以及方向变化 刚开始移动时的修正

        if(offsetX > 0 && distanceX < 0){
            if(offsetX + distanceX >= 0){
                offsetX += distanceX;
                distanceX = 0;
            }else if(offsetX + distanceX < 0){
                distanceX += offsetX;
                offsetX = 0;
            }
        }else if(offsetX < 0 && distanceX > 0){
            if(offsetX + distanceX <= 0){
                offsetX += distanceX;
                distanceX = 0;
            }else if(offsetX + distanceX > 0){
                distanceX += offsetX;
                offsetX = 0;
            }
        }

        float reviseWidth = mOFDView.getReviseWidth();

        float newRw ;
        if(reviseWidth + distanceX >= mOFDView.getReviseMaxWidth()){
            newRw = mOFDView.getReviseMaxWidth();
        }else if(reviseWidth + distanceX <= 0){
            newRw = 0;
        }else{
            newRw = reviseWidth + distanceX;
        }
        mOFDView.setReviseWidth(newRw);
        // Stores whatever the clamp cut off. At a max of 300, a distance of 20 leaves the width at
        // 300 and offsetX at 20. Then -15 only drops offsetX to 5, and -10 moves the width to 295
        // and zeroes offsetX.
        offsetX += distanceX - (newRw - reviseWidth);

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A positive velocity means a rightward fling, which closes the panel; zero or negative
        // opens it.
        if(velocityX > 0){
            // 向右滑动 闭合
            mOFDView.slideReviseView(false, null);
        }else{
            // 向左滑动 展开
            mOFDView.slideReviseView(true, null);
        }

        return false;
    }
}
