/*
 * Runs a camera QR scanner that can also decode a QR code from a gallery image, and routes each
 * decoded text by how many comma-separated fields it has. The camera lifecycle follows the
 * activity: spotting starts in onStart, the camera stops in onStop and the view is released in
 * onDestroy. A light-sensor listener, registered between onResume and onPause, switches the
 * flashlight. Camera hits (onScanQRCodeSuccess) and album hits (ScanTask.onPostExecute) both end
 * in vibrate. In "invoice" mode vibrate returns the text to the caller; otherwise it opens
 * InvoiceResultDetailActivity with the text and orgSub.
 */
package com.norviza.pushchat.finance;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.finance.model.DataBean;

public class InvoiceQRcodeActivity extends UABaseActivity implements View.OnClickListener,QRCodeView.Delegate, SensorEventListener {
    private TextView nav_title_title_text;
    private ImageButton nav_title_imagebtn_back;

    private QRCodeView qrCodeView;
    private LinearLayout linear_invoice,linear_document,linear_album;
    private ImageView iv_invoice,iv_document;
    private TextView tv_invoice,tv_document;
    /**
     * Replaced in onCreate by the "type" intent extra; vibrate calls type.equals, so callers must
     * supply that extra.
     */
    private String type=" ";
    /**
     * Request code for the gallery picker started in onClick and matched in onActivityResult.
     */
    static final int DEVICE_PHOTO_REQUEST = 101;
    /**
     * Custom result code given to setResult in invoice mode, so the caller has to compare against
     * this value rather than RESULT_OK.
     */
    static final int MY_RESULT_CODE = 1001;

