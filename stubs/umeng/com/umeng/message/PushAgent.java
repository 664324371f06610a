/*
 * Stand-in for the Umeng push SDK (not the original), plain: there is no push service here.
 */
package com.umeng.message;

import android.content.Context;

public final class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Counts an app start for the push statistics; nothing to count here. */
    public void onAppStart() {
    }
}
