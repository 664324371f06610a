/*
 * Stand-in for lzy OkGo (not the original): how far a download has come.
 */
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    /** -1 when the server does not say. */
    public long totalSize;
    /** currentSize / totalSize, 0 when the total is not known. */
    public float fraction;
}
