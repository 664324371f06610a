/*
 * Reports each switch into or out of fullscreen, passing the new state.
 */
package com.dorvador.ofdview.interfaces;

public interface OnFullscreenListener {
    /**
     * 改变全屏状态
     */
    void onFullscreen(boolean isFullscreen);
}
