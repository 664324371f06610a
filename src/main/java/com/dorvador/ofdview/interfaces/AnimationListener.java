/*
 * Callbacks for an animator's lifecycle (start, end, repeat, cancel), plus per-frame updates from
 * a ValueAnimator.
 */
package com.dorvador.ofdview.interfaces;

import android.animation.Animator;
import android.animation.ValueAnimator;

public interface AnimationListener {
    void onAnimationStart(Animator animation);
    void onAnimationEnd(Animator animation);
    void onAnimationRepeat(Animator animation);
    void onAnimationCancel(Animator animation);
    void onAnimationUpdate(ValueAnimator animation);
}
