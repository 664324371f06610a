/*
 * Lets the user photograph an invoice or pick an image from the gallery, then hands the result
 * back or on to a detail screen. A camera shot goes from takePhoto through the preview's
 * takePicture to the JPEG callback. saveFile then rotates and writes the image and returns its
 * path with result code 1001. A gallery pick comes back through onActivityResult, which resolves
 * the file path: when the "type" extra was set the path is returned at once, otherwise vibrate
 * posts the image as base64 JSON for recognition and opens InvoiceResultDetailActivity with the
 * parsed fields. The capture steps share the isClick flag and the pd dialog.
 */
package com.norviza.pushchat.finance;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.finance.model.SaoResultBean;
import com.norviza.pushchat.finance.view.CameraPreview;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.DialogUtils;
import com.norviza.pushchat.utils.MyPhotoUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceCameraNewActivity extends UABaseActivity implements View.OnClickListener {
    /**
     * Directory named "face" under the external storage root; saveFile creates it on first use and
     * writes each capture into it.
     */
    private static final String PATH_IMAGES = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "face";
    private CameraPreview mCameraSurfaceView;
    private ImageView img_take_photo;
    /**
     * Set to false when a capture starts and back to true only in the JPEG callback, so a second
     * tap cannot start another takePicture while one is pending.
     */
    private boolean isClick = true;
    private ProgressDialog pd;
    private TextView btn_cancel,iv_pic;

    private String type;//不为空时直接返回所选图片路径，为空时识别发票
    @Override
    public void onClick(View v) {
        // Dispatches on view id: cancel closes without a result, the shutter image captures, and
        // the picture text opens the gallery picker.
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_save:
                takePhoto();

                break;
            case R.id.iv_pic://选择图片

                // The picked image's content Uri comes back in onActivityResult under
                // DEVICE_PHOTO_REQUEST.
                Intent intent_pic = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent_pic,DEVICE_PHOTO_REQUEST);
                break;
            default:
                break;
        }
    }


    private final static int DEVICE_PHOTO_REQUEST = 101;


    /**
     * Has no body, so the shutter event and the raw callback below trigger no action; only the
     * JPEG callback does work.
     */
    private Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {

        }
    };

    private Camera.PictureCallback rawPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

        }
    };

    private Camera.PictureCallback jpegPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Runs after the camera delivers the JPEG; isClick is reset after saveFile, which in
            // the success case has already called finish.
            saveFile(data);//保存图片到sd卡中
            isClick = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_camera);

        // Read once here; onActivityResult uses only whether it is null to choose between
        // returning the path and running recognition.
        type = getIntent().getStringExtra("type");
        img_take_photo = (ImageView) findViewById(R.id.btn_save);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        mCameraSurfaceView = (CameraPreview) findViewById(R.id.surfaceview);
        iv_pic = findViewById(R.id.iv_pic);
        img_take_photo.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        iv_pic.setOnClickListener(this);
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        //显示进度条
        if (pd != null) {
            // Dismisses a dialog left from an earlier tap before the reference is replaced, so no
            // shown dialog is left without a reference.
            pd.dismiss();
        }
        // Not cancelable, so it stays until saveFile dismisses it on success or on failure.
        pd = DialogUtils.getProgressDialogWithMessage(this, "保存中");

        pd.setCancelable(false);
        pd.show();
        // The dialog is shown even when a capture is already pending; this guard only prevents a
        // second takePicture call.
        if (isClick) {
            isClick = false;
            mCameraSurfaceView.takePicture(mShutterCallback, rawPictureCallback,
                    jpegPictureCallback);
        }
    }


    /**
     * 保存图片文件
     */
    public void saveFile(byte[] data) {
        Log.e("datalength", data.length + "====");
        Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
        Matrix m = new Matrix();

        // The camera frame is rotated a quarter turn clockwise, so a 4000x3000 decode becomes a
        // 3000x4000 bitmap.
        m.postRotate(90);
        Bitmap bt = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
            b.getHeight(), m, true);
        try {
            File outputFile = new File(PATH_IMAGES);
            if (!outputFile.exists()) {
                outputFile.mkdirs();
            }
            // The name is "invoice" plus the current epoch milliseconds plus ".jpg", so successive
            // captures do not overwrite each other.
            File file = new File(PATH_IMAGES + "/invoice"+System.currentTimeMillis() + ".jpg");
            BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));

            try {
                // Quality 100 is the highest JPEG setting; the finally block closes the stream
                // even if compression throws.
                bt.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
            } finally {
                stream.close();
            }
            if(pd != null){
                pd.dismiss();
            }

            Intent result = new Intent();
            result.putExtra("filepath",file.getAbsolutePath());

            // The caller reads the saved path from the "filepath" extra under result code 1001;
            // gallery picks use the "filepath1" extra instead.
            setResult(1001,result);
            finish();

        }catch (Exception ex) {
            // Any failure in decoding, creating, writing or closing lands here: the dialog is
            // dismissed and the activity stays open so the user can retry.
            ex.printStackTrace();
            if(pd != null){
                pd.dismiss();
            }
            ToastUtil.showToast(InvoiceCameraNewActivity.this,"保存失败");
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns no Intent, so nothing is done.
        if(data ==  null)
            return;
        if (requestCode == DEVICE_PHOTO_REQUEST) {

            //打开图片
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // Asks MediaStore for the DATA column, which holds the image's file path; a null
            // cursor or a null path ends handling with no result.
            Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read, as the picked Uri names a single image.
            cursor.moveToFirst();
            //得到图片的路径
            String path = cursor.getString(column_index);
            if (path == null) {
                return;
            }
            Log.e("path",path);


            if (type != null){
                //如果是图片上传
                Intent result = new Intent();
                result.putExtra("filepath1",path);

                setResult(1001,result);
                finish();

            }else{
                // vibrate receives an empty result string, which it only logs.
                vibrate("",path);
            }


        }
    }


    //识别发票信息
    private void vibrate(String result, String mFilePath){


        // The file is decoded through getSmallBitmap and recompressed by compressImageNewFa before
        // base64 encoding, so the request carries a reduced image rather than the original file.
        Bitmap bitmap = MyPhotoUtils.getSmallBitmap(mFilePath);
        String base641 =  MyPhotoUtils.bitmapToBase64(MyPhotoUtils.compressImage1 (bitmap));

        Log.e("result--",result);
        Log.e("返回结果", "onSusscess:--- " + result);

        showLoadingDialog();

        // Builds the request body by string concatenation as {"base64":"<data>"}.
        String jsonStr = "{\"base64\":\""+MyPhotoUtils.encodeFileToBase64Binary(MyPhotoUtils.compressImageNewFa (bitmap))+"\"}";


        // The callback runs when the post completes; both paths dismiss the loading dialog shown
        // above before anything else.
        HttpUtils_cookie.client.postWeiJson ("https://ms.invoice-service.example/reimb/invoiceOCR", jsonStr, new HttpUtils.HttpCallBack () {
            @Override
            public void onSusscess(String result) {
                Log.e("返回结果", "onSusscess: " + result);
                dismissLoadingDialog();
                if (result != null){
                    try {
                        JSONObject object = new JSONObject(result);
                        // getString throws JSONException when a key is missing, and the outer
                        // catch turns that into a failure toast; a resultcode other than "200"
                        // shows the server's msg and keeps this screen open.
                        String code = object.getString("resultcode");
                        String resultdata = object.getString("resultdata");
                        String msg = object.getString("msg");
                        if (code.equals("200")){
                            //成功

                            try {
                                // Empty text, an empty data array or a null-only array count as no
                                // recognition: the detail screen opens with an empty result string
                                // and the image path.
                                if (resultdata == null || resultdata.equals("") || resultdata.equals("{\"data\":[]}") || resultdata.equals("[null]")){
                                    //解析失败
                                    ToastUtil.showToast(InvoiceCameraNewActivity.this,"文件解析失败");

                                    Gson gson = new Gson();
                                    SaoResultBean resultBean = gson.fromJson(result, SaoResultBean.class);
                                    List<SaoResultBean.ResultdataDTO> resultdata1 = resultBean.getResultdata();
                                    SaoResultBean.ResultdataDTO resultdataDTO = resultdata1.get(0);
                                    Intent intent_invoice = new Intent(InvoiceCameraNewActivity.this,InvoiceResultDetailActivity.class);
                                    intent_invoice.putExtra("result","");
                                    intent_invoice.putExtra("filepath",mFilePath);
                                    startActivity(intent_invoice);
                                    finish();

                                }else{
                                    //解析成功
                                    Gson gson = new Gson();
                                    SaoResultBean resultBean = gson.fromJson(result, SaoResultBean.class);
                                    List<SaoResultBean.ResultdataDTO> resultdata1 = resultBean.getResultdata();
                                    SaoResultBean.ResultdataDTO resultdataDTO = resultdata1.get(0);


                                    // Fields are joined with commas behind a leading "0", e.g.
                                    // "0,<type>,<code>,<number>,<amount>,<date>,<checkCode>"; a
                                    // null field appears as the text "null".
                                    String result1 = "0,"+resultdataDTO.getInvoiceType()+","+resultdataDTO.getInvoiceCode()+","+resultdataDTO.getInvoiceNumber()+","+resultdataDTO.getAmount()+","+resultdataDTO.getInvoiceDate()+","+resultdataDTO.getCheckCode();

                                    Intent intent_invoice = new Intent(InvoiceCameraNewActivity.this,InvoiceResultDetailActivity.class);
                                    intent_invoice.putExtra("result",result1);
                                    intent_invoice.putExtra("filepath",mFilePath);
                                    startActivity(intent_invoice);
                                    finish();



                                }
                            } catch (Exception e) {
                                //解析失败
                                ToastUtil.showToast(InvoiceCameraNewActivity.this,"文件解析失败");
                                // Any exception while mapping the JSON or reading the first
                                // element falls back to the same empty-result detail screen.
                                Intent intent_invoice = new Intent(InvoiceCameraNewActivity.this,InvoiceResultDetailActivity.class);
                                intent_invoice.putExtra("result","");
                                intent_invoice.putExtra("filepath",mFilePath);
                                startActivity(intent_invoice);
                                finish();
                            }




                        }else {
                            //失败
                            ToastUtil.showToast(InvoiceCameraNewActivity.this,msg);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(InvoiceCameraNewActivity.this,"文件解析失败");
                    }
                }

            }

            @Override
            public void onError(String error) {
                // A network failure keeps this screen open so the user can pick again.
                super.onError(error);
                dismissLoadingDialog();
                ToastUtil.showToast(InvoiceCameraNewActivity.this,"网络请求错误！");
            }
        });

        Log.e("result--",result);
    }



}
