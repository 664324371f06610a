/*
 * Shows the text of a scan result. If the "result" extra looks like a web URL, it is loaded in a
 * WebView with the logged-in user's code and token added as query parameters. Otherwise the
 * WebView is hidden and the raw text is shown in a TextView. initview does all setup once, from
 * onCreate after the layout is set. The back button finishes the activity and the right title
 * button reloads the page. Page titles from the WebView replace the title text only when they
 * contain a character in the checked range.
 */
package com.norviza.pushchat.scan;

import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.utils.Constants;

import java.net.URLEncoder;

public class InvoiceDetailActivity extends UABaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate from the "result" extra, before initview reads it.
     */
    private String result = "";
    /**
     * The URL that is actually loaded. It stays empty unless result passes a URL check, and
     * initview then rewrites it by encoding and appending query parameters.
     */
    private String webUrlString = "";
    private TextView tv_result;
    private WebView webView;
    private TextView nav_title_title_text;
    private Button btnRight;
    private ImageButton nav_title_imagebtn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = getIntent().getStringExtra("result");
        setContentView(R.layout.activity_invoice_detail);
        initview();
    }

    private void initview() {

        nav_title_title_text = (TextView) findViewById(R.id.nav_title_title_text);
        nav_title_title_text.setText("扫描结果");
        nav_title_imagebtn_back = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        nav_title_imagebtn_back.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webview);
        tv_result = (TextView) findViewById(R.id.tv_result);

        this.btnRight = (Button) findViewById(R.id.nav_title_btn_right);
        this.btnRight.setVisibility(View.VISIBLE);
        this.btnRight.setText("刷新");
        this.btnRight.setOnClickListener(this);

        if (Patterns.WEB_URL.matcher(result).matches() || URLUtil.isValidUrl(result)) {
            webUrlString = result;
        } else {
            webView.setVisibility(View.GONE);
            tv_result.setVisibility(View.VISIBLE);
            tv_result.setText(result);
        }
        if (webUrlString.contains("=")) {
            int i = webUrlString.lastIndexOf("=");
            String substring = webUrlString.substring(0, i);
            String substring1 = webUrlString.substring(i + 1);
            try {
                webUrlString = substring + "=" + URLEncoder.encode(substring1, "UTF-8");
                Log.e("playVideo", "substring: " + substring + "=====substring1==" + substring1 + "playVideo==" + webUrlString);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("playVideo", "playVideo: " + e.toString());
            }
        }


        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持内容自适应屏幕大小
        settings.setUseWideViewPort(true);//是否使用广视口,当值为true时,页面宽度随设备宽度变化
        settings.setLoadWithOverviewMode(true);//适应屏幕大小
        settings.setSaveFormData(true);//保存表单数据
        settings.setJavaScriptEnabled(true);// 开启JavaScript
        // 开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        webView.requestFocus();
        // Stays empty when no user is logged in.
        String authorization = "";
        if (UAUser.user().isLogon()) {
            authorization = UAUser.user().getItem().getAuthorizationQing();
        }
        if (UAUser.user().isLogon()) {

            webUrlString = webUrlString + (webUrlString.contains("?") ? "&" : "?") + "usercode=" + Constants.VALID_STRING(UAUser.user().getItem().getUserCode()) + "&token=" + authorization;
        }
        // For non-URL results the WebView is already GONE, so whatever this loads is not shown.
        webView.loadUrl(webUrlString);
        // Returning true after loading the URL itself keeps every followed link inside this
        // WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                //返回true
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (isChinese(title))
                    nav_title_title_text.setText(title);
            }
        });

    }


    /**
     * 判断字符串是否包含中文
     *
     * @param str 待校验字符串
     * @return 是否包含中文
     */
    public boolean isChinese(String str) {
        // A null title counts as containing no matching character.
        if (str == null) return false;
        char[] charArray = str.toCharArray();
        for (char ch : charArray) {
            if (isChinese(ch)) return true;
        }
        return false;
    }

    //判断一个字符是否是中文
    public boolean isChinese(char c) {
        // Inclusive range check on a single UTF-16 char. Surrogate halves fall outside this range,
        // so characters beyond the Basic Multilingual Plane never match.
        return c >= 0x4E00 && c <= 0x9FA5;// 根据字符编码范围判断
    }

    @Override
    public void onClick(View v) {
        // Only the two title-bar buttons register this listener, so other ids fall through with no
        // action.
        switch (v.getId()) {
            case R.id.nav_title_imagebtn_back:
                finish();
                break;
            case R.id.nav_title_btn_right:
                // Reloads the current page, including any usercode and token already appended.
                webView.reload();
                break;
        }
    }
}
