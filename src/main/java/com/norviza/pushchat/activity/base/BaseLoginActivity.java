package com.norviza.pushchat.activity.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that are opened after login (UABaseFragmentActivity adds the push agent
 * and the HTTP service to it).
 */
public class BaseLoginActivity extends FragmentActivity {
}
