/*
 * Builds the settings tab, where the user can log out, lock the account, upload the log, toggle
 * shake and push, join the door WiFi and open several other screens. onCreate registers a receiver
 * and marks first start, onCreateView wires every view through getAllWidgets, and the first
 * onResume after that binds HttpConnectionService. Logout, account lock and the push toggle follow
 * one pattern: show the shared non-cancelable dialog pd, post JSON through HttpUtils_cookie,
 * dismiss pd in the callback, then act on the "resultcode" field. The fields currentToPushOn and
 * sWifi hold the visible switch states that the callbacks read back.
 */
package com.norviza.pushchat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.finance.view.CustomDialog;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.net.utils.HttpConnectionService;
import com.norviza.pushchat.net.utils.JSONUtils;
import com.norviza.pushchat.subject.NewMainTableActivity;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DeviceUuidFactory;
import com.norviza.pushchat.utils.DialogUtils;
import com.norviza.pushchat.utils.FastClickUtil;
import com.norviza.pushchat.utils.FileHandler;
import com.norviza.pushchat.utils.FilePathUtil;
import com.norviza.pushchat.utils.GLog;
import com.norviza.pushchat.utils.GlobalUtils;
import com.norviza.pushchat.utils.ObjectSaveUtils;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.ShakeHelper;
import com.norviza.pushchat.utils.SystemUtil;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.utils.wifiUtils.WIFIAutoConnectionService;
import com.norviza.pushchat.utils.wifiUtils.WIFIStateReceiver;
import com.norviza.pushchat.view.MySwitch;
import com.google.gson.Gson;
import com.suke.widget.SwitchButton;

import io.onestar.autowifi.AutoWifiSDK;

import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * 设置页Fragment
 *
 */
public class MainTabMyActivity extends Fragment implements View.OnClickListener{
    /**
     * Log tag passed to GLog for lifecycle traces.
     */
    private final String TAG = "MainTabMyActivity";

    /**
     * Created in setCurrentConnService; a non-null value means a binding is live, and onDestroy
     * unbinds it and sets it back to null.
     */
    private MConnService 				mConnService;
    /**
     * Filled in by MConnService.onServiceConnected; stays null until the service connects.
     */
    private HttpConnectionService		mService;

    // 禁止重复初始化
    private boolean isInitial = false;

    private TextView usernameTV;
    private SwitchButton switchButton;//摇一摇开关按钮
    private SwitchButton switch_button_push;
    private RelativeLayout rlWifi;
    /**
     * Shows whether the device is on the door network; onResume and the AutoWifiSDK handler keep
     * it in step with sWifi.
     */
    private MySwitch switch_button_wifi;
    /**
     * Mirrors switch_button_wifi. The rlWifi click reads it to choose between offering a connect
     * and disconnecting, and the SDK handler reads it so the switch is only flipped once.
     */
    private Boolean sWifi;
    private RelativeLayout main_tab_my_device;
    private RelativeLayout main_tab_my_reload_x5;
    private TextView main_tab_my_to_te;

    /**
     * One progress dialog shared by every network action. Each action dismisses any previous one
     * before creating its own, so at most one is on screen; every callback dismisses it again.
     */
    private ProgressDialog pd;
    /**
     * Registered on the host activity in onCreate and unregistered from the same activity in
     * onDestroy.
     */
    private MyBroadcastReciver mBroadCastReciver;
    //当前现实状态是否打开
    private boolean currentToPushOn;

    /**
     * pushLeftTipTextView is rewritten by resetPushTextViews; pushTipTextView is only looked up.
     */
    private TextView pushLeftTipTextView, pushTipTextView;

