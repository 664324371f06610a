package com.norviza.pushchat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.EncodingUtils;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCardActivity extends UABaseActivity implements View.OnClickListener {
    private ImageButton nav_title_imagebtn_back;
    private ImageView ivCardInfo, ivShare;
    private TextView nav_title_title_text, tvCardTitle, tvCardName, tvCardOrganization, tvCardDeptname, tvNoInfo, tvCardPhone, tvCardEmail,tvCardAddress;
    private LinearLayout llInfoShow,llAddress;
    private WebView webview;
    /**
     * initView appends query parameters to this field in place, so it must run only once per
     * instance or the parameters would be appended twice.
     */
    private String webUrlString = "https://ms.portal.example/h5/mbservice/IPortalApp/views/IDCard/BusinessCard.html";
    /**
     * Raw JSON body of the last card response, passed to the edit screen as the "data" extra.
     */
    String date = "";
    private LinearLayout linear_share;
    private RelativeLayout rela;
    public Boolean isAdd = false;
    /**
     * Set by GetandSaveCurrentImage to the path of the PNG it writes.
     */
    String filepath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_card);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        initView();
    }

    private void initView() {
        nav_title_title_text = findViewById(R.id.nav_title_title_text);
        nav_title_title_text.setText("个人名片");
        nav_title_imagebtn_back = findViewById(R.id.nav_title_imagebtn_back);
        nav_title_imagebtn_back.setOnClickListener(this);

        Button btnRight = findViewById(R.id.nav_title_btn_right);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("编辑");
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the raw JSON of the last fetch, which is still the empty string if
                // getDate has not succeeded yet. Request code 3 is the value onActivityResult
                // checks.
                Intent intent = new Intent(MyCardActivity.this, MyUpdateCardActivity.class);
                intent.putExtra("data",date);
                startActivityForResult(intent, 3);
            }
        });

        tvCardName = findViewById(R.id.tvCardName);
        tvCardTitle = findViewById(R.id.tvCardTitle);
        tvCardOrganization = findViewById(R.id.tvCardOrganization);
        tvCardPhone = findViewById(R.id.tvCardPhone);
        tvCardEmail = findViewById(R.id.tvCardEmail);
        tvNoInfo = findViewById(R.id.tvNoInfo);
        tvCardDeptname = findViewById(R.id.tvCardDeptname);
        ivCardInfo = findViewById(R.id.ivCardInfo);
        llAddress = findViewById(R.id.llAddress);
        llInfoShow = findViewById(R.id.llInfoShow);
        ivShare = findViewById(R.id.ivShare);
        linear_share = findViewById(R.id.linear_share);
        llAddress = findViewById(R.id.llAddress);
        tvCardAddress = findViewById(R.id.tvCardAddress);
        rela = findViewById(R.id.rela);

        // Both this icon and linear_share snapshot llInfoShow, the native card block, not the
        // WebView.
        ivShare.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                snapshotToWeChat(llInfoShow);
            }
        });

        linear_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snapshotToWeChat(llInfoShow);
            }
        });
        webview = findViewById(R.id.webview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // A fixed 100 percent text zoom keeps the system font-size setting from scaling the page
        // text.
        webview.getSettings().setTextZoom(100);
        WebSettings wSet = webview.getSettings();
        wSet.setBuiltInZoomControls(true);//支持缩放
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wSet.setUseWideViewPort(true);
        wSet.setLoadWithOverviewMode(true);
        wSet.setSaveFormData(true);
        wSet.setJavaScriptEnabled(true);
        wSet.setDomStorageEnabled(true);//支持localstorage
        webview.requestFocus();

        // Stays empty when nobody is logged in, but the parameters below are only appended for a
        // logged-in user anyway.
        String qingAuth = "";
        if (UAUser.user().isLogon()) {
            qingAuth = UAUser.user().getItem().getAuthorizationQing();
        }
        try {
            if (UAUser.user().isLogon()) {
                String username = Constants.VALID_STRING(UAUser.user().getItem().getDlUserName());
                // The separator is "?" unless the URL already has a query. The username is encoded
                // twice, so a space becomes "+" and then "%2B", giving for example
                // "...BusinessCard.html?usercode=U&token=T&username=a%2Bb".
                webUrlString = webUrlString + (webUrlString.contains("?") ? "&" : "?") + "usercode="
                        + Constants.VALID_STRING(UAUser.user().getItem().getUserCode())
                        + "&token=" + qingAuth + "&username=" + Constants.VALID_STRING(URLEncoder.encode(URLEncoder.encode(username, "UTF-8"), "UTF-8"));
            }
        } catch (Exception e) {
            // The whole concatenation is evaluated before assignment, so an encoding exception
            // leaves webUrlString as the bare base address.
            e.printStackTrace();
        }
        webview.loadUrl(HttpUtils_cookie.serverUrl(webUrlString));
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new ArticleWebViewClientent());
        // Card data comes from its own request and does not depend on the page load.
        getDate();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any return from the edit screen, saved or cancelled,
        // triggers a reload.
        if (requestCode == 3) {
            getDate();
        }
    }

    /**
     * 将视图转换成图片分享到微信好友
     *
     * @param webView 要截图的视图
     */
    private void snapshotToWeChat(View webView) {
        // 让视图缓存一个图片
        webView.setDrawingCacheEnabled(true);
        // 调用getDrawingCache()取得一个缓存的bmp
        Bitmap cache = webView.getDrawingCache();
        // The copy is needed because disabling the drawing cache on the next step releases the
        // cached bitmap. A null cache, for example from a view with zero size, falls through to
        // the failure toast.
        Bitmap bmp = cache == null ? null : Bitmap.createBitmap(cache);
        // 释放视图的cache
        webView.setDrawingCacheEnabled(false);

        if (bmp != null) {
            WXImageObject imageObject = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction identifier.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // WXSceneSession是分享到好友会话
            // WXSceneTimeline是分享到朋友圈
            // WXSceneFavorite是收藏
            req.scene =SendMessageToWX.Req.WXSceneSession;
            UAApplication.api.sendReq(req);
        } else {
            ToastUtil.showToast(MyCardActivity.this, "失败");
        }
    }

    private void getDate() {

        // Both callbacks dismiss this dialog, and on success that happens before parsing, so a
        // parse error cannot leave it showing.
        showLoadingDialog();
        HttpUtils_cookie.client.getJson("https://i.portal.example/service/vcardinfo?usercode=" + UAUser.user().getItem().getUserCode(), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String jsonStrResult) {
                // Stored before parsing, so the edit screen gets the body even when it fails to
                // parse.
                date = jsonStrResult;
                dismissLoadingDialog();
                try {
                    JSONObject jsobj = new JSONObject(jsonStrResult);
                    // A missing key makes getString throw, which jumps to the catch and leaves the
                    // views as they were. A nested object comes back as its JSON text, which is
                    // why "{}" is compared below.
                    String resultCode = jsobj.getString("resultCode");
                    String data = jsobj.getString("data");

                    // Only hides the card; the resultCode branch below can still change the
                    // visibility. With data "{}" and resultCode "1", parsing succeeds, but
                    // getString("tel") throws, so the card stays hidden.
                    if (data == null || data.equals("{}") || data.equals("")) {
                        llInfoShow.setVisibility(View.INVISIBLE);
                        linear_share.setVisibility(View.INVISIBLE);
                        tvNoInfo.setVisibility(View.VISIBLE);

                    }

                    if (resultCode.equals("1")) {
                        JSONObject dataobj = new JSONObject(data);

                        // A missing tel key throws rather than returning null, so in practice only
                        // an empty tel hides the card here.
                        if (dataobj.getString("tel") == null || dataobj.getString("tel").equals("")) {
                            llInfoShow.setVisibility(View.INVISIBLE);
                            linear_share.setVisibility(View.INVISIBLE);
                            tvNoInfo.setVisibility(View.VISIBLE);
                        } else {
                            llInfoShow.setVisibility(View.VISIBLE);
                            linear_share.setVisibility(View.VISIBLE);
                            tvNoInfo.setVisibility(View.INVISIBLE);
                        }
                        tvCardName.setText(dataobj.getString("name"));
                        tvCardTitle.setText(dataobj.getString("post"));
                        tvCardOrganization.setText(dataobj.getString("orgname"));
                        tvCardDeptname.setText(dataobj.getString("deptname"));
                        tvCardPhone.setText("电话:" + dataobj.getString("tel"));
                        tvCardEmail.setText("邮箱:" + dataobj.getString("email"));

                        String addre = dataobj.getString("region");
                        if (addre == null || addre.equals("")) {
                            // GONE collapses the address row, while the INVISIBLE used for the
                            // other views keeps their layout space.
                            llAddress.setVisibility(View.GONE);
                        } else {
                            llAddress.setVisibility(View.VISIBLE);
                            tvCardAddress.setText("地址:" + addre);
                        }
                        // Each field ends with " \n", and the title joins post and department, for
                        // example post "Engineer" and deptname "IT" give "TITLE:Engineer(IT)". The
                        // text is drawn as a 200 by 200 QR bitmap.
                        String contentString = "BEGIN:VCARD \n" + "FN:" +
                                dataobj.getString("name") + " \n" + "ORG:" +
                                dataobj.getString("orgname") + " \n" + "TITLE:" +
                                dataobj.getString("post") +
                                "(" + dataobj.getString("deptname") + ") \n" +
                                "ADR;WORK:" + dataobj.getString("region") + " \n" +
                                "TEL;CELL:" + dataobj.getString("tel") + " \n" +
                                "UCODE:" + UAUser.user().getItem().getUserCode() + " \n" +
                                "EMAIL:" + dataobj.getString("email") + " \n" +
                                "END:VCARD";
                        Bitmap qrCodeBitmap = EncodingUtils.createQRCode(contentString, 200, 200, null);
                        ivCardInfo.setImageBitmap(qrCodeBitmap);
                    } else {
                        // Any resultCode other than "1" is treated as "no card".
                        llInfoShow.setVisibility(View.INVISIBLE);
                        linear_share.setVisibility(View.INVISIBLE);
                        tvNoInfo.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String objT) {
                super.onError(objT);
                dismissLoadingDialog();
                // On a network error the no-info text replaces the card and the share row.
                llInfoShow.setVisibility(View.INVISIBLE);
                linear_share.setVisibility(View.INVISIBLE);
                tvNoInfo.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.nav_title_imagebtn_back) {
           finish();
        }
    }

    /**
     * Intercepts navigations from the card page. Returning true consumes the URL, and returning
     * false lets the WebView load it normally.
     */
    public class ArticleWebViewClientent extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("url", url);
            if (url != null && url.startsWith("ios://shareToWeChat")) {
                if (url != null && url.startsWith("ios://shareToWeChatByParams/5/")) {
                    String shareUrl = url.substring(30);
                    return true;
                } else if (url != null && url.startsWith("ios://shareToWeChatByParams/4/")) {
                    String shareUrl = url.substring(30);
                    return true;
                }
                // Any other shareToWeChat URL shares a snapshot of the WebView itself rather than
                // the card block.
                snapshotToWeChat(view);

                return true;
            } else if (url != null && url.startsWith("ios://clickedBtnClose")) {
                finish();
                return true;
            }
            return false;
        }


    }

    /**
     * Reads only the image bounds first, then decodes with a sample size equal to the larger
     * image-to-screen ratio, truncated to an int. For example, a 2160x3840 file on a 1080x1920
     * screen gives ratios 2.0 and 2.0, so it decodes at 1080x1920. An image within the screen
     * keeps both ratios at 0, which BitmapFactory treats as 1. The result is then stretched to
     * exactly the screen size, whatever its aspect ratio.
     */
    public Bitmap convertToBitmap(String path) {
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(path, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        float widthRatio = 0;
        float heightRatio = 0;
        if (imageWidth > widthPixels || imageHeight > heightPixels) {
            widthRatio = (float) imageWidth / (float) widthPixels;
            heightRatio = (float) imageHeight / (float) heightPixels;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = (int) Math.max(widthRatio, heightRatio);
        WeakReference<Bitmap> weak = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path, options));
        return Bitmap.createScaledBitmap(weak.get(), widthPixels, heightPixels, true);
    }


    /**
     * Saves what the window's decor view currently shows as a PNG at a fixed path under external
     * storage. Each call overwrites Screen_1.png and records its path in filepath.
     */
    private void GetandSaveCurrentImage() {
        //1.构建Bitmap
        Display display = getWindowManager().getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();

        Bitmap Bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        //2.获取屏幕
        View decorview = this.getWindow().getDecorView();
        decorview.setDrawingCacheEnabled(true);
        Bmp = decorview.getDrawingCache();

        String SavePath = getSDCardPath() + "/AndyDemo/ScreenImage";

        //3.保存Bitmap
        try {
            File path = new File(SavePath);
            //文件
            filepath = SavePath + "/Screen_1.png";
            File file = new File(filepath);
            if (!path.exists()) {
                // The directories are created first because createNewFile fails when the parent
                // directory does not exist.
                path.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // The quality argument has no effect for lossless PNG.
            Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getSDCardPath() {
        File sdcardDir = null;
        //判断sd卡是否存在
        boolean sdcardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        return sdcardDir.toString();
    }
}
