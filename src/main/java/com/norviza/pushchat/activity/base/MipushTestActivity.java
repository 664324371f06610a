package com.norviza.pushchat.activity.base;

/**
 * Opened when a notification delivered through the Xiaomi channel is tapped; routes the same way
 * as UAHuaweiNotifyActivity.
 */
public class MipushTestActivity extends UAHuaweiNotifyActivity {
}