    /**
     * Handles the rows that getAllWidgets registers with this listener, dispatching on the view
     * id.
     */
    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so one double tap cannot open two screens or start two uploads.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        // An id with no case here, such as main_tab_my_relativelayout_x5, produces no action.
        switch (v.getId()) {
            case R.id.rlBeiAn:
                // WCWebViewActivity receives the page address in the "webUrlString" extra and an
                // empty title.
                Intent intentBeian = new Intent(getActivity(), WCWebViewActivity.class);
                intentBeian.putExtra("webUrlString", "https://beian.miit.gov.cn");
                intentBeian.putExtra("webTitle","");
                getActivity().startActivity(intentBeian);
                break;
            //登出
            case R.id.main_tab_my_relativelayout_login:
                // Confirmation dialog: the positive button runs exit(), and the negative one only
                // cancels.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("确定退出登录吗？").setIcon(R.drawable.ic_launcher).setCancelable(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        exit();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // AlertDialog creates its buttons during show(), so this lookup has to come after
                // show().
                Button btnCancel = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnCancel.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width=LinearLayout.LayoutParams.MATCH_PARENT;
                btnCancel.setLayoutParams(layoutParams);
                break;
            //注销
            case R.id.main_tab_my_zhuxiao:
                // Same confirmation pattern as logout, but the positive button runs zhuxiao() to
                // lock the account.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                dialogBuilder.setTitle("确定注销账户吗？").setIcon(R.drawable.ic_launcher).setCancelable(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        zhuxiao();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alerDialog = dialogBuilder.create();
                alerDialog.show();

                Button btnCancel1 = alerDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) btnCancel1.getLayoutParams();
                layoutParams1.gravity = Gravity.CENTER;
                layoutParams1.width=LinearLayout.LayoutParams.MATCH_PARENT;
                btnCancel1.setLayoutParams(layoutParams1);
                break;
            //上传日志
            case R.id.main_tab_my_commit:
                // Dismiss any earlier dialog before replacing the reference, so it is not left on
                // screen without a handle.
                if (pd != null) {
                    pd.dismiss();
                }
                pd = DialogUtils.getProgressDialogWithMessage(getActivity(), "上传中，请稍等...");
                pd.setCancelable(false);
                pd.show();
                // The current user's code and a fixed type go into the query string; the log text
                // goes in the body.
                String url = "https://s.i.company.example/service/saveLog?phone=" + UAUser.user().getItem().getUserCode() + "&type=uapp";
                // Joins every entry of UAApplication.logList in order with no separator; an empty
                // list posts an empty body.
                String postJson = "";
                for (int i = 0; i < UAApplication.logList.size(); i++) {
                    postJson = postJson + UAApplication.logList.get(i);
                }
                // Both callbacks dismiss pd and toast the text they receive, so the user sees the
                // server's raw reply or the error.
                HttpUtils_cookie.client.postTextData(url, postJson, new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String s) throws ParserConfigurationException, IOException, SAXException {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtil.showToast(getActivity(), s);
                    }

