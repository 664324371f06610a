/*
 * Runs a camera QR scanner and routes each decoded string to a screen chosen by its content. Codes
 * arrive either live through onScanQRCodeSuccess or from a gallery image picked with
 * DEVICE_PHOTO_REQUEST and decoded in the background by ScanTask. Both paths end in vibrate, which
 * chooses a route by the "type" extra and by the shape of the text. Camera scanning starts in
 * onStart and stops in onStop, while the light-sensor listener that switches the flashlight lives
 * between onResume and onPause. The camera permission is requested through AndPermission when it
 * is missing, and scanning restarts once it is granted.
 */
package com.norviza.pushchat.scan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.norviza.pushchat.MyCardActivity;
import com.norviza.pushchat.R;
import com.norviza.pushchat.SaoCardActivity;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.WCWebViewActivity;
import com.norviza.pushchat.WCWebViewNotitleActivity;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.bill.UADetailBillActivity;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.PopToastUtils;
import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

/**
 * Serves as scanner delegate, light-sensor listener and click listener for the back button and the
 * three bottom entries.
 */
public class QRcodeActivity extends UABaseActivity implements View.OnClickListener, QRCodeView.Delegate , SensorEventListener {
    private ImageButton nav_title_imagebtn_back;
    private LinearLayout linear_invoice, linear_document, linear_album;
    private QRCodeView qrCodeView;
    private ImageView iv_invoice, iv_document;
    private TextView tv_invoice, tv_document;
    /**
     * Request code for the gallery picker, checked in onActivityResult. It shares the value 101
     * with PERMISSION_REQUEST_READ_PHONE_STATE, but permission results come through
     * AndPermission's listener instead.
     */
    static final int DEVICE_PHOTO_REQUEST = 101;
    static final int MY_RESULT_CODE = 1001;
    // 传感器管理对象
    private SensorManager mSensroMgr;
    /**
     * Launch mode from the "type" extra. onCreate replaces the initial " " and sets null when the
     * extra is absent, and vibrate treats null and " " alike as the default mode.
     */
    private String type=" ";
    private TextView tvQuanXian;
    private TextView nav_title_title_text;
    /**
     * Request code handed to AndPermission for the CAMERA request. The listener only restarts
     * scanning when it receives this code.
     */
    private static final int PERMISSION_REQUEST_READ_PHONE_STATE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        // Read before initview, because initview hides the photo and my-card icons when the type
        // is "H50".
        type = getIntent().getStringExtra("type");
        // 获取系统服务（SENSOR_SERVICE)返回一个SensorManager 对象
        mSensroMgr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        initview();
        // When CAMERA is not yet granted, the request starts and the explanation text stays
        // visible until the listener hides it.
        int permission = ContextCompat.checkSelfPermission(QRcodeActivity.this, Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            getQuanxian();
            tvQuanXian.setVisibility(View.VISIBLE);
            tvQuanXian.setText("相机权限使用说明:\n用于识别二维码获取数据信息，跳转到指定页面。");
        }
    }

    private void initview() {
        nav_title_title_text = (TextView) findViewById(R.id.nav_title_title_text);
        tvQuanXian = (TextView) findViewById(R.id.tvQuanXian);
        nav_title_title_text.setText("扫一扫");
        nav_title_imagebtn_back = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        nav_title_imagebtn_back.setOnClickListener(this);
        qrCodeView = (QRCodeView) findViewById(R.id.zxingview);
        // Routes decoded results to onScanQRCodeSuccess.
        qrCodeView.setDelegate(this);
        linear_invoice = (LinearLayout) findViewById(R.id.linear_invoice);
        iv_invoice = (ImageView) findViewById(R.id.iv_invoice);
        tv_invoice = (TextView) findViewById(R.id.tv_invoice);
        linear_document = (LinearLayout) findViewById(R.id.linear_document);
        iv_document = (ImageView) findViewById(R.id.iv_document);
        tv_document = (TextView) findViewById(R.id.tv_document);
        linear_album = (LinearLayout) findViewById(R.id.linear_album);

        final ImageView mycard = (ImageView) findViewById(R.id.ivMyCard);
        mycard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                Intent intent = new Intent(QRcodeActivity.this, MyCardActivity.class);
                        startActivity(intent);
        }
        });

        ImageView photo = (ImageView) findViewById(R.id.ivPhoto);
        photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, DEVICE_PHOTO_REQUEST);
        }
        });
        // Starts with the document entry highlighted. change only switches selected states and
        // text colours.
        change(linear_document);
        linear_invoice.setOnClickListener(this);
        linear_document.setOnClickListener(this);
        linear_album.setOnClickListener(this);
        if (this.type!=null && this.type.equals("H50"))
        {
            photo.setVisibility(View.GONE);
            mycard.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 为系统的光线传感器注册监听器
        mSensroMgr.registerListener(this, mSensroMgr.getDefaultSensor(Sensor.TYPE_LIGHT),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once unregistered, light changes no longer switch the flashlight while the activity is
        // in the background.
        mSensroMgr.unregisterListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopCamera in onStop, so the camera is held only while the activity is
        // started.
        qrCodeView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void onStop() {
        super.onStop();
        qrCodeView.stopCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        qrCodeView.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate(result);
        // Scanning restarts after every result. A code that vibrate does not route, such as a
        // non-vCard text with type "H51", leaves the scanner running for the next one.
        qrCodeView.startSpotAndShowRect(); // 显示扫描框，并开始识别
        Log.e("result**",result);
    }

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // Hides the explanation and starts scanning now that the camera is allowed. Other
            // request codes are ignored.
            if (requestCode == PERMISSION_REQUEST_READ_PHONE_STATE) {
                tvQuanXian.setVisibility(View.GONE);
                if (qrCodeView!=null) {
                    qrCodeView.startSpotAndShowRect();
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Any denial hides the explanation and shows a toast message instead.
            tvQuanXian.setVisibility(View.GONE);
            PopToastUtils.popShow(QRcodeActivity.this, "当前功能权限被拒绝开启，请重新点击，如禁止权限或不在询问须前往手机设置找到该i城建app打开相机权限");
        }
    };

    private void getQuanxian()
    {
        AndPermission.with(this)
                .requestCode(PERMISSION_REQUEST_READ_PHONE_STATE)
                .permission(Manifest.permission.CAMERA)
                .callback(listener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // Shows AndPermission's own rationale dialog when the request reports that
                        // an explanation is due.
                        AndPermission.rationaleDialog(QRcodeActivity.this, rationale).show();
                    }
                })
                .start();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Gson gsonit =new Gson();
        // The permission names are turned into JSON only to test for the substring "CAMERA". For
        // example, ["android.permission.CAMERA"] matches and restarts scanning.
        String gsondata = gsonit.toJson(permissions);
        if (gsondata.contains("CAMERA"))
        {
            qrCodeView.startSpotAndShowRect();
        }
        Log.e("UAPP===+","onRequestPermissionsResult===" + gsondata);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For TYPE_LIGHT, values[0] is ambient light in lux. Above 10 the flashlight turns off,
        // and at 10 or below it turns on: 10.0 turns it on, 10.5 turns it off.
        if (Float.compare(event.values[0], 10f) > 0){
            qrCodeView.closeFlashlight();
        } else {
            qrCodeView.openFlashlight();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void vibrate(String result) {
        Log.e("result--",result+"==="+type);

        // Any type other than null or " " takes this branch.
        if (type!=null && !type.equals(" "))
        {
            // In these two modes the raw text goes back to the caller under result code 3 with no
            // further routing.
            if (type.equals("H5")|| type.equals("H50"))
            {
                Intent intentback = new Intent();
                intentback.putExtra("result", result);
                setResult(3, intentback);
                finish();
                return;
            }
            // Other non-default types only handle vCard text. Anything else leaves the activity
            // open and scanning.
            if (result.indexOf("BEGIN:VCARD")!=-1 && result.indexOf("END:VCARD")!=-1)
            {
                Intent intent = new Intent(QRcodeActivity.this, SaoCardActivity.class);
                intent.putExtra("result",result);
                startActivity(intent);
                finish();
            }
        }
        else
        {
            Log.i("bbbbaaa", "vibrate: "+isHttpUrl(result));
            Log.i("bbbbaaa", "vibrate: "+result.split("_").length);

            // Text with exactly two underscores, such as "123_x_7", opens the bill with billid
            // "123" and billtype "7", and the middle part is ignored. Because split drops trailing
            // empty strings, "123_x_" yields two parts and skips this branch.
            if (result.split("_").length==3)
            {
                Intent intent =new Intent(QRcodeActivity.this, UADetailBillActivity.class);
                intent.putExtra("billid", result.split("_")[0]);
                intent.putExtra("billtype", result.split("_")[2]);
                intent.putExtra("isHistory", 4);
                startActivity(intent);
                finish();
            }
            else
            {
                // URL-like text opens a web page. The isFullScreenFromBucgApp=1 marker selects the
                // screen without a title bar.
                if (isHttpUrl(result)) {
                    //有网址
                    if (result.contains("isFullScreenFromBucgApp=1")){
                        Intent intent = new Intent(QRcodeActivity.this, WCWebViewNotitleActivity.class);
                        intent.putExtra("webUrlString", Constants.VALID_STRING(result));
                        intent.putExtra("webTitle", Constants.VALID_STRING("活动详情"));
                        startActivity(intent);
                        finish();
                    }else {
                        Intent intent = new Intent(QRcodeActivity.this, WCWebViewActivity.class);
                        intent.putExtra("webUrlString", Constants.VALID_STRING(result));
                        intent.putExtra("webTitle", Constants.VALID_STRING("活动详情"));
                        startActivity(intent);
                        finish();
                    }
                } else {
                    //无网址
                    if (result.contains("isFullScreenFromBucgApp=1")){
                        Intent intent = new Intent(QRcodeActivity.this, WCWebViewNotitleActivity.class);
                        intent.putExtra("webUrlString", Constants.VALID_STRING(result));
                        intent.putExtra("webTitle", Constants.VALID_STRING("活动详情"));
                        startActivity(intent);
                        finish();
                    }else {
                        // Text with both vCard markers opens the card screen. Anything else goes
                        // to InvoiceDetailActivity, whose own URL check fails again, so it shows
                        // the text as plain text.
                        if (result.contains("BEGIN:VCARD") && result.contains("END:VCARD")) {
                            Intent intent = new Intent(QRcodeActivity.this, SaoCardActivity.class);
                            intent.putExtra("result", result);
                            startActivity(intent);
                            finish();
                        } else {
                            Log.e("result===", "====" + result);
                            Intent intent = new Intent(QRcodeActivity.this, InvoiceDetailActivity.class);
                            intent.putExtra("result", result);
                            startActivity(intent);
                            finish();
                        }
                    }

                }
            }

        }

    }

    /**
     * True when Patterns.WEB_URL matches the whole string or URLUtil.isValidUrl accepts it. This
     * is the same pair of checks that InvoiceDetailActivity applies.
     */
    public static boolean isHttpUrl(String urls) {
        return Patterns.WEB_URL.matcher(urls).matches() || URLUtil.isValidUrl(urls);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the scan frame again after any returning activity, including a cancelled pick.
        qrCodeView.showScanRect();
        if (resultCode == RESULT_OK && requestCode == DEVICE_PHOTO_REQUEST) {
            // The picked image's content URI is queried for its DATA column to get a file path the
            // decoder can read.
            Uri uri = data.getData();
            String[] pojo = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(uri, pojo, null, null, null);
            // A null cursor ends here with no decode and no message.
            if (cursor == null) {
                return;
            }
            int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String picpath = cursor.getString(colunm_index);
            // Decoding runs in ScanTask so that reading and decoding the image stay off the main
            // thread.
            ScanTask scanTask = new ScanTask(picpath);
            scanTask.execute();
        }
    }

    /**
     * 异步识别二维码
     */
    class ScanTask extends AsyncTask<Void, Void, String> {
        String path;
        public ScanTask(String path) {
            this.path = path;
        }
        @Override
        protected String doInBackground(Void... params) {
            // Runs on a background thread. The returned text is checked for null or empty in
            // onPostExecute on the main thread.
            return QRCodeDecoder.syncDecodeQRCode(path);
        }
        @Override
        protected void onPostExecute(String result) {
            // Null or empty text shows a toast. Any other text takes the same route as a live
            // camera scan.
            if (TextUtils.isEmpty(result)) {
                UAApplication.showToast("未发现二维码");
            } else {
                vibrate(result);
            }
        }
    }

    /**
     * Highlights whichever of the two entries is passed and dims the other. Any other view leaves
     * both unchanged.
     */
    private void change(View view) {
        if (view.getId() == R.id.linear_invoice) {
            iv_invoice.setSelected(true);
            iv_document.setSelected(false);
            tv_invoice.setTextColor(getResources().getColor(R.color.ua_main_theme_color));
            tv_document.setTextColor(getResources().getColor(R.color.white_09));
        } else if (view.getId() == R.id.linear_document) {
            iv_document.setSelected(true);
            iv_invoice.setSelected(false);
            tv_document.setTextColor(getResources().getColor(R.color.ua_main_theme_color));
            tv_invoice.setTextColor(getResources().getColor(R.color.white_09));

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_title_imagebtn_back:
                finish();
                break;
            case R.id.linear_invoice:
                change(linear_invoice);
                break;
            case R.id.linear_document:
                change(linear_document);
                break;
            // Opens the same gallery picker as the photo icon, with the same request code.
            case R.id.linear_album:
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, DEVICE_PHOTO_REQUEST);
                break;

        }
    }

}