    private SensorManager mSensroMgr;
    /**
     * Taken from the "orgSub" extra and forwarded unchanged to InvoiceResultDetailActivity in
     * non-invoice mode.
     */
    private DataBean orgSub;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_q_rcode);
        type = getIntent().getStringExtra("type");
        orgSub = (DataBean) getIntent().getSerializableExtra("orgSub");
        // Obtained once here; the light listener itself is registered in onResume and removed in
        // onPause, so the flashlight is only switched while the screen is in the foreground.
        mSensroMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
        initview();
    }
    private void initview() {
        nav_title_title_text =findViewById(R.id.nav_title_title_text);
        nav_title_title_text.setText("扫一扫");
        nav_title_imagebtn_back =findViewById(R.id.nav_title_imagebtn_back);
        nav_title_imagebtn_back.setOnClickListener(this);
        qrCodeView = findViewById(R.id.zxingview);
        // Makes this activity receive the scanner's success and camera-error callbacks.
        qrCodeView.setDelegate(this);

        linear_invoice = findViewById(R.id.linear_invoice);
        iv_invoice =findViewById(R.id.iv_invoice);
        tv_invoice = findViewById(R.id.tv_invoice);
        linear_document = findViewById(R.id.linear_document);
        iv_document =findViewById(R.id.iv_document);
        tv_document = findViewById(R.id.tv_document);
        linear_album =findViewById(R.id.linear_album);
        linear_invoice.setOnClickListener(this);
        linear_document.setOnClickListener(this);
        linear_album.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSensroMgr.registerListener(this,
                mSensroMgr.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_NORMAL);
    }
    @Override
    protected void onPause() {
        super.onPause();
        mSensroMgr.unregisterListener(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopCamera in onStop, so coming back from the gallery picker or another
        // screen restarts spotting.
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
    public void onScanQRCodeSuccess(String result)
    {
        // The result is routed first; restarting spotting afterwards lets the user scan again when
        // invoice mode rejects a code and the activity stays open.
        vibrate(result);
        qrCodeView.startSpotAndShowRect(); // 显示扫描框，并开始识别
        Log.e("result**",result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        UAApplication.showToast("打开相机出错！");
    }


    /**
     * values[0] is the ambient light level in lux. Above 10 the flash is closed, and at 10 or
     * below it is opened. For example, a reading of exactly 10.0 makes Float.compare return 0, so
     * the flash turns on.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // 光线较暗时打开闪光灯
        if (Float.compare(event.values[0], 10f) > 0) {
            qrCodeView.closeFlashlight();
        } else {
            qrCodeView.openFlashlight();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    /**
     * Accepts text that splits into 7, 8 or 9 comma-separated fields. Invoice mode returns
     * accepted text to the caller and finishes, but only toasts on rejected text. Other modes
     * always open the detail screen with the raw text and finish, toasting first when the count
     * does not match.
     */
    private void vibrate(String result) {
        Log.e("type",type+"==="+result);
        if (type.equals("invoice")){
            // split drops trailing empty fields, so "a,b,c,d,e,f,g,," counts as 7 fields, while
            // "a,,b,c,d,e,f,g" counts as 8.
            if (result.split(",").length==8||result.split(",").length==7||result.split(",").length==9){
                Intent intent = new Intent();
                intent.putExtra("result", result);
                setResult(MY_RESULT_CODE,intent);
                finish();
            }else {
                UAApplication.showToast("未检测到发票信息！");
            }

        }else {
            if (result.split(",").length==7||result.split(",").length==8||result.split(",").length==9){
                Intent intent = new Intent(this, InvoiceResultDetailActivity.class);
                intent.putExtra("result", result);
                // The filepath extra is sent as an empty string in both branches of this mode.
                intent.putExtra("filepath", "");
                intent.putExtra("orgSub",orgSub);
                startActivity(intent);
                finish();
            }else {
                // The detail screen still opens after this toast, carrying the unmatched text as
                // its result.
                UAApplication.showToast("未检测到发票信息！");
                Intent intent = new Intent(this, InvoiceResultDetailActivity.class);
                intent.putExtra("filepath", "");
                intent.putExtra("result", result);
                intent.putExtra("orgSub",orgSub);
                startActivity(intent);
                finish();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returning request, so the scan rectangle reappears even when the picker
        // was cancelled.
        qrCodeView.showScanRect();
        switch (requestCode) {
            case DEVICE_PHOTO_REQUEST:
                // A picker closed without a selection gives no data Intent, so there is nothing to
                // decode.
                if (data == null) {
                    return;
                }
                Uri thisUri = data.getData();
                String thisPath = "";
                String[] proj = {MediaStore.Images.Media.DATA};
                //好像是android多媒体数据库的封装接口，具体的看Android文档
                Cursor cursor = managedQuery(thisUri, proj, null, null, null);
                if (cursor == null) {
                    return;
                }
                //获得用户选择的图片的索引值
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                //将光标移至开头 ，这个很重要，不小心很容易引起越界
                cursor.moveToFirst();
                //最后根据索引值获取图片路径
                thisPath = cursor.getString(column_index);
                if (thisPath == null) {
                    return;
                }

                Log.e("path",thisPath);
                // Decoding runs off the UI thread; the outcome reaches vibrate from onPostExecute
                // on the UI thread.
                new ScanTask(thisPath).execute();
                break;
        }
    }

    /**
     * Decodes the image file at path into a bitmap and runs the QR decoder on it in the
     * background. As an inner class it calls the activity's vibrate directly.
     */
    class ScanTask extends AsyncTask<Void, Void, String> {
        String path;

        public ScanTask(String path) {
            this.path = path;
        }
        @Override
        protected String doInBackground(Void... params) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // BitmapFactory.decodeFile returns null when the file cannot be read as an image.
            return QRCodeDecoder.syncDecodeQRCode(bitmap);
        }

        @Override
        protected void onPostExecute(String s) {
            if (TextUtils.isEmpty(s)) {
                UAApplication.showToast("未发现二维码");
                // "".split(",") yields one element, so in invoice mode a second toast follows. In
                // other modes the detail screen opens with an empty result.
                vibrate("");

            } else {
                vibrate(s);

            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.nav_title_imagebtn_back:
                finish();
                break;
            case R.id.linear_album:
                // Opens the system image picker over external media; the chosen item comes back
                // under DEVICE_PHOTO_REQUEST.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, DEVICE_PHOTO_REQUEST);
                break;
        }
    }
}
