/*
 * Pen tracking: down reports a time and a Circle, each move reports a Circle, and up ends the
 * stroke.
 */
package com.dorvador.ofdview.interfaces;

import com.dorvador.ofdview.pen.Circle;

/**
 * 笔事件追踪
 *
 */
public interface OnPenWriteListener {
    void penWriteDown(long currentTime, Circle circle);
    void penWriteUp();
    void penWriteMove(Circle circle);
}
