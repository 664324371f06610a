/*
 * Both constructors turn off clicking, and onTouchEvent consumes nothing. The switch therefore
 * only shows whatever state code sets.
 */
package com.norviza.pushchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.suke.widget.SwitchButton;

/**
 * 只显示状态的开关: 不响应触摸, 点击交给它所在的行处理(例如设置页的 WiFi 行), 状态由代码设置。
 */
public class MySwitch extends SwitchButton {

    public MySwitch(Context context) {
        super(context);
        setClickable(false);
    }

    public MySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the whole gesture to the parent row's click handling.
        return false;
    }
}
