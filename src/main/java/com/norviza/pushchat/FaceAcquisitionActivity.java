/*
 * Lets a signed-in user capture a face photo, upload it to a server, and delete the stored copy,
 * all through SOAP calls. On creation it requests camera, storage and location permissions and
 * wires the views. After a short delay it asks the server for a stored photo; if one exists, it
 * shows it as the face area's background and reveals the delete button. Tapping the face area
 * opens a camera screen, whose file goes to a crop screen; the cropped image is compressed into
 * the shared bitmap field. Submit Base64-encodes that bitmap after a confirmation dialog, and both
 * upload and delete show the shared progress dialog until their callback dismisses it and, on
 * success, closes the screen.
 */
package com.norviza.pushchat;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.face.MyCameraActivity;
import com.norviza.pushchat.face.PhotoClipActivity;
import com.norviza.pushchat.finance.view.CustomDialog;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.net.utils.UASoapHelper;
import com.norviza.pushchat.utils.DialogUtils;
import com.norviza.pushchat.utils.GlobalUtils;
import com.norviza.pushchat.utils.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceAcquisitionActivity extends UABaseActivity implements View.OnClickListener{

    /**
     * Launches the camera screen; onActivityResult also matches the returned result code against
     * this value.
     */
    private static final int OPEN_CAMERA = 1001;
    /**
     * Launches the crop screen; onActivityResult matches the returned result code against it as
     * well.
     */
    private static final int CLIP_PHOTO_BY_SELF_REQUEST_CODE = 1002;
    /**
     * Image to upload, null until a photo returns; the camera return sets it from the raw file and
     * the crop return replaces it with the compressed crop, and showSubmitDialog refuses to
     * continue while it is null.
     */
    private  Bitmap bitmap;
    private LinearLayout linear_face;
    private ImageView iv_take_photo;
    private Button btn_submit;
    private Button btn_delete;
    private TextView tv_title;
    /**
     * Read from the launching intent's extras; stays null when no extras were passed, and the
     * title view is then given null text.
     */
    private String subjectTitle;
    private ImageButton nav_title_imagebtn_back;
    /**
     * Shared by upload and delete; each dismisses any earlier dialog before creating its own, and
     * the matching callback dismisses it when the reply arrives.
     */
    private ProgressDialog pd;
    private TextView tv_agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_acquisition);
        getPermission();
        initview();
    }

    private void initview() {
        // The screen title comes from the "subjectTitle" extra.
        Bundle bundleIn = this.getIntent().getExtras();
        if(bundleIn!=null){
            subjectTitle = bundleIn.getString("subjectTitle");
        }
        tv_title = (TextView) findViewById(R.id.nav_title_title_text);
        tv_title.setText(subjectTitle);
        nav_title_imagebtn_back = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        linear_face = (LinearLayout) findViewById(R.id.linear_face);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        btn_delete.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        linear_face.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        nav_title_imagebtn_back.setOnClickListener(this);

        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                //查询面部图片
                getfaceImg();
                timer.cancel();
            }
        };
        // The face-image query runs once, 500 ms after setup, on the Timer's own thread rather
        // than the UI thread; the thread ends after it.
        timer.schedule(task, 500);

    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id; the face area and the camera icon both open the camera,
        // and unknown ids do nothing.
        switch (v.getId()) {
            case R.id.nav_title_imagebtn_back://返回
                finish();
                break;
            case R.id.tv_agreement://隐私协议
                Intent ie = new Intent(FaceAcquisitionActivity.this,WCWebViewActivity.class);
                // The web view screen receives the page address and its title as extras.
                ie.putExtra("webUrlString", "https://portal.example/h5/mbservice/app/views/privacy.html");
                ie.putExtra("webTitle", "i城建用户隐私协议");
                startActivity(ie);
                break;
            case R.id.linear_face:
                takephoto();
                break;
            case R.id.iv_take_photo:
                takephoto();
                break;
            case R.id.btn_submit:
                showSubmitDialog();
                break;
            case R.id.btn_delete:
                //删除图片
                delImg();
                break;
        }
    }

    private void takephoto() {
        //打开相机
        Intent it = new Intent(this,MyCameraActivity.class);
        startActivityForResult(it,OPEN_CAMERA);
    }

    private void getfaceImg() {
        // Starts from a bundle holding the current login credentials, then names the server model
        // and method to call.
        Bundle superBundle = GlobalUtils.forceSetCurrentLoginUsernameAndPwdWithMutParameters(null);
        superBundle.putString("model","userinfo");
        superBundle.putString("method","getUserImageInfo");

        // With no connection service, this only asks for one and does not retry, so no stored
        // photo is shown on this visit.
        if(this.mService!=null)
        {
            String soapStr = UASoapHelper.getSoapMessage_ForUAPPMain(superBundle);
            this.mService.doConnSoapServer("/uapws/service/nc.itf.bjcj.uappws.IUAPPMainWS",
                    soapStr,
                    new MCallBackget());
        }else {
            this.setCurrentConnService();
        }
    }

    private void showSubmitDialog(){
        if(bitmap == null){
            ToastUtil.showToast(FaceAcquisitionActivity.this, "请先拍照！");
            return;
        }
        // Encoding happens before the dialog opens, so the field already holds this bitmap's bytes
        // when upload is pressed.
        face_image_base64 = bitmapToBase64(bitmap);
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("提示信息");
        builder.setMessage("您的图片将上传到i城建服务器，供门禁系统验证，不做他用，更不会分享给第三方您有权随时删除此照片.更多详情请点击查看隐私政策.");
        // The positive button only closes the dialog; the negative button is the one that starts
        // the upload.
        builder.setPositiveButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("上传",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        submit();
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    /**
     * Base64 JPEG text of the current bitmap, filled by showSubmitDialog and sent by submit as
     * "faceImgBase64".
     */
    private String face_image_base64;
    /**
     * Shows a non-cancelable progress dialog and sends the encoded photo; MCallBack handles the
     * reply.
     */
    private void submit() {
        if (pd != null) {
            pd.dismiss();
        }
        pd = DialogUtils.getProgressDialogWithMessage(this, "上传中....");
        pd.setCancelable(false);
        pd.show();
        //上传到后台
        Bundle superBundle = GlobalUtils.forceSetCurrentLoginUsernameAndPwdWithMutParameters(null);
        superBundle.putString("model","userinfo");
        superBundle.putString("method","recUserImageInfo");
        superBundle.putString("faceImgBase64",face_image_base64);
        if(this.mService!=null)
        {
            String soapStr = UASoapHelper.getSoapMessage_ForUAPPMain(superBundle);
            this.mService.doConnSoapServer("/uapws/service/nc.itf.bjcj.uappws.IUAPPMainWS",
                    soapStr,
                    new MCallBack());
        }else {
            // Without a service the request is not sent: a connection is requested, the dialog is
            // closed and a failure toast is shown at once.
            this.setCurrentConnService();
            pd.dismiss();
            UAApplication.showToast("上传失败！");
        }

    }

    /**
     * Same request pattern as submit, but calls the delete method with no image and reports
     * through MCallBackForDelete.
     */
    private void delImg() {
        if (pd != null) {
            pd.dismiss();
        }
        pd = DialogUtils.getProgressDialogWithMessage(this, "删除中....");
        pd.setCancelable(false);
        pd.show();
        //请求后台删除
        Bundle superBundle = GlobalUtils.forceSetCurrentLoginUsernameAndPwdWithMutParameters(null);
        superBundle.putString("model","userinfo");
        superBundle.putString("method","delUserImageInfo");
        if(this.mService!=null)
        {
            String soapStr = UASoapHelper.getSoapMessage_ForUAPPMain(superBundle);
            this.mService.doConnSoapServer("/uapws/service/nc.itf.bjcj.uappws.IUAPPMainWS",
                    soapStr,
                    new MCallBackForDelete());
        }else {
            this.setCurrentConnService();
            pd.dismiss();
            UAApplication.showToast("删除失败！");
        }

    }

    /**
     * Downloads the stored photo off the UI thread, then sets it as the face area's background on
     * the UI thread; a null result clears that background.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {
        @Override
        protected Drawable doInBackground(String... args) {

            return loadImageFromNetwork(args[0]);
        }
        @Override
        protected void onPostExecute(Drawable result) {
            linear_face.setBackgroundDrawable(result);
        }

    }

    /**
     * Returns null when the stream cannot be opened or read, or when its bytes do not decode as an
     * image; the stream is closed in every case by the try-with-resources.
     */
    private Drawable loadImageFromNetwork(String imageUrl) {


        Drawable drawable = null;
        try (InputStream is = new URL(imageUrl).openStream()) {
            drawable = Drawable.createFromStream(
                    is, null);
        } catch (IOException e) {
            Log.d("skythinking", String.valueOf(e.getMessage()));
        }
        if (drawable == null) {
            Log.d("skythinking", "null drawable");
        } else {
            Log.d("skythinking", "not null drawable");
        }

        return drawable;
    }
    /**
     * Runs only on API 23 and above. Each of the four permissions is added only if it is not
     * granted and the system reports no rationale should be shown. All collected permissions go
     * out in one request with code 1111, and none is sent when the list is empty.
     */
    private void getPermission() {
        if(Build.VERSION.SDK_INT >= 23){
            List<String> permissionList = new ArrayList<>();
            if(ActivityCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ){
                if(!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA))
                    permissionList.add( Manifest.permission.CAMERA);
            }
            // Only logs the storage rationale flag; it does not affect the request.
            Log.e("21321", "getPermission: "+ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE));
            if(ActivityCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if(ActivityCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE))
                    permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if(ActivityCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)){
                    permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
            if(permissionList.size()>0){
                ActivityCompat.requestPermissions(this,permissionList.toArray(new String[0]),1111);
            }

        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;

        Log.e("filepath",requestCode + "=========" + resultCode+"======"+data);
        // The branch is picked by the result code the launched screen returns, compared with the
        // two request-code constants.
        switch (resultCode) {
            case OPEN_CAMERA :
                //打开相机，拍照返回
                String filepath = data.getExtras().getString("filepath");
                Log.e("filepath",filepath);
                // The raw camera image is decoded here, before the file check, so the bitmap field
                // already holds it even if cropping is never completed.
                bitmap = BitmapFactory.decodeFile(filepath);
                File f = new File(filepath);

                try {
                    // A missing file logs its path and stops without opening the crop screen.
                    if (!f.exists()) {
                        Log.e("filepath1",f.getAbsolutePath());
                        return ;
                    }
                    // The crop screen receives the absolute path of the camera file.
                    Intent ie= new Intent(this,PhotoClipActivity.class);
                    ie.putExtra("filepath",f.getAbsolutePath());
                    startActivityForResult(ie,CLIP_PHOTO_BY_SELF_REQUEST_CODE);
                } catch (Exception e) {
                    Log.e("filepath",e.getMessage());
                }
                break;
            case CLIP_PHOTO_BY_SELF_REQUEST_CODE:
                //从自定义切图返回
                Log.e("filepath","从自定义切图返回..........");
                Bundle extras= data.getExtras();
                String imagePath = extras.getString("filepath");
                Log.e("filepath",imagePath);
                // The cropped file is decoded and recompressed, then shown in place of the camera
                // icon.
                bitmap = BitmapFactory.decodeFile(imagePath);
                bitmap = compressImage(bitmap);
                iv_take_photo.setVisibility(View.INVISIBLE);
                linear_face.setBackgroundDrawable(new BitmapDrawable(bitmap));
                break;
            default:
                break;

        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 90 and, while the result is 31744 bytes or more (over
     * 30 in whole kilobytes), encodes again at the current quality and lowers it by 5. The first
     * loop pass repeats quality 90; after the pass at quality 0 the quality becomes -5 and the
     * loop stops. For example, if 40 KB at 90 shrinks to 28 KB at 80, the loop ends with quality
     * at 75. The JPEG bytes are decoded back into a new bitmap with the same dimensions.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options=90;
        image.compress(Bitmap.CompressFormat.JPEG,options,baos);//将压缩后的数据放入到字节数组输出流

        Log.e("length",(baos.toByteArray().length/1024)+"=+++++++++");
        while (baos.toByteArray().length / 1024 > 30 && options >= 0) {
            //判断如果图片大于30kb,更改质量继续压缩
            Log.e("length",(baos.toByteArray().length/1024)+"======");
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options-=5;
        }
        ByteArrayInputStream swapStream = new ByteArrayInputStream(baos.toByteArray());
        // bitmapToBase64 later re-encodes this bitmap at quality 100, so the 30 KB limit applies
        // to this intermediate JPEG, not to the uploaded text.
        return BitmapFactory.decodeStream(swapStream, null, null);
    }
    /**
     * Returns null for a null bitmap or an IOException; otherwise it returns the quality-100 JPEG
     * bytes in Base64.DEFAULT form, which inserts line breaks.
     */
    private static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Handles the upload reply: the progress dialog is closed first on every path, and only
     * resultcode 0 closes the screen.
     */
    private class MCallBack extends HttpAcceptCallBack {
        @Override
        public void onAcceptData(String jsonStr) {
            if (pd!=null){
                pd.dismiss();
            }

            // A null reply is reported as a failed upload.
            if(jsonStr==null)
            {
                UAApplication.showToast("上传失败！");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // resultcode 0 means success and closes this screen. A reply that is not valid
                // JSON, or that has no resultcode, falls into the catch and shows the failure toast,
                // after the progress dialog has already been dismissed.
                if(jsonObject.getInt("resultcode")==0){
                    UAApplication.showToast("上传成功！");
                    finish();
                }
                else{
                    UAApplication.showToast("上传失败！");
                }
            } catch (JSONException e) {
                UAApplication.showToast("上传失败！");
            }

        }

    }
    /**
     * Handles the delete reply the same way as the upload: the dialog closes first, resultcode 0
     * shows success and closes the screen, and a null reply, another code or bad JSON shows the
     * delete failure.
     */
    private class MCallBackForDelete extends HttpAcceptCallBack {
        @Override
        public void onAcceptData(String jsonStr) {
            if (pd!=null){
                pd.dismiss();
            }

            if(jsonStr==null)
            {
                UAApplication.showToast("删除失败！");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                if(jsonObject.getInt("resultcode")==0){
                    UAApplication.showToast("删除成功！");
                    finish();
                }
                else{
                    UAApplication.showToast("删除失败！");
                }
            } catch (JSONException e) {
                UAApplication.showToast("删除失败！");
            }

        }

    }

    /**
     * Reads the stored photo address from resultdata nested inside resultdata. A null reply, a
     * nonzero code or a JSON error leaves the screen unchanged with no message.
     */
    private class MCallBackget extends HttpAcceptCallBack {
        @Override
        public void onAcceptData(String jsonStr){
            if(jsonStr!=null)
            {
                Log.e("filepath",jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if(jsonObject.getInt("resultcode")==0){
                        JSONObject resultdata = jsonObject.getJSONObject("resultdata");
                        JSONObject resultdata1 = resultdata.getJSONObject("resultdata");
                        String url = resultdata1.getString("url");
                        Log.e("filepath",url);
                        // org.json returns the text "null" for a JSON null value, so that string
                        // means no photo is stored. Otherwise the download starts, the camera icon
                        // is hidden and the delete button is shown.
                        if(!resultdata1.getString("url").equals("null")){
                            new DownloadImageTask().execute(resultdata1.getString("url"));
                            iv_take_photo.setVisibility(View.INVISIBLE);
                            btn_delete.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JSONException e) {

                }

            }

        }

    }
}
