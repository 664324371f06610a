/*
 * Stand-in for yanzhenjie AndPermission (not the original): a request waiting while the reason
 * is shown; resume() asks, cancel() fails it.
 */
package com.yanzhenjie.permission;

public interface Rationale {
    void resume();

    void cancel();
}
