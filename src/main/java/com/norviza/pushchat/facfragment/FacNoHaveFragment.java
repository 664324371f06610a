/*
 * Drives a face-photo screen: it fetches any photo the server already holds for the current user,
 * lets the user take a new one, crop it and upload it, or delete the stored one. Creating the view
 * binds the widgets, builds the permission dialogs and immediately posts a lookup whose first
 * returned URL is downloaded in the background and painted as the face area's background. Taking a
 * photo goes to the camera screen and then the crop screen; their results come back through
 * onActivityResult, which stores the cropped file path and decoded bitmap. Submitting needs both
 * of those, Base64-encodes the file and posts it. A successful upload or delete finishes the host
 * activity. One progress dialog field is shared by the upload, the delete and their callbacks.
 */
package com.norviza.pushchat.facfragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.WCWebViewActivity;
import com.norviza.pushchat.activity.base.UABaseFragment;
import com.norviza.pushchat.face.MyCameraActivity;
import com.norviza.pushchat.face.PhotoClipActivity;
import com.norviza.pushchat.face.model.UserPhotoBean;
import com.norviza.pushchat.finance.view.CustomDialog;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpAcceptCallBack;
import com.norviza.pushchat.utils.DialogUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for every tappable view and dispatches on view id.
 */
public class FacNoHaveFragment extends UABaseFragment implements View.OnClickListener {
    /**
     * Read from the host activity's intent extras and stays null when that intent has no extras.
     */
    private String subjectTitle;
    private TextView tv_title;
    private ImageButton nav_title_imagebtn_back;
    private LinearLayout linear_face;
    private ImageView iv_take_photo;
    private Button btn_submit;
    private Button btn_delete;
    private TextView tv_agreement;
    /**
     * Path of the cropped photo. It is set only when the crop screen returns, and submitting
     * requires it.
     */
    private String filepath1;
    /**
     * Last decoded photo. It is overwritten by both the camera branch and the crop branch of
     * onActivityResult, and submitting also requires it.
     */
    private Bitmap bitmap;
    /**
     * Assigned in initview and used to build the dialogs, so initview must run before initDiaLogs.
     */
    private Activity mActivity;
    /**
     * Filled just before the upload confirmation is shown and read later by submit when the user
     * confirms.
     */
    private String face_image_base64;
    /**
     * Shared by the upload and delete flows and their callbacks. Each flow dismisses any previous
     * instance before creating its own.
     */
    private ProgressDialog pd;

    /**
     * Request code for the return from the system app-settings page opened by the permission
     * dialog.
     */
    private static final int NOT_NOTICE = 2;

    private AlertDialog mDialog;
    private AlertDialog alertDialog;

