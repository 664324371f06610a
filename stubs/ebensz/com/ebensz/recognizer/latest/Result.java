package com.ebensz.recognizer.latest;

/** Stand-in for the Ebensz e-ink pen SDK (a device that can't be had here): a recognition result. */
public class Result {
    private final String bestCandidate;

    public Result(String bestCandidate) {
        this.bestCandidate = bestCandidate;
    }

    public String getBestCandidate() {
        return bestCandidate;
    }
}
