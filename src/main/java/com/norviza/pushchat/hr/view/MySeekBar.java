/*
 * A SeekBar that can be set to ignore touches. setTouch(false) makes onTouchEvent return false
 * without passing the event on, so the user cannot drag the thumb. Touches are accepted by
 * default.
 */
package com.norviza.pushchat.hr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MySeekBar extends AppCompatSeekBar {

    private boolean touch = true;

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        // Inflation from XML goes through this constructor, which forwards 0 as the style
        // attribute.
        this(context, attrs,0);
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is read for each event, so changing it takes effect from the next touch onward.
        if (touch) {
            return super.onTouchEvent(event);
        } else {
            // Returning false on the down event tells Android the gesture was not consumed, so the
            // rest of that gesture is not delivered here.
            return false;
        }

    }
}
