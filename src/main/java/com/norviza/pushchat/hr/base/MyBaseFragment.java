package com.norviza.pushchat.hr.base;

import com.norviza.pushchat.activity.base.UABaseFragment;

/**
 * Base of the tab fragments of the HR, finance and complaint screens: UABaseFragment's loading
 * dialog, without its connection service (these fragments request through HttpUtils_cookie).
 */
public abstract class MyBaseFragment extends UABaseFragment {

    @Override
    protected boolean shouldInitialHttpService() {
        return false;
    }
}