                    @Override
                    public void onError(String error) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtil.showToast(getActivity(), error);
                        // Base-class error handling runs after the local dismissal and toast.
                        super.onError(error);
                    }
                });
                break;
            case R.id.main_tab_my_relativelayout_update_pwd:
                startActivity(new Intent(getActivity(), UpdatePwdActivity.class));
                break;
            //人脸信息
            case R.id.rela_face:
                // FaceActivity takes its screen title from the "subjectTitle" extra.
                Intent intent = new Intent (getActivity(), FaceActivity.class);
                intent.putExtra("subjectTitle","人脸信息采集");
                startActivity(intent);
                break;
            case R.id.rela_find:
                startActivity(new Intent(getActivity(), NewMainTableActivity.class));
                break;
            case R.id.main_tab_my_relativelayout_msglist:
                Intent intent_t = new Intent (getActivity(), UAMsgListActivity.class);
                intent_t.putExtra("subjectTitle","消息列表");
                getActivity().startActivity(intent_t);
                break;
            case R.id.main_tab_my_relativelayout_testpush:
                //将内容设置到剪贴板
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Puts the current push device token on the clipboard under the label "text"; the
                // toast shows the same token.
                ClipData click = ClipData.newPlainText("text", GlobalUtils.getInstance().bucgUmengDeviceToken);
                // 设置剪贴板
                clipboard.setPrimaryClip(click);
                UAApplication.showToast("已复制token到剪贴板:" + GlobalUtils.getInstance().bucgUmengDeviceToken);
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GLog.d(TAG, "onCreateView()");
        // The view is inflated without a parent and not attached; the fragment manager attaches
        // the returned view itself.
        View thisView = inflater.inflate(R.layout.activity_main_tab_my,
                null, false);

        // Must run before onResume, which uses usernameTV and switch_button_wifi that are only set
        // here.
        getAllWidgets(thisView);
        resetAllUIDataForCurrentPage();
        return thisView;
    }	// onCreateView

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GLog.d(TAG, "onCreate()");
        isInitial = true; //当onCreate()执行后，这里置为true

        // Listens for the login and logout actions; MyBroadcastReciver.onReceive has an empty
        // body, so these broadcasts cause no change here.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("kBroadcast_Login_New_User");
        intentFilter.addAction("kBroadcast_Logout_Current_User");
        mBroadCastReciver = new MyBroadcastReciver();
        getActivity().registerReceiver(mBroadCastReciver, intentFilter);
    }

    @Override
    public void onResume() {
        GLog.d(TAG, "onResume()");
        super.onResume();

        // Binds the service only on the first resume after onCreate. Resetting the flag stops
        // later resumes from binding again, which would replace mConnService and leave onDestroy
        // unable to unbind the earlier connection.
        if (isInitial)
            setCurrentConnService();
        // 这里需要置为false
        isInitial = false;

        // When logged in, shows the nickname, or the user code if there is no nickname; when
        // logged out, clears the name.
        if (UAUser.user().isLogon()) {
            if (UAUser.user().getItem().getNickname() != null) {
                usernameTV.setText(UAUser.user().getItem().getNickname());
            } else {
                usernameTV.setText(UAUser.user().getItem().getUserCode());
            }
            Log.e("cauuu", "onResume: " + getConnectWifiSsid() );
            // Android reports the SSID wrapped in double quotes; the replace removes them before
            // comparing. For example "\"bucg-ceshi\"" becomes bucg-ceshi, which matches, so sWifi
            // and the switch are set to on.
            if (getConnectWifiSsid().replace("\"","").replace("\"","").equals("bucg-ceshi") && switch_button_wifi != null) {
                sWifi=true;
                switch_button_wifi.setChecked(true);
            }else {
                sWifi=false;
                switch_button_wifi.setChecked(false);
            }
        } else {
            usernameTV.setText("");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        GLog.d(TAG, "onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        GLog.d(TAG, "onStop()");
    }

    @Override
    public void onDestroy() {
        GLog.d(TAG, "onDestroy()");
        // Releases what onCreate and onResume took: first the receiver, then the service binding.
        getActivity().unregisterReceiver(mBroadCastReciver);
        if (mConnService != null) {
            getActivity().unbindService(mConnService);
            mConnService = null;
        }
        // Clears the SDK handler so it stops posting to a handler that refers to this fragment's
        // views.
        AutoWifiSDK.getInstance().setHandler(null);
        super.onDestroy();
    }

    private void resetAllUIDataForCurrentPage() {

    }


    /**
     * Looks up every widget, attaches the click and switch listeners, loads the saved switch
     * states and installs the AutoWifiSDK status handler. All of this must finish before onResume
     * touches these views.
     */
    private void getAllWidgets(View parent) {
        main_tab_my_device = (RelativeLayout) parent.findViewById(R.id.main_tab_my_device);
        rlWifi = (RelativeLayout) parent.findViewById(R.id.rlWifi);
        main_tab_my_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the global device id before opening the device manager, falling back
                // to DeviceUuidFactory when the system returns null or the literal "null".
                UAApplication.AndroidID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                if (UAApplication.AndroidID == null|| UAApplication.AndroidID.equals("null")) {
                    String netMac = DeviceUuidFactory.getDeviceId(getActivity());
                    UAApplication.AndroidID = netMac;
                }
                Intent mainTabMap = new Intent(getActivity(), MyDevicesManagerActivity.class);
                startActivity(mainTabMap);
            }
        });

        main_tab_my_reload_x5 = (RelativeLayout) parent.findViewById(R.id.main_tab_my_reload_x5);
        main_tab_my_reload_x5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registers a WIFIStateReceiver for network-state changes on the activity, then
                // starts the auto-connection service with a network name and password.
                Activity mActivity = getActivity();
                WIFIStateReceiver wifiStateReceiver = new WIFIStateReceiver(mActivity);
                IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                mActivity.registerReceiver(wifiStateReceiver, filter);
                WIFIAutoConnectionService.start(mActivity, "BUCG-ls", "YOUR_WIFI_PASSWORD");
            }
        });
        main_tab_my_to_te = (TextView) parent.findViewById(R.id.main_tab_my_to_te);
        main_tab_my_to_te.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches another installed app by package name; when that app is absent the
                // launch intent is null and the tap does nothing.
                PackageManager packageManager = getActivity().getPackageManager();
                Intent mIntent = packageManager.getLaunchIntentForPackage("com.huawei.TEMobile");
                if (mIntent != null) {
                    startActivity(mIntent);
                }
            }
        });

        // Adapts the shared title bar: hides the back and right buttons and sets the title to the
        // settings label.
        ImageButton backBtn = (ImageButton) parent.findViewById(R.id.nav_title_imagebtn_back);
        backBtn.setVisibility(View.GONE);
        TextView snavTitleTextView = (TextView) parent.findViewById(R.id.nav_title_title_text);
        snavTitleTextView.setText("设置");
        Button btn_rightTitle = (Button) parent.findViewById(R.id.nav_title_btn_right);
        btn_rightTitle.setVisibility(View.GONE);

        usernameTV = (TextView) parent.findViewById(R.id.main_tab_my_textview_username);

        // 版本号
        ((TextView) parent.findViewById(R.id.main_tab_my_textview_appversion)).setText("版本号: " + SystemUtil.getAppVersion());

        // These rows all go to onClick(View) above, which switches on their ids.
        parent.findViewById(R.id.rela_face).setOnClickListener(this);
        parent.findViewById(R.id.rela_find).setOnClickListener(this);
        parent.findViewById(R.id.main_tab_my_relativelayout_msglist).setOnClickListener(this);
        parent.findViewById(R.id.rlBeiAn).setOnClickListener(this);
        parent.findViewById(R.id.main_tab_my_relativelayout_login).setOnClickListener(this);
        parent.findViewById(R.id.main_tab_my_zhuxiao).setOnClickListener(this);
        parent.findViewById(R.id.main_tab_my_commit).setOnClickListener(this);
        parent.findViewById(R.id.main_tab_my_relativelayout_x5).setOnClickListener(this);
        parent.findViewById(R.id.main_tab_my_relativelayout_update_pwd).setOnClickListener(this);

        // Saved push state from the "MainTabMyActivity" preferences, defaulting to on. It must be
        // read before resetPushTextViews and before the push switch is set, since both use it.
        currentToPushOn = getActivity().getSharedPreferences("MainTabMyActivity", Context.MODE_PRIVATE).getBoolean("PREF_PushSwitchIsOn", true);

        // Empty listener: taps on the push row are consumed and do nothing, so only the switch
        // itself changes push state.
        parent.findViewById(R.id.main_tab_my_switch_push_relativelayout_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        pushLeftTipTextView = (TextView) parent.findViewById(R.id.main_tab_my_switch_push_textview_left_tip);
        pushTipTextView = (TextView) parent.findViewById(R.id.main_tab_my_switch_push_tip_text);

        // Draws the push label from the saved state before the user touches anything.
        resetPushTextViews();


        //添加监听
        // 初始化view
        switchButton = (SwitchButton) parent.findViewById(R.id.switch_button);
        switch_button_wifi = (MySwitch) parent.findViewById(R.id.switch_button_wifi);
        switch_button_push = (SwitchButton) parent.findViewById(R.id.switch_button_push);

        // 设置默认值
        boolean checked = getActivity().getSharedPreferences("shake", Context.MODE_PRIVATE)
                .getBoolean("shake", true);

        // Shake preference from the "shake" file, default true.
        switchButton.setChecked(checked);
        // 动态设置checked状态
        switchButton.isChecked();
        // These two toggles run before setOnCheckedChangeListener is attached, so neither one
        // reaches the listener below.
        switchButton.toggle();
        switchButton.toggle(false);
        // 开启/关闭 阴影
        switchButton.setShadowEffect(true);
        // 监听事件
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Saves the new shake state with commit(), which writes synchronously, and then
                // constructs a ShakeHelper with the fragment context.
                SharedPreferences sp = getActivity().getSharedPreferences("shake", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("shake", isChecked);
                editor.commit();
                new ShakeHelper(getContext());
            }
        });
        //设置push switch on/off
        switch_button_push.setChecked(currentToPushOn);
        // 动态设置checked状态
        switch_button_push.toggle();
        switch_button_push.toggle(true);
        // 开启/关闭 阴影
        switch_button_push.setShadowEffect(true);
        // 监听事件
        switch_button_push.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Records the requested state before the request, because the success callback
                // reads currentToPushOn for its toast and for the value it saves.
                currentToPushOn = isChecked;
                forceSetUnicodeIdForPush(isChecked);
            }
        });
        // Starts unchecked; onResume and the SDK handler switch it on once the device is on the
        // door network.
        sWifi = false;
        switch_button_wifi.setChecked(sWifi);
        switch_button_wifi.toggle();
        switch_button_wifi.toggle(false);
        switch_button_wifi.setShadowEffect(false);
        // OnMultiClickListener throttles repeated taps. When off, a confirm dialog appears: the
        // positive button, labelled cancel, only dismisses, and the negative button, labelled
        // join, goes through getPermission(). When on, the SDK disconnects and both sWifi and the
        // switch go back to off.
        rlWifi.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!sWifi){
                    CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                    builder.setTitle("提示信息");
                    builder.setMessage("\"i城建\"想要加入无线局域网\"bucg_ceshi\"吗?");
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("加入",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    getPermission();
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }else {
                    AutoWifiSDK.getInstance().disconnect();
                    sWifi=false;
                    switch_button_wifi.setChecked(false);
                }

            }
        });
        // The handler runs on the main looper, so the switch and toast updates happen on the UI
        // thread. msg.obj is compared with the SDK's connected-status text.
        AutoWifiSDK .getInstance().setHandler(new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                Log.e("wifi当前的连接状态", "handleMessage: "+msg.obj );
                if (msg.obj.equals("WIFI网络 已连接")){
                    // Connected and on the door network: turn the switch on once, guarded by sWifi
                    // so a repeat message does nothing.
                    if (UAApplication.wifiName.equals("bucg-ceshi")){
                        if (!sWifi){
                            switch_button_wifi.setChecked(true);
                            sWifi=true;
                        }

                    }

                }
                if (msg.obj.equals("WIFI网络 已连接")){
                    // Connected but on another network while the switch is still off: report that
                    // the automatic connection failed.
                    if (!UAApplication.wifiName.equals("bucg-ceshi")){
                        if (!sWifi){
                            ToastUtil.showToast(getActivity(), "WIFI网络自动连接失败");
                        }

                    }

                }

            }
        });

    }
    /**
     * On Android 6.0 (M) and later, fine location must be granted at runtime; without it a request
     * with code 111 is sent, and connectWifi runs from onRequestPermissionsResult instead. Below
     * M, or when already granted, it connects directly.
     */
    private void getPermission() {
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
            Log.e("quanxian", "getPermission: ----" );
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 111);
        }else {
            Log.e("quanxian", "getPermission: " );
            connectWifi();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Gson gson = new Gson();
        // Serializes the permission array to JSON and looks for "LOCATION" instead of checking
        // requestCode. For example, ["android.permission.ACCESS_FINE_LOCATION"] matches, and the
        // connection starts only if the first result is granted.
        if (gson.toJson(permissions).contains("LOCATION") && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            connectWifi();
        }
        Log.e("UAPP===+","onRequestPermissionsResult===" + gson.toJson(permissions));
    }
    /**
     * Joins the door WiFi (bucg-ceshi), giving the nickname, encoded with the time, as user and
     * password.
     */
    private void connectWifi() {
        // Credentials are the nickname, "!!!" and the current time in milliseconds, encoded by
        // AndroidDes3Util; for a nickname li at time 12345 the input is li!!!12345. If encoding
        // throws, the raw nickname is kept. The same value is sent as both user and password, and
        // an empty value skips the connection.
        String nickName = UAUser.user().getItem().getNickname();
        try {
            nickName=AndroidDes3Util.encode(nickName+"!!!"+System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (nickName.length()>0){
            AutoWifiSDK.getInstance().connect("bucg-ceshi",nickName,nickName);
            ToastUtil.showToast(getActivity(), "Wifi连接中请稍等...");
        }
    }
    private String getConnectWifiSsid() {
        // Reads the current connection through the application context's WifiManager; the SSID
        // returned usually still has its surrounding quotes, which callers strip.
        WifiManager wifiManager = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Log.d("wifiInfo", wifiInfo.toString());
        Log.d("SSID", wifiInfo.getSSID());
        return wifiInfo.getSSID();
    }
    /**
     * 接收广播
     *
     */
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    /**
     * Shared failure path: asks the user to retry and redraws the push label from currentToPushOn.
     */
    private void netErrorTip() {
        UAApplication.showToast("请重试");
        resetPushTextViews();
    }

    /**
     * 注销账户
     */
    private void zhuxiao() {
        // Local data is cleared before the request is sent: the saved unit lists and the QR-code
        // preferences are emptied and the global push marker is set to "invalidtoken", whatever
        // the server then answers.
        if (pd != null) {
            pd.dismiss();
        }
        pd = DialogUtils.getProgressDialogWithMessage(getActivity(), "正在注销，请稍等...");
        pd.setCancelable(false);
        pd.show();
        ObjectSaveUtils.saveObject(getActivity(), "selectUnitList2", null);
        ObjectSaveUtils.saveObject(getActivity(), "selectUnitList1", null);
        SharedPreferences.Editor qrEditor = getActivity().getSharedPreferences("qrcodeinfo", Context.MODE_PRIVATE).edit();
        qrEditor.putString("qrString", "");
        qrEditor.putString("username", "");
        qrEditor.putString("dateString", "");
        qrEditor.commit();
        GlobalUtils.getInstance().bucgUmengDeviceToken_push = "invalidtoken";
        HashMap<String, Object> params = new HashMap<>();
        params.put("usercode", UAUser.user().getItem().getUserCode());
        // The user code goes both in the query string and in the JSON body.
        String url = "https://ms.company.example/auths/acount/lockUser?usercode=" + UAUser.user().getItem().getUserCode();
        HttpUtils_cookie.client.postWeiJson(url, new Gson().toJson(params), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String s) {
                if (pd != null) {
                    pd.dismiss();
                }
                if (s == null) {
                    netErrorTip();
                    return;
                }
                // Only resultcode 200 counts as success here, unlike exit and the push toggle,
                // which expect 0. A JSONException is swallowed after pd is already dismissed, so
                // the user sees no message.
                try {
                    JSONObject js = JSONUtils.isValidate(getActivity(), s);
                    if (js != null && !js.isNull("resultcode") && js.getInt("resultcode") == 200) {
                        resetPushTextViews();

                        // Resets the saved push switch to on, so the next account starts with push
                        // enabled.
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("MainTabMyActivity", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("PREF_PushSwitchIsOn", true);//切换账号打开状态
                        editor.commit();

                        // 清除登录状态
                        UAUser.clearCacheUser();
                        // Logs whether deleting the per-user cache directory succeeded.
                        GLog.d(TAG, "清除用户相关的缓存: " + FileHandler.removeFileAtPath(FilePathUtil.rootPathForCurrentUser()));

                        Intent intent = new Intent(getActivity(), UALoginActivity.class); //跳转到登录页面
                        startActivity(intent);

                        // Broadcasts the logout action to any receivers registered for it,
                        // including this fragment's own.
                        Intent intentLogout = new Intent();
                        intentLogout.setAction("kBroadcast_Logout_Current_User");
                        getActivity().sendBroadcast(intentLogout);

                        // Finishes the host activity after the login screen starts, so back
                        // navigation cannot return to the logged-out settings.
                        getActivity().finish();
                    } else {
                        netErrorTip();
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (pd != null) {
                    pd.dismiss();
                }
                // Network failure: only the dialog is dismissed and a toast shown; the local data
                // cleared before the request stays cleared.
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    /**
     * 退出登录
     */
    private void exit() {
        // Clears local data like zhuxiao, refreshes the device id, then posts the device
        // registration with the user's credentials and current push tokens. A resultcode of 0
        // leads to the same teardown and return to the login screen.
        if (pd != null) {
            pd.dismiss();
        }
        pd = DialogUtils.getProgressDialogWithMessage(getActivity(), "正在退出，请稍等...");
        pd.setCancelable(false);
        pd.show();
        ObjectSaveUtils.saveObject(getActivity(), "selectUnitList2", null);
        ObjectSaveUtils.saveObject(getActivity(), "selectUnitList1", null);
        SharedPreferences.Editor qrEditor = getActivity().getSharedPreferences("qrcodeinfo", Context.MODE_PRIVATE).edit();
        qrEditor.putString("qrString", "");
        qrEditor.putString("username", "");
        qrEditor.putString("dateString", "");
        qrEditor.commit();
        GlobalUtils.getInstance().bucgUmengDeviceToken_push = "invalidtoken";
        // Same device-id fallback as the device-manager row, so deviceId2 is not null or the
        // literal "null".
        UAApplication.AndroidID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (UAApplication.AndroidID == null || UAApplication.AndroidID.equals("null")) {
            UAApplication.AndroidID = DeviceUuidFactory.getDeviceId(getActivity());
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("os", "android");
        params.put("dsname", UAUser.user().getItem().getUserName());
        params.put("usercode", UAUser.user().getItem().getUserCode());
        params.put("userpassword", UAUser.user().getItem().getUserPassword());
        params.put("msgId", Constants.VALID_STRING(GlobalUtils.getInstance().bucgUmengDeviceToken));
        params.put("pushChannelType", Constants.VALID_STRING(GlobalUtils.getInstance().bucgChannelName));
        params.put("pushChannelToken", Constants.VALID_STRING(GlobalUtils.getInstance().bucgChannelDeviceToken));
        params.put("deviceId2", UAApplication.AndroidID);
        Log.e("退出登录", "exit: ");
        HttpUtils_cookie.client.postWeiJson("https://ms.company.example/auths/device/updatePushMsgId", new Gson().toJson(params), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String s) {
                Log.e("退出登录", "exit: 成功");
                if (pd != null) {
                    pd.dismiss();
                }
                if (s == null) {
                    netErrorTip();
                    return;
                }
                try {
                    JSONObject js = JSONUtils.isValidate(getActivity(), s);
                    // Success here is resultcode 0, not the 200 used for account lock.
                    if (js != null && !js.isNull("resultcode") && js.getInt("resultcode") == 0) {
                        resetPushTextViews();

                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("MainTabMyActivity", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("PREF_PushSwitchIsOn", true);//切换账号打开状态
                        editor.commit();

                        // 清除登录状态
                        UAUser.clearCacheUser();
                        GLog.d(TAG, "清除用户相关的缓存: " + FileHandler.removeFileAtPath(FilePathUtil.rootPathForCurrentUser()));

                        Intent intent = new Intent(getActivity(), UALoginActivity.class); //跳转到登录页面
                        startActivity(intent);

                        Intent intentLogout = new Intent();
                        intentLogout.setAction("kBroadcast_Logout_Current_User");
                        getActivity().sendBroadcast(intentLogout);

                        getActivity().finish();
                    } else {
                        netErrorTip();
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (pd != null) {
                    pd.dismiss();
                }
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    /**
     * 开关推送，关闭时上传无效token
     */
    private void forceSetUnicodeIdForPush(boolean isOn) {
        // Sends the device registration with the real push tokens when turning on, or
        // "invalidtoken" as msgId when turning off, and sets the global push marker to match. The
        // preference is saved only after resultcode 0, so on any failure the next launch still
        // reads the previous state.
        if (pd != null) {
            pd.dismiss();
        }
        pd = DialogUtils.getProgressDialogWithMessage(getActivity(), "正在设置...");
        pd.setCancelable(false);
        pd.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("os", "android");
        params.put("dsname", UAUser.user().getItem().getUserName());
        params.put("usercode", UAUser.user().getItem().getUserCode());
        params.put("userpassword", UAUser.user().getItem().getUserPassword());
        if (isOn) {
            GlobalUtils.getInstance().bucgUmengDeviceToken_push = "";
            params.put("msgId", Constants.VALID_STRING(GlobalUtils.getInstance().bucgUmengDeviceToken));
            params.put("pushChannelType", Constants.VALID_STRING(GlobalUtils.getInstance().bucgChannelName));
            params.put("pushChannelToken", Constants.VALID_STRING(GlobalUtils.getInstance().bucgChannelDeviceToken));
        } else {
            GlobalUtils.getInstance().bucgUmengDeviceToken_push = "invalidtoken";
            params.put("msgId", "invalidtoken");
        }
        HttpUtils_cookie.client.postWeiJson("https://ms.company.example/auths/device/updatePushMsgId", new Gson().toJson(params), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String s) {
                if (pd != null) {
                    pd.dismiss();
                }
                if (s == null) {
                    netErrorTip();
                    return;
                }
                try {
                    JSONObject js = JSONUtils.isValidate(getActivity(), s);
                    if (js != null && !js.isNull("resultcode") && js.getInt("resultcode") == 0) {
                        // currentToPushOn was set by the switch listener before this request, so
                        // the toast reports the state the user chose.
                        if (currentToPushOn) {
                            UAApplication.showToast("推送已开");
                        } else {
                            UAApplication.showToast("推送已关");
                        }
                        resetPushTextViews();

                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("MainTabMyActivity", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("PREF_PushSwitchIsOn", currentToPushOn);
                        editor.commit();
                    } else {
                        netErrorTip();
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (pd != null) {
                    pd.dismiss();
                }
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    /**
     * UI界面变化
     */
    private void resetPushTextViews() {
        // The label follows currentToPushOn alone; callers set that field first and call this
        // afterwards.
        if (!currentToPushOn) {
            pushLeftTipTextView.setText("推送已关");
        } else {
            pushLeftTipTextView.setText("推送已开");
        }
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running; mService is filled in
     * asynchronously once the connection completes.
     */
    private void setCurrentConnService() {
        Intent service = new Intent (getActivity(),  HttpConnectionService.class);
        mConnService = new MConnService();
        getActivity().bindService(service, mConnService, Context.BIND_AUTO_CREATE);
    }

    public class MConnService implements ServiceConnection {
        public void onServiceConnected(ComponentName className,  IBinder service) {
            // The cast works only for the MBinder returned by HttpConnectionService, which
            // requires the service to run in the same process.
            HttpConnectionService.MBinder binder = (HttpConnectionService.MBinder) service;
            mService = binder.getService();
        }
        public void onServiceDisconnected(ComponentName className) {
        }
    }

    /**
     * Created without a looper argument, so it uses the looper of the thread that builds the
     * fragment. Each message dismisses pd and toasts msg.obj, which must be a String.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pd != null) {
                pd.dismiss();
            }
            String backMsg = (String) msg.obj;
            ToastUtil.showToast(getActivity(), backMsg);
        }
    };
}	// MainTabMyActivity
