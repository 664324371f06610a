/*
 * Shows a local file inside the app, trying the TBS reader first, then an OFD viewer for PDF
 * files, then an online Office viewer in the WebView. onCreate reads the intent extras into the
 * string fields, binds the title bar and views in getAllWidgets, then calls openFile. openFile
 * asks the reader whether it accepts the file's extension and picks one of the three paths. The
 * mSwipeVertical, mEnabledScale, mContentBox, mContentBoxPadding and currpage fields only feed
 * load. onDestroy stops the reader and destroys the WebView.
 */
package com.norviza.pushchat.TBSUtils;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.FastClickUtil;
import com.norviza.pushchat.utils.share.AllShare;
import com.google.gson.Gson;
import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.interfaces.OnErrorListener;
import com.dorvador.ofdview.interfaces.OnModeListener;
import com.tencent.tbs.reader.TbsReaderView;

import java.io.File;
import java.util.Locale;

/**
 * 内部打开本地文件
 */
public class UATBSFileViewActivity extends UABaseActivity implements View.OnClickListener {
    /**
     * The empty-string defaults only hold when the intent has no extras; otherwise
     * Bundle.getString returns null for any missing key, which is why later checks test for null.
     */
    private String localFilePath = "", shownTitle = "", shareUrl = "", isShare="";
    private TbsReaderView readerView;
    private Gson gson;
    private WebView webView;
    private OFDView ofdview;
    private TextView naviTitleTV, nav_title_btn_right;
    private FrameLayout mainFL;
    private boolean mSwipeVertical = true;
    private boolean mContentBox = false;
    private float mContentBoxPadding = 10;
    private boolean mEnabledScale = true;
    private int currpage = 0;
    /**
     * Must run after the extras are read, because shareUrl and isShare decide whether the right
     * title button shows. It must also run before openFile, which uses mainFL, webView and
     * ofdview.
     */
    private void getAllWidgets() {
        findViewById(R.id.nav_title_imagebtn_back).setOnClickListener(this);

        findViewById(R.id.nav_title_btn_right).setVisibility(View.GONE);
        naviTitleTV = (TextView) findViewById(R.id.nav_title_title_text);
        nav_title_btn_right = (TextView) findViewById(R.id.nav_title_btn_right);
        // The button shows whenever shareUrl is non-null, but the popup is given localFilePath and
        // shownTitle, not shareUrl.
        if (shareUrl != null) {
            nav_title_btn_right.setVisibility(View.VISIBLE);
            nav_title_btn_right.setText("分享");
            nav_title_btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AllShare allShare = new AllShare();
                    allShare.showPopWindow(UATBSFileViewActivity.this, view, localFilePath, shownTitle);
                }
            });
        }
        // An isShare of "0" hides the button again even when a share URL exists; any other value,
        // or null, leaves the earlier choice.
        if (isShare != null && isShare.equals("0")) {
            nav_title_btn_right.setVisibility(View.GONE);
        }
        mainFL = findViewById(R.id.ua_tbs_fileview_main_fl);
        webView = findViewById(R.id.webView);
        ofdview = findViewById(R.id.ofdview);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before the id is checked, so a double tap on back finishes
        // only once.
        if (FastClickUtil.isFastDoubleClick())
            return;
        if (v.getId() == R.id.nav_title_imagebtn_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // cannot change.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.ua_activity_tbsutils_fileview);
        // The custom title layout is applied after the content view, so the nav_title_* ids looked
        // up in getAllWidgets come from it.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.nav_title_common);
        Bundle getExtras = getIntent().getExtras();
        if (getExtras!=null){
            localFilePath = getExtras.getString("localFilePath");
            shownTitle = getExtras.getString("shownTitle");
            shareUrl = getExtras.getString("shareUrl");
            isShare=getExtras.getString("isShare");
        }
        gson = new Gson();
        getAllWidgets();
        naviTitleTV.setText(shownTitle);
        openFile(localFilePath);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (readerView != null) {
            readerView.onStop();
        }
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /*****
     * 用TBS打开本地文件，不支持时PDF用OFDView打开，其余用在线预览
     *******************************************************/
    private void openFile(String filePath) {
        Log.e("localpath", filePath);
        Bundle mBundleData = new Bundle();
        mBundleData.putString("filePath", filePath);
        // The reader is given a temp folder under the external storage root alongside the file
        // path.
        mBundleData.putString("tempPath",  Environment.getExternalStorageDirectory() + File.separator + "temp");
        final Gson gson = new Gson();
        readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {

            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {
                Log.e("UAPP**", gson.toJson(o) + "===" + gson.toJson(o1));
            }
        });
        // preOpen receives only the extension from getFileType, for example "docx" for
        // "/sdcard/report.docx". When it returns true, the reader view is added to mainFL. When it
        // returns false, the fallback is chosen by suffix.
        boolean b = readerView.preOpen(getFileType(filePath), false);
        if (b) {
            readerView.openFile(mBundleData);
            mainFL.addView(readerView);
        } else {
            // The suffix check ignores case, so "A.PDF" also opens in the OFD viewer.
            if (filePath.toLowerCase(Locale.ROOT).endsWith(".pdf")){
                initOfdView();
            }else{
                initWebview(filePath);
            }

        }
    }

    private void initOfdView() {
        // Only one of the WebView and the OFD view is visible at a time; initWebview does the
        // reverse.
        webView.setVisibility(View.GONE);
        ofdview.setVisibility(View.VISIBLE);
        ofdview = findViewById(R.id.ofdview);
        ofdview.setPenModeEnableMove(true);
        ofdview.setWriteTouchMode(7);
        ofdview.setLongPressOperateAnno(true);
        ofdview.setAutoCleanModeOperateDone(true);
        //签章格式：不带时间
        ofdview.setSignType("TextWithoutTime");
        ofdview.setTextAutoScale(true);
        ofdview.setSignName("系统管理员");//签章者信息
        //签章字体大小
        ofdview.setSignFontSize(4.3f);
        // The listener's setClearMode is empty, so mode changes trigger no action here.
        ofdview.setOnModeListener(new OFDViewOnModeListener());

        // With the field defaults this opens page 0, with vertical swiping, scaling on, no content
        // box and a padding of 10.
        load(currpage, mSwipeVertical, mEnabledScale, mContentBox, mContentBoxPadding);
    }


    public class OFDViewOnModeListener implements OnModeListener {
        @Override
        public void setClearMode() {
        }
    }

    private class OnOFDViewErrorListener implements OnErrorListener {
        @Override
        public void onError(Throwable t) {
            Log.e("filepath", t.toString());
        }
    }

    /**
     * The first call builds the document from localFilePath with these options. Once a document
     * exists, later calls only reload it with the new page and layout values.
     */
    private void load(int pageNumber, boolean swipeVertical, boolean enabledScale, boolean contentBox, float contentBoxPadding) {
        File file = new File(localFilePath);
        if (ofdview.getDocument() == null) {
            ofdview.fromFile(file, null)
                    .defaultPage(pageNumber)
                    .swipeVertical(swipeVertical)
                    .contentBox(contentBox, contentBoxPadding)
                    .enabledScale(enabledScale)
                    .onError(new OnOFDViewErrorListener())
                    .load();
        } else {
            ofdview.reload(pageNumber, swipeVertical, enabledScale, contentBox, contentBoxPadding);
        }
    }

    /********************
     *
     *  使用WebView加载网络文件
     *************************************************************/
    private void initWebview(String filePath) {
        webView.setVisibility(View.VISIBLE);
        ofdview.setVisibility(View.GONE);
        // A text zoom of 100 keeps page text at its normal size regardless of the system font
        // scale.
        webView.getSettings().setTextZoom(100);
        //设置缩放
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //扩大比例的缩放
        settings.setUseWideViewPort(true);
        //自适应屏幕
        settings.setLoadWithOverviewMode(true);
        //保存表单数据
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        // 启用DOM存储
        settings.setDomStorageEnabled(true);

        // 设置可以获取焦点
        webView.requestFocus();
        /**
         * 在线地址  shareUrl  使用微软的在线查看功能 在线文件
         */
        String webUrlString = "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(shareUrl, ":/");
        Log.e("webUrlString", webUrlString);
        webView.loadUrl(HttpUtils_cookie.serverUrl(webUrlString));
        // The clients are set after loadUrl is called; the navigations of that first load go
        // through the client below.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new ArticleWebViewClientent());

    }

    public class ArticleWebViewClientent extends WebViewClient {

        /**
         * Returning false lets the WebView load each navigated URL itself, so links stay inside
         * this screen and are only logged.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("url", url);
            return false;
        }
    }

    /**
     * Replaces whatever mainFL holds with a new reader for localFilePath. Unlike openFile, it has
     * no fallback when preOpen refuses, so mainFL is left empty. It uses the gson field, which
     * onCreate sets.
     */
    private void reloadFile(Bundle mBundleData) {
        mainFL.removeAllViews();

        readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {
                Log.e("UAPP**", gson.toJson(o) + "===" + gson.toJson(o1));
            }
        });
        boolean b = readerView.preOpen(getFileType(localFilePath), false);
        if (b) {
            readerView.openFile(mBundleData);
            mainFL.addView(readerView);
        }
    }

    /**
     * Takes the text after the last '.' anywhere in the path. "report.docx" gives "docx", and
     * "file." or a path with no dot gives "". A dot only in a folder name, as in "/dir.v2/readme",
     * gives "v2/readme".
     */
    private String getFileType(String paramString) {
        String str = "";

        if (TextUtils.isEmpty(paramString)) {
            return str;
        }
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            return str;
        }

        str = paramString.substring(i + 1);
        return str;
    }

}
