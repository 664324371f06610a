package com.norviza.pushchat;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;

/**
 * Shows the page at the "webUrlString" extra over the whole screen (pages that bring their own
 * title bar). Links open in the same view; back goes back through the visited pages first. Every
 * address goes through HttpUtils_cookie.serverUrl, so the stand-in server setting applies.
 */
public class WCWebViewNotitleActivity extends UABaseActivity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentLayout());
        webView = (WebView) findViewById(R.id.wc_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(HttpUtils_cookie.serverUrl(url));
                return true;
            }
        });
        String url = getIntent().getStringExtra("webUrlString");
        if (url != null) {
            webView.loadUrl(HttpUtils_cookie.serverUrl(url));
        }
    }

    /** The page loads by itself; the screen needs no connection service. */
    @Override
    protected boolean shouldInitialHttpService() {
        return false;
    }

    protected int contentLayout() {
        return R.layout.activity_wc_web_view_notitle;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