    /**
     * Compared in onActivityResult against the result code, not the request code.
     */
    private static final int OPEN_CAMERA = 1001;
    private static final int CLIP_PHOTO_BY_SELF_REQUEST_CODE = 1002;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_face_acquisition,container,false);

        // initview assigns mActivity, and the dialog builders below need it, so this order must
        // stay.
        initview(view);
        initDiaLogs();
        return view;
    }
    private void initview(View v) {
        mActivity = getActivity();
        // The extras come from the host activity's intent, not from fragment arguments.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            subjectTitle = bundle.getString("subjectTitle");
        }
        tv_title = (TextView) v.findViewById(R.id.nav_title_title_text);
        tv_title.setText(subjectTitle);
        nav_title_imagebtn_back = (ImageButton) v.findViewById(R.id.nav_title_imagebtn_back);
        linear_face = (LinearLayout) v.findViewById(R.id.linear_face);
        iv_take_photo = (ImageView) v.findViewById(R.id.iv_take_photo);
        btn_submit = (Button) v.findViewById(R.id.btn_submit);
        btn_delete = (Button) v.findViewById(R.id.btn_delete);
        tv_agreement = (TextView) v.findViewById(R.id.tv_agreement);

        btn_delete.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        linear_face.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        nav_title_imagebtn_back.setOnClickListener(this);
        //拍照填充
        getfaceImg();

    }

    @Override
    public void onClick(View v) {
        // Every case works on the host activity. The back button finishes it rather than popping
        // the fragment.
        switch (v.getId()) {
            case R.id.nav_title_imagebtn_back:
                getActivity().finish();
                break;
            case R.id.linear_face:
            // The face area and the camera icon fall through to the same action, so tapping either
            // opens the camera.
            case R.id.iv_take_photo:
                takephoto();
                break;
            case R.id.btn_submit:
                showSubmitDialog();
                break;
            case R.id.btn_delete:
                delImg();
                break;
            case R.id.tv_agreement:
                Intent intent_agreement = new Intent(getActivity(), WCWebViewActivity.class);
                // Opens the privacy page in the app's web view, passing the address and title as
                // extras.
                intent_agreement.putExtra("webUrlString","https://ms.portal.example/h5/mbservice/app/views/privacy.html");
                intent_agreement.putExtra("webTitle","i城建用户隐私协议");
                startActivity(intent_agreement);
                break;
        }
    }

    /**
     * 初始化通知dialog
     */
    public void initDiaLogs() {
        // Builds two dialogs with the same text. Only the first one sends the user to system
        // settings. The second one just closes itself.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("申请权限")
                .setMessage("由于您未授权相机以及存储权限，部分功能无法使用")
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                        intent.setData(uri);
                        // Opens this app's details page in system settings, where the user can
                        // grant the permissions.
                        startActivityForResult(intent, NOT_NOTICE);
                    }
                });
        mDialog = builder.create();
        // Taps outside the dialog do not close it, so the user has to press the button.
        mDialog.setCanceledOnTouchOutside(false);

        // Nothing in the shown code displays this second dialog. Its button only dismisses it.
        AlertDialog.Builder builder2 = new AlertDialog.Builder(mActivity);
        builder2.setTitle("申请权限")
                .setMessage("由于您未授权相机以及存储权限，部分功能无法使用")
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                });
        alertDialog = builder2.create();
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 拍照
     */
    private void takephoto(){
        //判断相机权限
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // If any one of the three permissions is missing, only the explanation dialog is shown
            // and nothing is requested here. The isShowing check stops a second show on repeated
            // taps.
            if (mDialog != null) {
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            }
        } else {
            // The camera screen's result comes back to onActivityResult.
            Intent intent = new Intent(getActivity(), MyCameraActivity.class);
            startActivityForResult(intent,OPEN_CAMERA);
        }

    }

    /**
     * 获取已经采集过的图片
     */
    private void getfaceImg(){
        // Asks the server for the user's stored face image. The URL field may hold several
        // addresses separated by semicolons.
        Map<String, Object> postParams = new HashMap<>();
        postParams.put("model", "userinfo");
        postParams.put("imgType", "0");
        postParams.put("method", "getUserImageInfo");
        postParams.put("usercode", UAUser.user().getItem().getUserCode());
        showLoadingDialog();

        HttpUtils_cookie.client.postWeiJson("https://ms.portal.example/file/userPhoto/getUserPhoto", new Gson().toJson(postParams), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                dismissLoadingDialog();

                // A null body, a JSON parse failure or a non-200 code all leave the screen
                // unchanged and show no message.
                if (data != null) {

                    UserPhotoBean userPhotoBean;
                    try {
                        userPhotoBean = new Gson().fromJson(data,UserPhotoBean.class);
                    } catch (JsonParseException e) {
                        // A malformed body returns silently. The loading dialog was already
                        // dismissed above.
                        return;
                    }
                    if (userPhotoBean != null && userPhotoBean.getResultcode() == 200 && userPhotoBean.getResultdata() != null && userPhotoBean.getResultdata().getUrl() != null) {
                        // Only the first entry is used. For example, "a.jpg;b.jpg" downloads
                        // a.jpg; "" splits to [""] and is skipped; ";b.jpg" splits to ["",
                        // "b.jpg"], so nothing is loaded.
                        String[] urls = userPhotoBean.getResultdata().getUrl().split(";");
                        if (!urls[0].equals("")) {
                            new DownloadImageTask().execute(urls[0]);
                            // INVISIBLE keeps the icon's layout space. The delete button only
                            // becomes visible once a stored photo is known to exist.
                            iv_take_photo.setVisibility(View.INVISIBLE);
                            btn_delete.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Network failure dismisses the loading dialog and shows a toast. The screen stays
                // in its no-photo state.
                super.onError(msg);
                dismissLoadingDialog();
                ToastUtil.showToast(getActivity(), "网络请求错误！");
            }
        });

    }

    /**
     * 上传弹窗
     */
    private void showSubmitDialog(){
        // bitmap is null until a photo has come back from the camera and filepath1 until a clipped
        // photo has come back, so the user must take one before the confirmation dialog appears.
        if(bitmap == null || TextUtils.isEmpty(filepath1)){
            ToastUtil.showToast(getActivity(), "请先拍照！");
        }else{
            // The file is read and encoded on the main thread before the dialog appears. A read
            // failure leaves the field null, and that null is then sent by submit.
            face_image_base64 = imageToBase64(filepath1);

            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setTitle("提示信息");
                builder.setMessage("您的图片将上传到i城建服务器，供门禁系统验证，不做他用，更不会分享给第三方您有权随时删除此照片.更多详情请点击查看隐私政策.");
                // The positive slot carries the cancel action, which only closes the dialog.
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The negative slot carries the upload action. submit runs before the dialog is
                // dismissed.
                builder.setNegativeButton("上传", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        submit();
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
    }

    /**
     * 上传采集的图片
     */
    private void submit() {
        // Dismissing any earlier dialog keeps a second tap from leaving an orphaned spinner on
        // screen.
        if (pd != null) {
            pd.dismiss();
        }
        pd = DialogUtils.getProgressDialogWithMessage(getActivity(), "上传中....");
        // The dialog cannot be cancelled, so it stays until one of the callbacks below dismisses
        // it.
        pd.setCancelable(false);
        pd.show();

        Map<String, Object> postParams = new HashMap<>();
        postParams.put("model", "userinfo");
        postParams.put("imgType", "0");
        postParams.put("method", "recUserImageInfo");
        // The Base64 text from imageToBase64 includes line breaks, because DEFAULT flags wrap the
        // output.
        postParams.put("faceImgBase64",face_image_base64);
        postParams.put("usercode", UAUser.user().getItem().getUserCode());

        HttpUtils_cookie.client.postWeiJson("https://ms.portal.example/file/userPhoto/uploadUserPhoto", new Gson().toJson(postParams), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                if (pd != null) {
                    pd.dismiss();
                }
                // Success, failure and parse errors each show a toast. Only a 200 code finishes
                // the activity.
                if (data == null) {
                    UAApplication.showToast("上传失败！");
                } else {
                    try {
                        JSONObject jparser = new JSONObject(data);
                        // Only resultcode 200 counts as success, and it closes the host activity.
                        // If the body is not valid JSON, the dialog is closed and the failure is
                        // shown.
                        if (jparser.getInt("resultcode") == 200) {
                            UAApplication.showToast("上传成功！");
                            getActivity().finish();
                        } else {
                            UAApplication.showToast("上传失败！");
                        }
                    } catch (JSONException e) {
                        UAApplication.showToast("上传失败！");
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // The progress dialog is dismissed on error as well, so the non-cancellable
                // spinner never stays up.
                super.onError(msg);
                if (pd != null) {
                    pd.dismiss();
                }
                UAApplication.showToast("上传失败！");
            }
        });

    }

    /**
     *  删除已保存照片
     */
    private void delImg(){
        // Deletes the stored photo on the server with the same progress-dialog pattern as submit.
        // The local bitmap and path are left as they are.
        if (pd != null) {
            pd.dismiss();
        }
        pd = DialogUtils.getProgressDialogWithMessage(getActivity(), "删除中....");
        pd.setCancelable(false);
        pd.show();

        Map<String, Object> postParams = new HashMap<>();
        postParams.put("model", "userinfo");
        postParams.put("imgType", "0");
        postParams.put("method", "delUserImageInfo");
        postParams.put("usercode", UAUser.user().getItem().getUserCode());

        HttpUtils_cookie.client.postWeiJson("https://ms.portal.example/file/userPhoto/delUserPhoto", new Gson().toJson(postParams), new HttpUtils.HttpCallBack(){
            @Override
            public void onSusscess(String data) {
                if (pd != null) {
                    pd.dismiss();
                }
                if (data == null) {
                    UAApplication.showToast("删除失败！");
                } else {
                    try {
                        JSONObject jparser = new JSONObject(data);
                        // A successful delete closes the host activity instead of resetting this
                        // screen. If the body is not valid JSON, the failure is shown.
                        if (jparser.getInt("resultcode") == 200) {
                            UAApplication.showToast("删除成功！");
                            getActivity().finish();
                        } else {
                            UAApplication.showToast("删除失败！");
                        }
                    } catch (JSONException e) {
                        UAApplication.showToast("删除失败！");
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (pd != null) {
                    pd.dismiss();
                }
                UAApplication.showToast("删除失败！");
            }
        });
    }

    /**
     * Upload result handler for the HttpAcceptCallBack style. Unlike the callbacks above, it
     * treats resultcode 0 as success.
     */
    private class MCallBack extends HttpAcceptCallBack {

        @Override
        public void onAcceptData(String data) {
            if (pd != null) {
                pd.dismiss();
            }
            if (data == null) {
                UAApplication.showToast("上传失败！");
            } else {
                try {
                    JSONObject jparser = new JSONObject(data);
                    // Here 0 means success, so a body with resultcode 200 is reported as a
                    // failure.
                    if (jparser.getInt("resultcode") == 0) {
                        UAApplication.showToast("上传成功！");
                        getActivity().finish();
                    } else {
                        UAApplication.showToast("上传失败！");
                    }
                } catch (JSONException e) {
                    UAApplication.showToast("上传失败！");
                }
            }

        }

    }


    /**
     * Delete result handler with the same 0-means-success rule as MCallBack.
     */
    private class MCallBackForDelete extends HttpAcceptCallBack {

        @Override
        public void onAcceptData(String data) {
            if (pd != null) {
                pd.dismiss();
            }
            if (data == null) {
                UAApplication.showToast("删除失败！");
            } else {
                try {
                    JSONObject jparser = new JSONObject(data);
                    if (jparser.getInt("resultcode") == 0) {
                        UAApplication.showToast("删除成功！");
                        getActivity().finish();
                    } else {
                        UAApplication.showToast("删除失败！");
                    }
                } catch (JSONException e) {
                    UAApplication.showToast("删除失败！");
                }
            }

        }

    }

    /**
     * Reads the URL from a doubly nested resultdata object and loads the first semicolon-separated
     * entry, as getfaceImg does.
     */
    private class MCallBackget extends HttpAcceptCallBack {

        @Override
        public void onAcceptData(String data) {
            String[] urls;
            if (data != null) {
                // Logs the whole response body at error level before parsing.
                Log.e("filepath", data);
                JSONObject jparser;

                try {
                    jparser = new JSONObject(data);
                    // A missing key or a non-0 code makes the get calls throw or skip. The catch
                    // ignores the error, so nothing is shown.
                    if (jparser.getInt("resultcode") == 0) {
                        JSONObject jsonObject = jparser.getJSONObject("resultdata");
                        Log.e("filepath", jsonObject.getJSONObject("resultdata").getString("url"));

                        // Rejects both the literal text "null" and an empty string before
                        // splitting.
                        if ((!jsonObject.getJSONObject("resultdata").getString("url").equals("null"))&&
                                (!jsonObject.getJSONObject("resultdata").getString("url").equals(""))) {
                                    urls = jsonObject.getJSONObject("resultdata").getString("url").split(";");
                                if (!urls[0].equals("")) {
                                    new DownloadImageTask().execute(urls[0]);
                                    iv_take_photo.setVisibility(View.INVISIBLE);
                                    btn_delete.setVisibility(View.VISIBLE);


                                }
                        }
                    }
                } catch (JSONException e) {
                }

            }
        }

    }

    /**
     * Loads the image off the main thread and applies it on the main thread in onPostExecute.
     */
    private class  DownloadImageTask extends AsyncTask<String, Void, Drawable> {


        @Override
        protected Drawable doInBackground(String... url) {
            return loadImageFromNetwork(url[0]);
        }

        protected void onPostExecute(Drawable result) {
            // When the download fails, the result is null and the face area's background is
            // removed.
            linear_face.setBackgroundDrawable(result);
        }

    }

    /**
     * Returns null when the connection, the read or the decoding fails. Only IOException is
     * caught, and its message is logged.
     */
    private Drawable loadImageFromNetwork(String url) {
        Drawable drawable = null;
        // try-with-resources closes the stream whether or not decoding succeeds.
        try (InputStream is = new URL(url).openStream()) {
            drawable = Drawable.createFromStream(
                    is, null);
        } catch (IOException e) {
            Log.d("imageloader", String.valueOf(e.getMessage()));
        }
        if (drawable == null) {
            Log.d("imageloader", "null drawable");
        } else {
            Log.d("imageloader", "not null drawable");
        }

        return drawable ;
    }

    /**
     * Android 6.0以后动态申请相机权限
     */
    private void getPermission() {
        // Before API 23, permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //add the permission to the list if necessary;
            List<String> needRequestPermissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissionList.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED){
                needRequestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED){
                needRequestPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // Only the missing permissions are requested. If all are granted, no request is made.
            if (needRequestPermissionList.size() > 0) {
                String[] array = needRequestPermissionList.toArray(new String[0]);
                // The request goes through the activity, so the grant result reaches the
                // activity's onRequestPermissionsResult with code 1111.
                ActivityCompat.requestPermissions(getActivity(), array, 1111);
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without an Intent is ignored, whatever its codes are.
        if(data==null){
            return;
        }

        Log.e("filepath",requestCode+"=========" + resultCode+"======"+data);
        String filepath = "";


        // The branch is chosen by resultCode. A returning screen whose result code is neither
        // constant, RESULT_OK (-1) for example, falls to default.
        switch (resultCode) {
            case OPEN_CAMERA:
                filepath = data.getExtras().getString("filepath");
                Log.e("filepath",filepath);
                // This bitmap is kept even if the file check below fails. It may be null when the
                // path does not decode.
                bitmap = BitmapFactory.decodeFile(filepath);
                File f = new File(filepath);
                try {
                    // Only an existing file is passed to the crop screen, whose result returns
                    // here under CLIP_PHOTO_BY_SELF_REQUEST_CODE.
                    if (f.exists()) {//交给切图页面裁剪
                        Intent mIntent = new Intent(getActivity(), PhotoClipActivity.class);
                        mIntent.putExtra("filepath", f.getAbsolutePath());
                        startActivityForResult(mIntent,CLIP_PHOTO_BY_SELF_REQUEST_CODE);

                    } else {
                        Log.e("filepath1",f.getAbsolutePath());
                        // With no file on disk, the crop step is skipped and the decoded bitmap
                        // stays set without a path.
                        return;
                    }

                } catch (Exception e) {
                    Log.e("filepath",e.getMessage());
                }
                break;

            case CLIP_PHOTO_BY_SELF_REQUEST_CODE://自定义切图
                Log.e("filepath","从自定义切图返回..........");
                Bundle bundlexcc = data.getExtras();
                filepath = bundlexcc.getString("filepath");
                // Setting the path together with the bitmap is what lets showSubmitDialog proceed.
                filepath1 = filepath;
                Log.e("filepath",filepath);


                bitmap = BitmapFactory.decodeFile(filepath);


                iv_take_photo.setVisibility(View.INVISIBLE);
                // The cropped photo replaces any server image shown earlier as the face area's
                // background.
                linear_face.setBackgroundDrawable(new BitmapDrawable( bitmap ));

                break;


            default:
                break;
        }
    }

    /**
     * 将图片转换成Base64编码的字符串
     * @param path  文件路径
     * @return  编码后的字符串
     */
    public static String imageToBase64(String path){
        // Empty or null paths return null without touching the file system.
        if(TextUtils.isEmpty(path)){
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        // The buffer is sized from available() and filled by a single read. Any exception is
        // printed, and null is returned.
        try{
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
                //用默认的编码格式进行编码
            result = Base64.encodeToString(data,Base64.DEFAULT);
        }catch (Exception e){
            // On failure the result stays null, and the stream is still closed in finally.
            e.printStackTrace();
        }finally {
            if(null !=is){
                try {
                    is.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }

        // For example, a 3-byte file gives 4 Base64 characters plus a trailing line break.
        return result;
    }

    /**
     * 将Bitmap转换成base64字符串
     */
    private static String bitmapToBase64(Bitmap bitmap) {

        // Returns null for a null bitmap or an IOException, otherwise the Base64 text of a JPEG
        // encoding.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 gives the least lossy JPEG the compressor allows.
                bitmap.compress(Bitmap.CompressFormat.JPEG,100, baos);

                baos.flush();
                // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray
                // still returns all the bytes.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The second flush and close are harmless repeats on the in-memory stream.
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
}
