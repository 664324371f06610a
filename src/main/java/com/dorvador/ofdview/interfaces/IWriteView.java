/*
 * Handwriting view contract: clear a rectangle's content, export the written content as a Bitmap,
 * and set the pen width.
 */
package com.dorvador.ofdview.interfaces;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface IWriteView {

    void clearContent(Rect rectf, boolean clear, boolean redraw);

    Bitmap getPureWriteBitmap();

    int setPenWidthSetting(int penWidth);

}
