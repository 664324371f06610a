/*
 * Builds WCWebViewActivity from a page URL extra and a title extra while the pushchat.server
 * property is set. It then reads back, through the WebView's shadow, the URL the screen actually
 * loaded.
 */
package com.norviza.pushchat;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page screen shows the given title and loads the page from the stand-in server when the
 * setting is on.
 */
@RunWith(RobolectricTestRunner.class)
public class WCWebViewActivityTest {

    /**
     * System properties are global to the JVM, so this one is cleared after each test to keep it
     * out of later ones.
     */
    @After
    public void clearSetting() {
        System.clearProperty("pushchat.server");
    }

    @Test
    public void showsTitleAndLoadsThePageThroughTheServerSetting() {
        System.setProperty("pushchat.server", "http://127.0.0.1:8765");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WCWebViewActivity.class)
                .putExtra("webUrlString", "https://portal.example/h5/privacy.html")
                .putExtra("webTitle", "用户隐私协议");
        WCWebViewActivity activity = Robolectric.buildActivity(WCWebViewActivity.class, intent).setup().get();

        assertEquals("用户隐私协议", ((TextView) activity.findViewById(R.id.nav_title_title_text)).getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.wc_webview);
        // The expected value shows how the URL is rewritten: the page URL's scheme is dropped, and
        // its host and path are appended after the configured server base, separated by a slash.
        assertEquals("http://127.0.0.1:8765/portal.example/h5/privacy.html", shadowOf(webView).getLastLoadedUrl());
    }
}
