/*
 * Eraser gesture tracking: down and move each report the eraser's Circle, and up ends the gesture.
 */
package com.dorvador.ofdview.interfaces;

import com.dorvador.ofdview.pen.Circle;

/**
 * 橡皮事件
 */
public interface OnEraserListener {
    void eraserMove(Circle circle);
    void eraserUp();
    void eraserDown(Circle circle);
}
