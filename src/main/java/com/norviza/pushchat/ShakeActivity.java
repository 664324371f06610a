package com.norviza.pushchat;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.ToastUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShakeActivity extends UABaseActivity implements View.OnClickListener{
    private LinearLayout linear_webview, linear_android;
    private TextView tv_nickname, tv_username;
    private ImageView iv_qrcode;
    private WebView webView;
    private Bitmap bitmap_qr;
    private ProgressBar mProgressBar;
    private RelativeLayout netErrorRelativeLayout;
    /**
     * timeRemaining treats datestring as whole seconds since the epoch, the same form
     * date2TimeStamp produces.
     */
    private String qrString,datestring,username;
    private SharedPreferences sharedPreferences;
    /**
     * Base page address. initview appends the query string to it, so after that it also carries
     * the token.
     */
    private String webUrlString = "https://ms.portal.example/h5/mbservice/App/views/faceaccess/alertQr.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);
        initview();
    }

    private void initview() {
        sharedPreferences = getSharedPreferences("qrcodeinfo", Context.MODE_PRIVATE);

        mProgressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        netErrorRelativeLayout = (RelativeLayout) findViewById(R.id.no_net_click_to_reload_relativelayout_main);
        netErrorRelativeLayout.setVisibility(View.GONE);
        // Tapping the error overlay hides it before reloading. onReceivedError shows it again if
        // the reload also fails.
        netErrorRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netErrorRelativeLayout.setVisibility(View.GONE);
                webView.reload();
            }
        });
        TextView backTextView = (TextView) netErrorRelativeLayout.findViewById(R.id.no_net_click_to_back);
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        username = sharedPreferences.getString("username", "");
        qrString = sharedPreferences.getString("qrString", "");
        datestring = sharedPreferences.getString("dateString", "");
        linear_android = (LinearLayout) findViewById(R.id.linear_android);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_username = (TextView) findViewById(R.id.tv_username);
        linear_webview = (LinearLayout) findViewById(R.id.linear_webview);
        linear_webview.setOnClickListener(this);
        linear_android.setOnClickListener(this);
        // Only the web container starts visible, and tapping either container finishes the
        // activity.
        linear_webview.setVisibility(View.VISIBLE);
        linear_android.setVisibility(View.GONE);

        webView = (WebView) findViewById(R.id.mywebview);
        //设置字体固定，不受系统字体大小影响
        webView.getSettings().setTextZoom(100);
        //默认不使用缓存：
        WebSettings webSettings = webView.getSettings();
        // With the app cache off and LOAD_NO_CACHE set, every load goes to the network rather than
        // reusing stored copies.
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        // 启用JS，默认为false
        webSettings.setJavaScriptEnabled(true);
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        webView.requestFocus();
        // Stays empty when no user is logged on. It is only used inside the logged-on branch
        // below.
        String token = "";
        if (UAUser.user().isLogon()) {
        	token = UAUser.user().getItem().getAuthorizationQing();
        }
        
        try {
			if (UAUser.user().isLogon()) {
				// Uses "&" when the address already has a query and "?" otherwise. The user name
				// is URL-encoded twice: "a b" becomes "a+b", then "a%2Bb". If encoding throws, the
				// whole concatenation is abandoned and the address keeps no parameters.
				String dlUserName = Constants.VALID_STRING(UAUser.user().getItem().getDlUserName());
				// 附加用户编码、token 和两次编码的用户名
				webUrlString = webUrlString + (webUrlString.contains("?") ? "&" : "?") 
			  + "usercode="+ Constants.VALID_STRING(UAUser.user().getItem().getUserCode()) + "&token=" + token + "&username=" + Constants.VALID_STRING(URLEncoder.encode(URLEncoder.encode(dlUserName,"UTF-8"),"UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        webView.loadUrl(HttpUtils_cookie.serverUrl(webUrlString));
        // 只记录不含查询参数的地址，避免 token 进入日志
        Log.e("门禁码",  "initview: " + (webUrlString.contains("?") ? webUrlString.substring(0, webUrlString.indexOf('?')) : webUrlString));
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new ArticleWebViewClientent());
    }

    //计算剩余时间
    private long timeRemaining(String datestring) {
        //获取当前时间戳
        String s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Formatting now as text and parsing it back drops the milliseconds, giving whole seconds
        // comparable with the stored date.
        String nowStamp = date2TimeStamp(s, "yyyy-MM-dd HH:mm:ss");
        Log.e("date111", datestring + "********" + nowStamp);
        // Returns the saved seconds minus now: saved "1060" with now at 1000 gives 60. Returns -1
        // when either value is empty, such as before the page has saved a date or after a parse
        // failure.
        if (!datestring.equals("")&&!nowStamp.equals("")){
            return Long.parseLong(datestring)-Long.parseLong(nowStamp);
        }
        return -1;
    }


    /**
     * Parses date_str with the given pattern in the device's default time zone and returns whole
     * seconds since the epoch as text. For example, one minute past the epoch gives "60". Any
     * parse failure returns "", which timeRemaining treats as no value.
     */
    public static String date2TimeStamp(String date_str, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Log.e("date1", String.valueOf(sdf.parse(date_str).getTime() / 1000));
            return String.valueOf(sdf.parse(date_str).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // Both containers close the screen, and any other id is ignored.
        switch (v.getId()) {
            case R.id.linear_android:
                finish();
                break;
            case R.id.linear_webview:
                finish();
                break;
        }
    }

    /**
     * Intercepts the page's save link and mirrors each page load onto the progress bar and the
     * error overlay.
     */
    public class ArticleWebViewClientent extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("url", url);
            if (url != null & url.startsWith("ios://saveQrInfoByParams/")) {
                String presentParam = url.substring(25);
                String[] strings = presentParam.split("/");
                if (strings.length == 3) {
                    Log.e("date1111", strings[0] + "=====" + strings[1] + "=====" + strings[2]);
                    //保存相应的内容进sharepreference
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    Log.e("URLEncoder", URLDecoder.decode(strings[0]));
                    editor.putString("qrString", URLDecoder.decode(strings[0]));
                    editor.putString("username", strings[1]);
                    editor.putString("dateString", strings[2]);
                    // commit writes synchronously, so the values are stored before the handler
                    // returns, and initview reads them on the next start.
                    editor.commit();

                }
                // Returning true for every matching link, even a malformed one, keeps the WebView
                // from navigating to the custom scheme. Other URLs return false and load normally.
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar stays visible from each page start until that page finishes or fails.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Hiding the bar here keeps it from spinning behind the error overlay shown next.
            mProgressBar.setVisibility(View.GONE);
            ToastUtil.showToast(ShakeActivity.this, "加载失败");
            netErrorRelativeLayout.setVisibility(View.VISIBLE);
        }
    }
}
