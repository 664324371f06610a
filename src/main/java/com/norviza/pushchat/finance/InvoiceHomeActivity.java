/*
 * Shows an invoice archive as three tabbed fragments and offers several ways to add an invoice:
 * camera capture, picking a gallery image, opening an organisation's file manager, or launching a
 * mini program for a chosen unit. A captured photo goes to a clip activity first, and the clipped
 * path, like a gallery path, is then sent by vibrate as a base64 JSON body to an OCR endpoint. A
 * successful parse is turned into one comma-joined string and passed to
 * InvoiceResultDetailActivity. The launch intent's "type" extra decides whether the first tab gets
 * the caller's orgSub, ysCode, ysName and item list or an empty DataBean. Child activities are
 * chained through request codes handled in onActivityResult, and the camera permission is
 * requested through AndPermission before the camera opens from the title-bar popup.
 */
package com.norviza.pushchat.finance;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.finance.adapter.InvoiceViewPagerAdapter;
import com.norviza.pushchat.finance.fragment.WalEndFragment;
import com.norviza.pushchat.finance.fragment.WalIngFragment;
import com.norviza.pushchat.finance.fragment.WalStartFragment;
import com.norviza.pushchat.finance.model.DataBean;
import com.norviza.pushchat.finance.model.SaoResultBean;
import com.norviza.pushchat.finance.reimbursement.SelectUnitActivity;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.CustomPopupWindow;
import com.norviza.pushchat.utils.MyPhotoUtils;
import com.norviza.pushchat.utils.PopToastUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceHomeActivity extends UABaseActivity implements View.OnClickListener, CustomPopupWindow.OnItemClickListener {
    /**
     * Request codes matched in onActivityResult. The unit pickers use the literal codes 2 and 3001
     * instead of constants.
     */
    private static final int CLIP_PHOTO_BY_SELF_REQUEST_CODE = 1002;
    private static final int DEVICE_PHOTO_REQUEST = 101;
    private static final int OPEN_CAMERA = 1001;
    private static final int OPEN_FILE = 1005;
    private ImageButton nav_title_imagebtn_back;
    private ImageView iv_add;
    private TabLayout invoice_tab_layout;
    private ViewPager invoice_viewpager;
    /**
     * Parallel to mFragmentArrays: the title at index i labels the fragment at index i, and both
     * arrays go to the adapter together.
     */
    private String[] mTabTitles = new String[3];
    private Fragment[] mFragmentArrays = new Fragment[3];
    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy.
     */
    public static InvoiceHomeActivity instance = null;
    private TextView nav_title_title_text;
    private CustomPopupWindow mPop;
    /**
     * ysCode, ysName and list are read from the intent only when "type" is not "1", and are then
     * forwarded to the first fragment.
     */
    private String ysCode;
    private String ysName;
    /**
     * Sent to the first fragment, to the QR scan activity and to the detail page opened after a
     * successful OCR.
     */
    private DataBean orgSub;
    private ArrayList<String> list;
    /**
     * Rebuilt on every tap of iv_add after any previous popup is dismissed, so at most one is
     * referenced here at a time.
     */
    private PopupWindow mPopupWindow;

    /**
     * Shares the value 101 with DEVICE_PHOTO_REQUEST.
     */
    private static final int PERMISSION_REQUEST_READ_PHONE_STATE = 101;
    private TextView tvQuanXian;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_home);
        //实例化对象
        initView();
        // Assigned after initView, so if view setup throws, instance keeps its previous value.
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the handle only if it still points to this activity, so an instance that replaced
        // this one keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    private void initView() {
        nav_title_imagebtn_back = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        tvQuanXian = findViewById(R.id.tvQuanXian);
        nav_title_title_text = (TextView) findViewById(R.id.nav_title_title_text);
        nav_title_title_text.setText("发票档案");
        nav_title_imagebtn_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        invoice_tab_layout = (TabLayout) findViewById(R.id.invoice_tab_layout);
        invoice_viewpager = (ViewPager) findViewById(R.id.invoice_viewpager);

        mTabTitles[0] = "未报销";
        mTabTitles[1] = "报销中";
        mTabTitles[2] = "已报销";
        invoice_tab_layout.setTabMode(TabLayout.MODE_FIXED);
        mFragmentArrays[0] = new WalStartFragment();
        Bundle bundle = new Bundle();
        list = new ArrayList<>();
        // The launch intent must carry a "type" extra. "1" means a plain archive view with an
        // empty DataBean, and any other value takes the budget context from the intent.
        if (getIntent().getStringExtra("type").equals("1")) {
            orgSub = new DataBean();
            bundle.putInt("type", 1);
        } else {
            orgSub = (DataBean) getIntent().getSerializableExtra("orgSub");
            ysCode = getIntent().getStringExtra("ysCode");
            ysName = getIntent().getStringExtra("ysName");
            list = getIntent().getStringArrayListExtra("itemList");
            bundle.putInt("type", 2);
        }
        // In the type "1" case ysCode and ysName are still null here, so the bundle carries nulls
        // for them and an empty list.
        bundle.putString("ysCode", ysCode);
        bundle.putString("ysName", ysName);
        bundle.putSerializable("orgSub",orgSub);
        bundle.putSerializable("itemList", list);
        // Only the first tab receives arguments. The other two fragments are created without a
        // bundle.
        mFragmentArrays[0].setArguments(bundle);

        mFragmentArrays[1] = new WalIngFragment();
        mFragmentArrays[2] = new WalEndFragment();
        InvoiceViewPagerAdapter adapter = new InvoiceViewPagerAdapter(getSupportFragmentManager(),
                mFragmentArrays, mTabTitles);
        invoice_viewpager.setAdapter(adapter);
        invoice_tab_layout.setupWithViewPager(invoice_viewpager);
        // Item clicks in this menu arrive in setOnItemClick, not in onClick.
        mPop = new CustomPopupWindow(this,"add");
        mPop.setOnItemClickListener(this);
    }

    /**
     * Builds a 360 by 400 pixel popup and routes its three rows to onClick, since this activity is
     * their listener. The activity window is dimmed to 0.7 alpha while the popup shows.
     */
    private void showpopwindow() {
        mPopupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_add_invoice, null);
        LinearLayout linear_photo = view.findViewById(R.id.linear_photo);
        LinearLayout linear_photo_libiary = view.findViewById(R.id.linear_file);
        LinearLayout linear_char = view.findViewById(R.id.linear_file_weChar);
        linear_photo.setOnClickListener(this);
        linear_photo_libiary.setOnClickListener(this);
        linear_char.setOnClickListener(this);
        mPopupWindow.setContentView(view);//引入弹窗布局
        mPopupWindow.setWidth(360);
        mPopupWindow.setHeight(400);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置背景透明
        mPopupWindow.setFocusable(true);//获取焦点
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        //设置窗口背景色
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        this.getWindow().setAttributes(layoutParams);
        // The negative x offset moves the popup 280 pixels to the left of iv_add, so it opens
        // below and to the left of the add icon.
        mPopupWindow.showAsDropDown(iv_add, -280, 0);//相对某个控件的位置，正左下方

        // Set after showing. Every dismiss, including the ones in onClick, runs this listener and
        // restores full window alpha.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {//设置背景色恢复
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                InvoiceHomeActivity.this.getWindow().setAttributes(layoutParams);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Each popup row dismisses the popup before acting, which also restores the window alpha
        // through the dismiss listener.
        switch (view.getId()) {
            case R.id.nav_title_imagebtn_back:
                finish();
                break;
            case R.id.iv_add:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                showpopwindow();
                break;
            case R.id.linear_photo:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                // Without the camera permission, the request is started and an explanation is
                // shown in tvQuanXian. The listener hides that text and opens the camera once the
                // permission is granted.
                if (ContextCompat.checkSelfPermission(InvoiceHomeActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    getQuanxian();
                    tvQuanXian.setVisibility(View.VISIBLE);
                    tvQuanXian.setText("相机权限使用说明:\n用于识别发票图片信息，用于自动填写表单。");
                } else {
                    openCamera();
                }
                break;
            case R.id.linear_file:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }

                // Picks a unit first. The 3001 result then opens the file manager for that unit's
                // pk_org.
                Intent intent = new Intent(this, SelectUnitActivity.class);
                intent.putExtra("type", "2");
                startActivityForResult(intent, 3001);
                break;
            case R.id.linear_file_weChar:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                openFileChar();
                break;
        }
    }

    /**
     * The OPEN_FILE result is received in onActivityResult but not acted on.
     */
    private void openFile(String orgCode) {
        Intent intent = new Intent(this, InvoiceFileManagerActivity.class);
        intent.putExtra("orgCode", orgCode);
        startActivityForResult(intent, OPEN_FILE);
    }

    /**
     * The selected unit comes back under request code 2, where the mini program launch is built.
     */
    private void openFileChar() {
        Intent intent = new Intent(this, SelectUnitActivity.class);
        intent.putExtra("type", "2");
        startActivityForResult(intent, 2);
    }


    private void openCamera() {
        Intent intent = new Intent(this, InvoiceCameraNewActivity.class);
        startActivityForResult(intent, OPEN_CAMERA);
    }

    //弹窗点击事件
    @Override
    public void setOnItemClick(View view) {
        // Items of the mPop menu. Scanning uses startActivity, so no result returns here from the
        // QR activity.
        switch (view.getId()) {
            case R.id.btn_take_photo:
                // 拍照添加报销单
                Intent intent = new Intent(this, InvoiceCameraNewActivity.class);
                startActivityForResult(intent, OPEN_CAMERA);
                mPop.dismiss();
                break;
            //扫一扫发票二维码
            case R.id.btn_scan:
                Intent scanQRcode = new Intent(this, InvoiceQRcodeActivity.class);
                scanQRcode.putExtra("type", "home");
                scanQRcode.putExtra("orgSub",orgSub);
                startActivity(scanQRcode);
                mPop.dismiss();
                break;
            case R.id.btn_select:
                // The gallery pick returns under DEVICE_PHOTO_REQUEST, whose value 101 is shared
                // with the permission request code. The two never meet, because permission results
                // go to the AndPermission listener.
                Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI); // 调用android的图库
                startActivityForResult(innerIntent, DEVICE_PHOTO_REQUEST);
                mPop.dismiss();
                break;
            case R.id.btn_cancel:
                ToastUtil.showToast(InvoiceHomeActivity.this, "取消");
                mPop.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is never checked, so a cancelled child activity is ignored only when it
        // returns no data. OPEN_FILE does nothing here.
        switch (requestCode) {
            case OPEN_FILE:

                break;
            // The camera activity returns a "filepath" extra. An existing file is forwarded to the
            // clip activity, whose result comes back under CLIP_PHOTO_BY_SELF_REQUEST_CODE, so a
            // photo takes the path camera, clip, OCR.
            case OPEN_CAMERA:
                if (null == data) {
                    return;
                }
                Bundle bundle = data.getExtras();
                String filepath = bundle.getString("filepath");
                Log.e("filepath", filepath);
                final File file = new File(filepath);
                try {
                    if (!(file.exists())) {
                        Log.e("filepath1", file.getAbsolutePath());
                        return;
                    } else {
                        Intent intent = new Intent(this, InvoicePhotoClipActivity.class);
                        intent.putExtra("filepath", file.getAbsolutePath());
                        startActivityForResult(intent, CLIP_PHOTO_BY_SELF_REQUEST_CODE);
                    }
                } catch (Exception e) {
                    Log.e("filepath", e.getMessage());
                }
                break;
            case CLIP_PHOTO_BY_SELF_REQUEST_CODE:
                if (null == data) {
                    return;
                }
                Log.e("filepath", "从自定义切图返回..........");

                // The clip activity hands back the path of the clipped image, and that file, not
                // the raw photo, is sent to OCR.
                String filepath2 = data.getExtras().getString("filepath");
                Log.e("filepath", filepath2);
                vibrate("", filepath2);
                break;
            case DEVICE_PHOTO_REQUEST://选择本地
                if (null == data) {
                    return;
                }
                Uri selectedImage = data.getData(); // 获取系统返回的照片的Uri
                String[] filePathColumn = {MediaStore.Images.Media.DATA}; // 从返回照片的Uri中取出路径
                // Looks up the file path in the DATA column of the returned content Uri. Only the
                // first row is read, and a null cursor or null path stops the flow before any
                // upload.
                Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null, null);
                if (cursor == null) {
                    return;
                }
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String path = cursor.getString(columnIndex); // 获取照片路径
                if (path == null) {
                    return;
                }
                Log.e("path", path);
                vibrate("", path);
                break;
            // Result of openFileChar. The selected unit's pk_org and name, plus the current user's
            // code, become query parameters of the mini program page path.
            case 2:

                if (null == data) {
                    return;
                }
                if (data.getExtras() != null) {
                    DataBean name = (DataBean) data.getExtras().getSerializable("name");

                    IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                    //小程序二维码显示路径
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                    // For example, user code U1, pk_org P1 and name N give
                    // "pages/invoicefile/invoicefile?usercode=U1&pk_org=P1&orgname=N". The values
                    // are concatenated as they are, without encoding.
                    req.path = "pages/invoicefile/invoicefile?usercode="+ UAUser.user().getItem().getUserCode()+"&pk_org="+name.getPk_org()+"&orgname="+name.getName();
                    req.miniprogramType = 0;//正式版:0，测试版:1，体验版:2
                    api.sendReq(req);

                }
                break;
            // Result of the linear_file unit picker. Concatenating with "" turns pk_org into a
            // string, giving "null" if it is null.
            case 3001:
                if (null == data) {
                    return;
                }
                if (data.getExtras() != null) {
                    DataBean name = (DataBean) data.getExtras().getSerializable("name");
                    openFile("" + name.getPk_org());

                }
                break;
        }
    }

    /**
     * Requests the camera permission under code 101. When the system asks for a rationale, a
     * dialog is shown from which the user can resume the request, and the outcome goes to
     * listener.
     */
    private void getQuanxian() {
        AndPermission.with(this)
                .requestCode(PERMISSION_REQUEST_READ_PHONE_STATE)
                .permission(Manifest.permission.CAMERA)
                .callback(listener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        //这里的对话框可以自定义，只要调用rationale.resume()就可以继续申请。
                        AndPermission.rationaleDialog(InvoiceHomeActivity.this, rationale).show();
                    }
                })
                .start();
    }

    /**
     * onSucceed acts only for the request code used in getQuanxian. onFailed hides the explanation
     * and shows the denial message for any code.
     */
    private PermissionListener listener = new PermissionListener() {

        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。
            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
            if (requestCode == PERMISSION_REQUEST_READ_PHONE_STATE) {
                tvQuanXian.setVisibility(View.GONE);
                openCamera();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            tvQuanXian.setVisibility(View.GONE);

            PopToastUtils.popShow(InvoiceHomeActivity.this,"当前功能权限被拒绝开启，请重新点击，如禁止权限或不在询问须前往手机设置找到该i城建app打开相机权限");

        }
    };

    //result数据处理
    private void vibrate(final String s, final String path) {
        // The s argument is only logged. The image at path is loaded as a reduced bitmap,
        // compressed and base64-encoded into a body of the form {"base64":"..."}.
        Bitmap bitmap = MyPhotoUtils.getSmallBitmap(path);
        Log.e("返回结----", "onSusscess:--- " + s);

        // The loading dialog opened here is closed in both onSusscess and onError. A null response
        // only closes it and does nothing else.
        showLoadingDialog();
        String body = "{\"base64\":\"" + MyPhotoUtils.encodeFileToBase64Binary(MyPhotoUtils.compressImageNewFa(bitmap)) + "\"}";
        HttpUtils_cookie.client.postWeiJson("https://ocr.example/reimb/invoiceOCR", body, new HttpUtils.HttpCallBack() {

            @Override
            public void onSusscess(String s) {
                Log.e("返回结果", "onSusscess: " + s);
                dismissLoadingDialog();
                if (s != null) {
                    try {
                        JSONObject jo = new JSONObject(s);
                        // getString throws JSONException when resultcode or resultdata is missing,
                        // which the outer catch turns into a parse-failure toast. Any resultcode
                        // other than "200" shows the server's msg instead.
                        String resultcode = jo.getString("resultcode");
                        String resultData = jo.getString("resultdata");
                        String msg = jo.optString("msg");
                        if (resultcode.equals("200")) {
                            try {

                                // These four resultdata values count as "no invoice found". This
                                // branch opens the detail page with an empty result and finishes
                                // this activity, while the other branch keeps it open and also
                                // passes orgSub. Any exception thrown while parsing in the other
                                // branch lands in the catch below, which only shows a toast and
                                // does not navigate.
                                if (resultData == null || resultData.equals("") || resultData.equals("{\"data\":[]}") || resultData.equals("[null]")) {
                                    ToastUtil.showToast(InvoiceHomeActivity.this, "文件解析失败");
                                    try {
                                        Gson gson = new Gson();
                                        SaoResultBean userInfo = gson.fromJson(s, SaoResultBean.class);
                                        SaoResultBean.ResultdataDTO resultdata = userInfo.getResultdata().get(0);
                                    } catch (Exception ignored) {
                                    }

                                    Intent intent = new Intent(InvoiceHomeActivity.this, InvoiceResultDetailActivity.class);
                                    intent.putExtra("result", "");
                                    intent.putExtra("filepath", path);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Gson gson = new Gson();
                                    SaoResultBean userInfo = gson.fromJson(s, SaoResultBean.class);
                                    // Only the first entry of resultdata is used, even when
                                    // several invoices are returned.
                                    SaoResultBean.ResultdataDTO resultdata = userInfo.getResultdata().get(0);
                                    // The result is a fixed "0" followed by six fields. With type
                                    // T, code C, number N, amount A, date D and check code K it
                                    // reads "0,T,C,N,A,D,K", and a null field appears as the text
                                    // "null".
                                    String result = "0," + resultdata.getInvoiceType() + "," + resultdata.getInvoiceCode() + "," + resultdata.getInvoiceNumber() + "," + resultdata.getAmount() + "," + resultdata.getInvoiceDate() + "," + resultdata.getCheckCode();
                                    Intent intent = new Intent(InvoiceHomeActivity.this, InvoiceResultDetailActivity.class);
                                    intent.putExtra("result", result);
                                    intent.putExtra("filepath", path);
                                    intent.putExtra("orgSub", orgSub);
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                ToastUtil.showToast(InvoiceHomeActivity.this, "文件解析失败");
                            }
                        } else {
                            ToastUtil.showToast(InvoiceHomeActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(InvoiceHomeActivity.this, "文件解析失败");
                    }

                }

            }

            @Override
            public void onError(String s) {
                super.onError(s);
                dismissLoadingDialog();
                ToastUtil.showToast(InvoiceHomeActivity.this, "网络请求错误！");
            }
        });
        // Logs the s argument that was passed in, not the server response.
        Log.e("result--", s);
    }

    //解析二维码图片
    class ScanTask extends AsyncTask<Void, Void, String> {
        String path;

        public ScanTask(String path) {
            this.path = path;
        }

        @Override
        protected String doInBackground(Void... voids) {
            //zxing扫描二维码
            return QRCodeDecoder.syncDecodeQRCode(path);
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e("result", s + "====");
            if (TextUtils.isEmpty(s)) {
                UAApplication.showToast("未发现二维码");
                vibrate("", path);
            } else {
                vibrate(s, path);

            }
        }
    }

    /**
     * Downsizes the bitmap, copies its ARGB pixels into an RGBLuminanceSource, binarizes them with
     * HybridBinarizer and decodes with MultiFormatReader. A decoded result is only logged, and a
     * missing code is caught and logged.
     */
    private void scanPic(Bitmap bitmap) {
        // zxing识别图片二维码
        int width;
        int height;
        int[] pixels;
        bitmap = getSmallerBitmap(bitmap);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // Sized after downscaling, so the pixel buffer stays near the 160000-pixel target instead
        // of growing with the camera resolution.
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        //新建一个RGBLuminanceSource对象
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        //将图片转换成二进制图片
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        MultiFormatReader reader = new MultiFormatReader();//初始化数据
        Result result;
        try {
            result = reader.decode(binaryBitmap);
            Log.e("result+++", result.toString());
        } catch (NotFoundException e) {
            Log.e("result+++", "onActivityResult: notFind");
            e.printStackTrace();
        }
    }

    //缩小图片，使像素数不超过约160000
    public static Bitmap getSmallerBitmap(Bitmap bitmap) {
        // Integer division floors the ratio. A 600 by 500 image (300000 pixels) gives size 1 and
        // is returned unchanged, so images just under 320000 pixels pass through at full size.
        int size = bitmap.getWidth() * bitmap.getHeight() / 160000;
        if (size <= 1)
            return bitmap;
        else {
            Matrix matrix = new Matrix();
            // Both axes scale by 1 over the square root of size, so the area shrinks by a factor
            // of size. An 800 by 800 image gives size 4, scale 0.5 and 400 by 400. A 1000 by 500
            // image gives size 3 and about 577 by 289, slightly over 160000 pixels.
            matrix.postScale((float) (1 / Math.sqrt(size)), (float) (1 / Math.sqrt(size)));
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
    }
}
