/*
 * Shows and manages a user's already registered face photo. On creation it asks the server for the
 * stored photo; when a URL comes back, a background task downloads it into the face area and the
 * delete button appears. Tapping the face area or the camera icon checks camera and storage
 * permissions, then opens the camera screen and then the crop screen, whose returned file becomes
 * the shared bitmap. Submitting encodes that bitmap as a Base64 JPEG into a field that submit()
 * then posts, and deleting posts a removal request. Upload and delete share one progress dialog
 * field and finish the host activity on a 200 result code.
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
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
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
 * 用户已录入人脸界面
 */

public class FacHaveFragment extends UABaseFragment implements View.OnClickListener {
    private TextView tv_title;// 导航栏标题
    private ImageButton nav_title_imagebtn_back; // 返回
    private LinearLayout linear_face;
    private ImageView iv_take_photo;
    private Button btn_submit;
    private Button btn_delete;
    private TextView tv_agreement; // 协议
    /**
     * Also used as a result code, because onActivityResult branches on resultCode; the camera
     * screen must return this value for its photo to be handled.
     */
    private static final int OPEN_CAMERA = 1001;
    private static final int CLIP_PHOTO_BY_SELF_REQUEST_CODE = 1002;
    /**
     * Latest photo decoded from the camera or crop file. It stays null until a photo is taken in
     * this screen, which showSubmitDialog checks before uploading.
     */
    private Bitmap bitmap;
    /**
     * Set by showSubmitDialog just before the confirm dialog opens and read by submit(), so submit
     * must not run before it.
     */
    private String face_image_base64;
    private String subjectTitle;
    /**
     * Shared by upload and delete. Each dismisses any previous dialog before replacing this one,
     * so no earlier dialog is left on screen unreferenced.
     */
    private ProgressDialog pd;
    /**
     * mDialog sends the user to the app's system settings, while alertDialog's button only closes
     * it.
     */
    private AlertDialog mDialog;
    private AlertDialog alertDialog;
    private static final int NOT_NOTICE = 2;// 跳转应用设置页的请求码
    /**
     * Stored in initview and used by initDiaLogs to build both dialogs.
     */
    private Activity mActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_face_acquisition, container, false);
        // initview must run before initDiaLogs because it stores mActivity, which the dialog
        // builders need; in reverse order they would receive null.
        initview(view);
        initDiaLogs();
        return view;
    }

    private void initview(View view) {
        mActivity = getActivity();
        // The title comes from the host activity's intent extras. With no extras, subjectTitle
        // stays null and the title text is set to null.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            subjectTitle = bundle.getString("subjectTitle");
        }
        // 初始化导航栏具体元素
        tv_title = (TextView) view.findViewById(R.id.nav_title_title_text);
        tv_title.setText(subjectTitle);
        nav_title_imagebtn_back = (ImageButton) view.findViewById(R.id.nav_title_imagebtn_back);
        linear_face = (LinearLayout) view.findViewById(R.id.linear_face);
        iv_take_photo = (ImageView) view.findViewById(R.id.iv_take_photo);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_delete = (Button) view.findViewById(R.id.btn_delete);
        tv_agreement = (TextView) view.findViewById(R.id.tv_agreement);
        btn_delete.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        linear_face.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        nav_title_imagebtn_back.setOnClickListener(this);
        // The stored-photo request starts as soon as the views are bound, so its callback can
        // already use iv_take_photo and btn_delete.
        getfaceImg();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The face area and the camera icon both open the same permission-checked camera flow.
            case R.id.linear_face:
                // 拍照
                takephoto();
                break;
            case R.id.iv_take_photo:
                takephoto();
                break;
            case R.id.btn_submit:
                showSubmitDialog();
                break;
            case R.id.btn_delete:
                delImg();
                break;
            case R.id.nav_title_imagebtn_back:
                getActivity().finish();
                break;
            case R.id.tv_agreement:
                // Opens the privacy policy in the in-app web view, passing its address and title
                // as intent extras.
                Intent intent = new Intent(getActivity(), WCWebViewActivity.class);
                intent.putExtra("webUrlString", "https://app-host.example/h5/mbservice/App/views/privacy.html");
                intent.putExtra("webTitle", "掌上办公用户隐私协议");
                startActivity(intent);
                break;
        }
    }

    public void initDiaLogs() {
        // Both dialogs are built once here and only shown later. Neither closes on an outside
        // touch, so the user must press the button.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("申请权限")
                .setMessage("由于您未授权相机以及存储权限，部分功能无法使用")
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        // Opens this app's details page in system settings, where permissions can
                        // be granted; the result comes back to onActivityResult with NOT_NOTICE.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, NOT_NOTICE);
                    }
                });
        mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(false);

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

    private void takephoto() {
        // All three permissions are required. If any one of camera, write storage or read storage
        // is missing, the settings dialog is shown instead of the camera.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The isShowing check keeps repeated taps from showing the same dialog twice.
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        } else {
            Intent intent = new Intent(getActivity(), MyCameraActivity.class);
            // The camera screen's reply is handled in onActivityResult, which expects a filepath
            // extra.
            startActivityForResult(intent, OPEN_CAMERA);
        }
    }

    private void getfaceImg() {
        // The request body is this map serialized to JSON by Gson, with the current user's code
        // identifying whose photo to fetch.
        Map<String, String> params = new HashMap<>();
        params.put("model", "userinfo");
        params.put("imgType", "1");
        params.put("method", "getUserImageInfo");
        params.put("usercode", UAUser.user().getItem().getUserCode());
        showLoadingDialog();
        HttpUtils_cookie.client.postWeiJson(
                "https://app-host.example/file/userPhoto/getUserPhoto",
                new Gson().toJson(params),
                new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String data) {
                    // The loading dialog closes before parsing, so every early return below leaves
                    // it closed.
                    dismissLoadingDialog();
                        if (data != null) {
                            Log.e("filepath", data);
                            Gson gson = new Gson();
                            UserPhotoBean mUserPhotoBean;
                            // Malformed JSON ends the callback silently, with no message to the
                            // user.
                            try {
                                mUserPhotoBean = gson.fromJson(data,UserPhotoBean.class);
                            } catch (JsonParseException e) {
                                return;
                            }
                            // Only a 200 result code with non-null result data and a non-null URL
                            // leads to a download.
                            if(mUserPhotoBean != null && mUserPhotoBean.getResultcode() == 200 && mUserPhotoBean.getResultdata() != null){
                                if(mUserPhotoBean.getResultdata().getUrl() != null){
                                    String http = mUserPhotoBean.getResultdata().getUrl();
                                    // The URL field holds ';'-separated parts, and the second part
                                    // is the image address: "x;y" splits to ["x","y"] and y is
                                    // downloaded. With no ';', or with "x;" (whose trailing empty
                                    // part split drops), the length is 1 and it returns.
                                    String[] params_two = http.split(";");if (params_two.length==1)return;
                                    // An empty middle part, as in "x;;y", makes params_two[1]
                                    // equal "" and also stops here.
                                    if(params_two[1].equals("")){return;}
                                    // The download runs on a background thread, so the views below
                                    // change at once, before the image arrives.
                                    new DownloadImageTask().execute(params_two[1]);
                                    iv_take_photo.setVisibility(View.INVISIBLE);
                                    btn_delete.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        dismissLoadingDialog();
                        ToastUtil.showToast(getActivity(), "网络请求错误！");
                    }
                });
    }
    private void showSubmitDialog() {
        // Only a photo taken in this screen can be uploaded; a stored photo shown from the server
        // does not set bitmap.
        if (bitmap == null) {
            ToastUtil.showToast(getActivity(), "请先拍照！");
            return;
        }
        // Encoding happens here, before the dialog opens, so submit() can read face_image_base64
        // directly.
        face_image_base64 = bitmapToBase64(bitmap);
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle("提示信息");
        builder.setMessage("您的图片将上传到掌上办公服务器，供门禁系统验证，不做他用，更不会分享给第三方您有权随时删除此照片.更多详情请点击查看隐私政策.");
        // The positive button cancels and the negative button uploads. What each button does
        // follows its listener, not its role.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("上传", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submit();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void submit() {
        // Any earlier progress dialog is dismissed first, so replacing pd does not leave one on
        // screen.
        if (pd != null) {
            pd.dismiss();
        }
        pd = DialogUtils.getProgressDialogWithMessage(getActivity(), "上传中....");
        pd.setCancelable(false);
        pd.show();
        Map<String, String> params = new HashMap<>();
        params.put("model", "userinfo");
        params.put("imgType", "1");
        params.put("method", "recUserImageInfo");
        // The Base64 JPEG prepared by showSubmitDialog, or null if encoding failed.
        params.put("faceImgBase64",face_image_base64);
        params.put("usercode",UAUser.user().getItem().getUserCode());
        HttpUtils_cookie.client.postWeiJson(
                "https://app-host.example/file/userPhoto/uploadUserPhoto",
                new Gson().toJson(params),
                new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String data) {
                        // The progress dialog closes before parsing, so a malformed response
                        // still does not leave it open.
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // A null body counts as failure.
                        if (data == null) {
                            UAApplication.showToast("上传失败！");
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(data);
                            int result = json.getInt("resultcode");
                            // Success here means resultcode 200. Any other code, a missing key or
                            // invalid JSON shows the failure toast.
                            if (result == 200) {
                                UAApplication.showToast("上传成功！");
                                getActivity().finish();
                            } else {
                                UAApplication.showToast("上传失败！");
                            }
                        } catch (JSONException e) {
                            UAApplication.showToast("上传失败！");
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        if (pd != null) {
                            pd.dismiss();
                        }
                        UAApplication.showToast("上传失败！");
                    }
                });

    }

    /**
     * Handles an upload reply in which resultcode 0, not 200, means success; on success it
     * finishes the host activity.
     */
    private class MCallBack extends HttpAcceptCallBack {
        @Override
        public void onAcceptData(String response) {
            if (pd != null) {
                pd.dismiss();
            }

            if (response == null) {
                UAApplication.showToast("上传失败！");
                return;
            }
            try {
                JSONObject json = new JSONObject(response);
                int result = json.getInt("resultcode");
                if (result == 0) {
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

    /**
     * Deletion sends only the user code and image type. The host activity finishes on a 200
     * result; anything else shows the failure toast.
     */
    private void delImg() {
        if (pd != null) {
            pd.dismiss();
        }
        pd = DialogUtils.getProgressDialogWithMessage(getActivity(), "删除中....");
        pd.setCancelable(false);
        pd.show();
        Map<String, String> params = new HashMap<>();
        params.put("model", "userinfo");
        params.put("imgType", "1");
        params.put("method", "delUserImageInfo");
        params.put("usercode",UAUser.user().getItem().getUserCode());
        HttpUtils_cookie.client.postWeiJson(
                "https://app-host.example/file/userPhoto/delUserPhoto",
                new Gson().toJson(params),
                new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String data) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        if (data == null) {
                            UAApplication.showToast("删除失败！");
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(data);
                            int result = json.getInt("resultcode");
                            if (result == 200) {
                                UAApplication.showToast("删除成功！");
                                getActivity().finish();
                            } else {
                                UAApplication.showToast("删除失败！");
                            }
                        } catch (JSONException e) {
                            UAApplication.showToast("删除失败！");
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
     * Handles a deletion reply the same way MCallBack handles an upload, treating resultcode 0 as
     * success.
     */
    private class MCallBackForDelete extends HttpAcceptCallBack {
        @Override
        public void onAcceptData(String response) {
            if (pd != null) {
                pd.dismiss();
            }

            if (response == null) {
                UAApplication.showToast("删除失败！");
                return;
            }
            try {
                JSONObject json = new JSONObject(response);
                int result = json.getInt("resultcode");
                if (result == 0) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early when no intent came back, so a result without data is ignored.
        if (data == null) {
            return;
        }
        Log.e("filepath", requestCode + "=========" + resultCode + "======" + data);
        // Branches on resultCode rather than requestCode, so the camera screen must return
        // OPEN_CAMERA and the crop screen CLIP_PHOTO_BY_SELF_REQUEST_CODE as their result codes.
        switch (resultCode) {
            case OPEN_CAMERA:
                String filepath = data.getExtras().getString("filepath");
                Log.e("filepath", filepath);
                // The uncropped photo is decoded first, so bitmap holds it even if the crop screen
                // never returns.
                bitmap = BitmapFactory.decodeFile(filepath);
                File file = new File(filepath);
                try {
                    if (file.exists()) {
                        // The photo goes on to the crop screen only when its file exists;
                        // otherwise only its path is logged.
                        Intent intent = new Intent(getActivity(), PhotoClipActivity.class);
                        intent.putExtra("filepath", file.getAbsolutePath());
                        startActivityForResult(intent, CLIP_PHOTO_BY_SELF_REQUEST_CODE);
                    } else {
                        Log.e("filepath1", file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    Log.e("filepath", e.getMessage());
                }
                break;
            case CLIP_PHOTO_BY_SELF_REQUEST_CODE:
                Log.e("filepath", "从自定义切图返回..........");
                String filepath1 = data.getExtras().getString("filepath");
                Log.e("filepath", filepath1);
                // The cropped image replaces bitmap, which is what a later submit encodes, and is
                // also shown as the face area's background.
                bitmap = BitmapFactory.decodeFile(filepath1);

                iv_take_photo.setVisibility(View.INVISIBLE);
                linear_face.setBackgroundDrawable(new BitmapDrawable(bitmap));
                break;
        }
    }

    //质量压缩方法
    public static Bitmap compressImage(Bitmap image, int maxSizeKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality starts at 100 and drops by 5 while the JPEG is larger than maxSizeKb, so there
        // are at most 20 retries. Sizes use integer KB, so 1500 bytes counts as 1 KB.
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);  //这里压缩options%，把压缩后的数据存放到baos中
        // With maxSizeKb 100, a 250 KB result at quality 100 is retried at 95, 90 and so on, until
        // it falls to 100 KB or below or quality 0 has been tried.
        while (baos.toByteArray().length / 1024 > maxSizeKb && options > 0) { //循环判断如果压缩后图片是否大于maxSizeKb,大于继续压缩
            baos.reset();//重置baos即清空baos
            options -= 5;//每次都减少5
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        byte[] bytes = baos.toByteArray();
        // The returned bitmap is decoded from the compressed bytes, so it carries the JPEG quality
        // loss.
        image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    private static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            // A null bitmap yields null, and an IOException also leaves the result null.
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Encodes as JPEG at quality 100, with no size reduction.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT wraps the output with line breaks, so the uploaded string
                // contains newlines.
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

    private void getPermission() {
        // Below API 23 permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        // Only the missing permissions are collected, and a request is made only when at least one
        // is missing; the results go to the host activity with request code 1111.
        List<String> permissions = new ArrayList<String>();
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (permissions.size() > 0) {
            ActivityCompat.requestPermissions(getActivity(), permissions.toArray(new String[0]), 1111);
        }
    }

    private Drawable loadImageFromNetwork(String s) {
        Drawable drawable = null;
        // This network read blocks, so it must run off the main thread, which DownloadImageTask
        // provides.
        try (InputStream is = new URL(s).openStream()) {
            drawable = Drawable.createFromStream(
                    is, null);
        } // try
        catch (IOException e) {

            Log.d("skythinking", String.valueOf(e.getMessage()));
        }
        // Null is returned both after an IOException and when the stream cannot be decoded as an
        // image.
        if (drawable == null) {
            Log.d("skythinking", "null drawable");
        } else {
            Log.d("skythinking", "not null drawable");
        }

        return drawable;
    } // end loadImageFromNetwork

    private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {

        @Override
        protected Drawable doInBackground(String... s) {
            // Only the first URL argument is used.
            return loadImageFromNetwork(s[0]);
        }

        // called automatically when doInBackground returns
        @Override
        protected void onPostExecute(Drawable result) {
            // Runs on the main thread; a null result removes the face area's background.
            linear_face.setBackgroundDrawable(result);

        }

    }

    /**
     * Handles a stored-photo reply with a nested resultdata.resultdata.url layout, in which
     * resultcode 0 means success.
     */
    private class MCallBackget extends HttpAcceptCallBack {
        @Override
        public void onAcceptData(String response) {
            if (response != null) {
                Log.e("filepath", response);
                try {
                    JSONObject json = new JSONObject(response);
                    int result = json.getInt("resultcode");
                    if (result == 0) {
                        JSONObject resultdata = json.getJSONObject("resultdata");
                        Log.e("filepath", resultdata.getJSONObject("resultdata").getString("url"));
                        // org.json's getString returns the text "null" for a JSON null, so both
                        // that value and an empty URL leave the screen unchanged.
                        if (resultdata.getJSONObject("resultdata").getString("url").equals("null") || resultdata.getJSONObject("resultdata").getString("url").equals("")) {
                        } else {
                            String imgurl = resultdata.getJSONObject("resultdata").getString("url");
                            // Uses the same ';' split as getfaceImg: the second part is the image
                            // address, and a missing or empty part returns early.
                            String[] params = imgurl.split(";");
                            if (params.length==1)return;
                            if(params[1].equals("")){return;}
                            new DownloadImageTask().execute(params[1]);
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
