package com.ebensz.recognizer.latest;

/** Stand-in for the Ebensz e-ink pen SDK (a device that can't be had here): the recognizer's callbacks. */
public interface EventListener {
    void onComplete(int id, Result result);

    void onCancel(int id);
}
