package com.ebensz.recognizer.latest;

/** Stand-in for the Ebensz e-ink pen SDK (a device that can't be had here): a stroke handed to the recognizer. */
public interface Stroke {
    float[] getPoints();
}
