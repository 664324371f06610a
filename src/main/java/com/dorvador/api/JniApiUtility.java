/*
 * Static natives that read the bits per pixel, pixel buffer, width and height of a bitmap given by
 * a long handle, and destroy it.
 */
package com.dorvador.api;

public class JniApiUtility {

    protected static native int DIBitmapGetBitsPerPixel(long dibitmap);

    protected static native Result DIBitmapGetBuffer(long dibitmap);

    protected static native int DIBitmapGetWidth(long dibitmap);

    protected static native int DIBitmapGetHeight(long dibitmap);

    protected static native void DIBitmapDestroy(long dibitmap);
}
