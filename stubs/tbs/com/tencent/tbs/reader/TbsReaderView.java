/*
 * Stand-in for the Tencent TBS file reader (not the original), plain: there is no TBS engine
 * here, so preOpen() says no file type can be shown and the callers use their other viewers.
 */
package com.tencent.tbs.reader;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    /** Whether the engine can show this file type: never, without the engine. */
    public boolean preOpen(String fileType, boolean download) {
        return false;
    }

    public void openFile(Bundle params) {
    }

    public void onStop() {
    }
}
