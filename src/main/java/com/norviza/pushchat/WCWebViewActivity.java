package com.norviza.pushchat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * The page at the "webUrlString" extra under the app's title bar, titled by the "webTitle" extra
 * (by the page's own title when that is empty). The back button goes back through the visited
 * pages, then closes the screen.
 */
public class WCWebViewActivity extends WCWebViewNotitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView title = (TextView) findViewById(R.id.nav_title_title_text);
        final String webTitle = getIntent().getStringExtra("webTitle");
        title.setText(webTitle);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(webTitle)) {
                    title.setText(pageTitle);
                }
            }
        });
        findViewById(R.id.nav_title_imagebtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.nav_title_btn_right).setVisibility(View.GONE);
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_wc_web_view;
    }
}
