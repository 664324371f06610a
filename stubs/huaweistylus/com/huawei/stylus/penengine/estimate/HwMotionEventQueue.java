package com.huawei.stylus.penengine.estimate;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Huawei stylus pen engine (a device that can't be had here): the samples kept for the estimator. */
public class HwMotionEventQueue {
    private final List<HwMotionEventInfo> queue = new ArrayList<>();

    public void fill(List<HwMotionEventInfo> events) {
        queue.addAll(events);
    }

    public void clear() {
        queue.clear();
    }

    public List<HwMotionEventInfo> getQueue() {
        return queue;
    }
}
