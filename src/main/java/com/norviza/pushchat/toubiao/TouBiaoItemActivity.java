/*
 * Shows the reviewer's supplier list for one bid bill and submits the bill after a face check. The
 * bill comes in as JSON in the "content" extra, and getData loads its suppliers from the getGys
 * endpoint into the adapter. The submit button runs a chain of calls: inspect posts to submit and
 * keeps the returned bodies, then checkOnId validates the user's name and ID number and fetches
 * face parameters, then openCloudFaceService runs the face SDK. Only a successful face match leads
 * to commit, which posts the kept bodies to RealMarkRewrite and closes the screen on code 200.
 * When type is "2" the submit button is hidden, so the chain cannot start.
 */
package com.norviza.pushchat.toubiao;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.loginface.FaceLoginBean;
import com.norviza.pushchat.loginface.IdentifyCardValidate;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.toubiao.adapter.TBShowItmAdapter;
import com.norviza.pushchat.toubiao.bean.TBCommitBean;
import com.norviza.pushchat.toubiao.bean.TouBItemBean;
import com.norviza.pushchat.toubiao.bean.TouBListBean;
import com.norviza.pushchat.toubiao.bean.VirMarkCommitBean;
import com.norviza.pushchat.utils.CustomPopupWindow;
import com.norviza.pushchat.utils.PopToastUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.norviza.pushchat.view.ClearEditText;
import com.google.gson.Gson;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TouBiaoItemActivity extends UABaseActivity implements View.OnClickListener, CustomPopupWindow.OnItemClickListener {

    Button btn_commit;
    private ProgressDialog progressDlg;
    /**
     * Static handle so other screens can close this one; onCreate sets it and onDestroy clears it.
     */
    public static TouBiaoItemActivity instance = null;
    private ClearEditText filter_edit;//评审条目列表筛选

    private TBShowItmAdapter tbShowListAdapter;
    /**
     * Last successful getGys response, kept unfiltered so doSearch always filters the full list
     * rather than a previous filter result.
     */
    private TouBItemBean infoBean;
    /**
     * Mirrors exactly what the adapter shows, so a click position maps to the right supplier;
     * getData and doSearch must update it together with the adapter.
     */
    private List<TouBItemBean.ResultdataDTO> shownData = new ArrayList<>();

    /**
     * "1" allows submitting; "2" hides the submit button and is also passed to the adapter and the
     * detail screen.
     */
    private String type = "1";

    /**
     * The bill this screen is about; its billno keys every request, and its id_projname is
     * forwarded to the detail screen.
     */
    private TouBListBean.ResultdataDTO resBean;

    private boolean isFaceVerifyInService, isShowSuccess, isShowFail, isRecordVideo, isPlayVoice;
    /**
     * Face SDK inputs; appId, userId, nonce and licence start empty and are filled from the
     * getFaceInfor response before the SDK starts.
     */
    private String language, name, color, fid, compareType, faceId, appId = "", orderNo, userId = "", nonce = "", licence = "";
    private final String TAG = "TouBiaoItemActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toub_item);
        initView();
        initProgress();
        setListeners();
        //将此activity放入全局记录，然后可以随时直接强制关闭
        instance = this;
    }

    /**
     * Clears the static handle only if it still points here, so an older instance being destroyed
     * cannot wipe out a newer one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Keeps the keyboard hidden each time the screen returns, so the filter box does not pop it
     * up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Window window = getWindow();
        if (null != window) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Reads the bill, fills the header fields, wires the filter, submit and list, and then starts
     * the first getData load.
     */
    private void initView() {
        Button btnSearch;

        ImageButton imgBackBtn = findViewById(R.id.nav_title_imagebtn_back);
        TextView titleTV = findViewById(R.id.nav_title_title_text);
        titleTV.setText("评审");
        btn_commit = findViewById(R.id.btnCommit);

        Intent get = getIntent();
        // The caller must pass the bill as JSON under "content"; it is parsed here before any view
        // reads it.
        resBean = new Gson().fromJson(get.getStringExtra("content"), TouBListBean.ResultdataDTO.class);
        type = get.getStringExtra("type");
        // A bill with isenable "f" is forced read-only whatever type the caller passed; any other
        // value, or none, keeps the passed type.
        if (resBean.getIsenable() != null) {
            if (resBean.getIsenable().equals("f")) {
                type = "2";
            }
        }

        TextView tvTBNumber = findViewById(R.id.tvTBNumber);
        tvTBNumber.setText(resBean.getBillno());

        TextView tvTBDanwei = findViewById(R.id.tvTBDanWei);
        tvTBDanwei.setText(resBean.getOwnorg_name());

        TextView tvTBZuZhi = findViewById(R.id.tvTBZuZhi);
        tvTBZuZhi.setText(resBean.getOrg_name());

        TextView tvTBZhaoBiao = findViewById(R.id.tvTBZhaoBiao);
        tvTBZhaoBiao.setText(resBean.getR_projname());


        TextView tvTBGongC = findViewById(R.id.tvTBGongC);
        tvTBGongC.setText(resBean.getProname());

        filter_edit = findViewById(R.id.filter_edit);
        btnSearch = findViewById(R.id.btnSearch);
        filter_edit.addTextChangedListener((new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the filter box reloads the list from the server instead of restoring
                // infoBean, so the list shows fresh data again.
                if (s.toString().trim().equals("")) {
                    getData();
                }
            }
        }));
        btnSearch.setOnClickListener(new View.OnClickListener() {   //根据输入框的内容搜索
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });

        // Read-only mode removes the submit button entirely, so inspect cannot run.
        if (type.equals("2")) {
            btn_commit.setVisibility(View.GONE);
        }
        imgBackBtn.setOnClickListener(this);
        btn_commit.setOnClickListener(this);

        RecyclerView rcTBList = findViewById(R.id.rcTBItem);
        rcTBList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets type as well, so each row can reflect the same read-only mode.
        tbShowListAdapter = new TBShowItmAdapter(this, R.layout.item_toub_show, type);
        rcTBList.setAdapter(tbShowListAdapter);
        tbShowListAdapter.setOnItemClickListener(new TBShowItmAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String doType) {
                if (doType.equals("item")) {
                    Intent get = new Intent(TouBiaoItemActivity.this, TouBiaoItemInfoActivity.class);
                    // position indexes the list currently shown, full or filtered.
                    get.putExtra("gysid", shownData.get(position).getId());
                    get.putExtra("id_project", resBean.getId_projname());
                    get.putExtra("type", type);
                    get.putExtra("zjm", shownData.get(position).getZjm());
                    get.putExtra("pro", shownData.get(position).getPro());
                    get.putExtra("gsName", shownData.get(position).getName());
                    startActivityForResult(get, 3);
                }
            }
        });

        getData();
    }

    /**
     * Any return from the detail screen (request code 3) reloads the list, whatever the result
     * code, so the changes made there appear.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3) {
            getData();
        }
    }

    /**
     * Filters the last loaded list by a case-sensitive substring match on the supplier name; if
     * nothing has loaded yet, infoBean is null and nothing happens.
     */
    private void doSearch() {
        if (filter_edit.getText().toString().trim().equals("")) {
            ToastUtil.showToast(TouBiaoItemActivity.this, "搜索内容不能为空！");
        } else if (infoBean != null) {
            List<TouBItemBean.ResultdataDTO> newData = new ArrayList<>();
            // Example: names "North Build", "South Build", "North Survey" with filter "North" keep
            // the first and third entries, in their original order.
            for (int i = 0; i < infoBean.getResultdata().size(); i++) {
                String text = filter_edit.getText().toString().trim();
                if (infoBean.getResultdata().get(i).getName().contains(text)) {
                    newData.add(infoBean.getResultdata().get(i));
                }
            }
            // shownData must change together with the adapter, or item clicks would open the wrong
            // supplier.
            shownData = newData;
            tbShowListAdapter.setNewData(newData);
        }
    }

    /**
     * Loads the supplier list for this bill; infoBean and the adapter are updated only when
     * resultcode is 200.
     */
    private void getData() {
        showLoadingDialog();
        // The user code comes from the logged-in user; this local hides the userId field used by
        // the face SDK.
        String userId = UAUser.user().getItem().getUserCode();

        String params = "{\"billno\":\"" + resBean.getBillno()
                + "\",\"userid\":\"" + userId + "\"}";
        HttpUtils_cookie.client.postWeiJson("https://api.bidreview.example/busi/ele/getGys", params, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                dismissLoadingDialog();
                TouBItemBean bean = new Gson().fromJson(result, TouBItemBean.class);
                // On any code other than 200 the old list stays and no message is shown; the
                // loading dialog is already closed above.
                if (200 == bean.getResultcode()) {
                    infoBean = bean;
                    shownData = infoBean.getResultdata();
                    tbShowListAdapter.setNewData(infoBean.getResultdata());
                }
            }

            @Override
            public void onError(String err) {
                super.onError(err);
                dismissLoadingDialog();
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    @Override
    public void setOnItemClick(View view) {

    }

    /**
     * Back closes the screen; submit starts the inspect, checkOnId, face check and commit chain.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_title_imagebtn_back:
                finish();
                break;
            case R.id.btnCommit:
                inspect();
                break;
        }
    }

    /**
     * Shows a server message in a popup instead of a short toast.
     */
    private void showPicDialog(String content) {
        PopToastUtils.popShow(TouBiaoItemActivity.this, content);
    }

    /**
     * First step of submitting: the server checks the bill, and only state "ok" under code 200
     * continues to the face check.
     */
    private void inspect() {
        showLoadingDialog();
        String userId = UAUser.user().getItem().getUserCode();

        String params = "{\"billno\":\"" + resBean.getBillno() + "\",\"user_code\":\"" + userId + "\"}";
        HttpUtils_cookie.client.postWeiJson("https://api.bidreview.example/busi/ele/submit"
                , params, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                TBCommitBean bean = new Gson().fromJson(result, TBCommitBean.class);
                // Both a non-200 code and a non-"ok" state end the chain and show the server's
                // msg.
                if (200 == bean.getResultcode()) {
                    if ("ok".equals(bean.getResultdata().getState())) {
                        commitList = bean.getResultdata().getBodys();
                        // The loading dialog is left up here; it is dismissed by checkOnId or when
                        // the face-info request answers.
                        checkOnId();
                    } else {
                        dismissLoadingDialog();
                        showPicDialog(bean.getMsg());
                    }
                } else {
                    dismissLoadingDialog();
                    showPicDialog(bean.getMsg());
                }
            }

            @Override
            public void onError(String err) {
                dismissLoadingDialog();
                super.onError(err);
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    /**
     * Rows returned by a successful submit check; commit sends one entry per row, so it must be
     * filled by inspect before commit runs.
     */
    private List<TBCommitBean.ResultdataDTO.BodysDTO> commitList = new ArrayList<>();

    /**
     * Last step, reached only after a successful face match: sends the pk_deftable_b of each
     * stored row, so three rows give a list of three entries; an empty commitList sends an empty
     * list.
     */
    private void commit() {
        List<VirMarkCommitBean.LsitDTO> list = new ArrayList<>();
        for (int i = 0; i < commitList.size(); i++) {
            list.add(new VirMarkCommitBean.LsitDTO(commitList.get(i).getPk_deftable_b()));
        }
        VirMarkCommitBean virMarkCommitBean = new VirMarkCommitBean();
        virMarkCommitBean.setLsit(list);
        String json = new Gson().toJson(virMarkCommitBean);
        HttpUtils_cookie.client.postWeiJson("https://api.bidreview.example/busi/ele/RealMarkRewrite"
                , json, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // getString turns a numeric resultcode into text, so a reply with 200 as a
                    // number still matches "200"; a missing resultcode or msg raises JSONException
                    // and goes to the catch.
                    String resultcode = object.getString("resultcode");
                    String msg = object.getString("msg");
                    if (resultcode.equals("200")) {
                        ToastUtil.showToast(TouBiaoItemActivity.this, "提交成功");
                        finish();
                    } else {
                        showPicDialog(msg);
                    }
                } catch (JSONException e) {
                    // A malformed reply is logged and reported; the screen stays open.
                    e.printStackTrace();
                    UAApplication.showToast("提交结果解析失败！");
                }
            }

            @Override
            public void onError(String err) {
                super.onError(err);
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    /**
     * Sets the fixed face SDK options once at start; compareType "idCard" here makes checkOnId run
     * the name and ID checks.
     */
    private void setListeners() {
        language = "WBFaceVerifyLanguage_zh_cn";
        color = "white";
        isShowSuccess = false;// 是否显示刷脸成功页
        isShowFail = false;// 是否显示刷脸失败页
        isRecordVideo = false;// 是否传视频
        isPlayVoice = false;// 是否播放提示音
        compareType = "idCard";
    }

    /**
     * Closes the separate progressDlg used only while the face SDK logs in; the base class's
     * loading dialog is handled apart from it.
     */
    public void hideLoading() {
        if (null != progressDlg) {
            progressDlg.dismiss();
        }
    }


    /**
     * 校验用户姓名和证件号，并获取刷脸参数
     */
    private void checkOnId() {
        // Clears the values of any earlier attempt; the getFaceInfor reply sets the orderNo used
        // by the SDK.
        faceId = "";
        orderNo = "testReflect" + System.currentTimeMillis();
        name = UAUser.user().getItem().getUserName();
        fid = UAUser.user().getItem().getFid();
        // With compareType "none" the name and ID are blanked and no face-info request is sent;
        // each other compareType goes through the checks below.
        if (compareType.equals("none")) {
            Log.i(TAG, "No need check Param!");
            name = "";
            fid = "";
        } else {
            // Each failed check closes the loading dialog left open by inspect before returning,
            // so the screen is not stuck.
            if (name == null || name.length() == 0) {
                dismissLoadingDialog();
                Toast.makeText(TouBiaoItemActivity.this, "用户姓名不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (fid == null || fid.length() == 0) {
                dismissLoadingDialog();
                Toast.makeText(TouBiaoItemActivity.this, "用户证件号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Lower-case x in the ID number is made upper case before validation.
            if (fid.contains("x")) {
                fid = fid.replace('x', 'X');
            }

            new IdentifyCardValidate();
            // The ID passes only if validate_effective hands back the same string it was given.
            if (!IdentifyCardValidate.validate_effective(fid).equals(fid)) {
                dismissLoadingDialog();
                Toast.makeText(TouBiaoItemActivity.this, "用户证件号错误", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.i(TAG, "Param right!Called Face Verify Sdk!");

            HashMap<String, String> map = new HashMap();
            String fidString = fid;
            // Base64.DEFAULT puts a line break after the encoded text, and replaceBlank removes
            // it; an 18-byte ID encodes to 24 characters plus the break, and 24 are sent.
            String base64 = replaceBlank(Base64.encodeToString(fidString.getBytes(), Base64.DEFAULT));
            map.put("base64", base64);

            HttpUtils_cookie.client.postWeiMap("https://api.bidreview.example/auths/device/getFaceInfor"
                    , map, new HttpUtils.HttpCallBack() {
                @Override
                public void onSusscess(String result) {
                    dismissLoadingDialog();
                    Log.e("onSusscess", "====");
                    try {
                        JSONObject object = new JSONObject(result);
                        int resultcode = object.getInt("resultcode");
                        // resultcode is read as an int here, unlike commit, which reads it as a
                        // string.
                        if (resultcode == 200) {
                            FaceLoginBean bean = new Gson().fromJson(result, FaceLoginBean.class);
                            faceId = bean.getResultdata().getFaceId();
                            orderNo = bean.getResultdata().getOrderNo();
                            appId = bean.getResultdata().getAppid();
                            nonce = bean.getResultdata().getNonce();
                            userId = bean.getResultdata().getUserId();
                            licence = bean.getResultdata().getLicense();
                            // The signature goes straight to the SDK; the other values are stored
                            // in fields first, because openCloudFaceService reads them from there.
                            openCloudFaceService(bean.getResultdata().getSDKqianming());
                        } else {
                            String msg = object.getString("msg");
                            UAApplication.showToast(msg);

                        }
                    } catch (JSONException e) {
                        Log.e("exceptionlogin", e.getMessage());
                        UAApplication.showToast("数据解析错误！");
                    }
                }

                @Override
                public void onError(String err) {
                    Log.e("onError", "====--");
                    super.onError(err);
                    dismissLoadingDialog();
                    UAApplication.showToast(err);
                }
            });
        }
    }

    /**
     * Removes all whitespace, tabs and line breaks; null input gives an empty string, never null.
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // The first branch, \s*, already matches every whitespace run, including empty ones,
            // so replaceAll removes every tab, CR and LF; "QUJD\n" becomes "QUJD".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Logs into the face SDK with the fields set by checkOnId and starts the check once login
     * succeeds; progressDlg stays up until login either succeeds or fails.
     */
    public void openCloudFaceService(String sign) {
        progressDlg.show();
        Log.d("刷脸参数faceId", "---" + faceId);
        Log.d("刷脸参数orderNo", "---" + orderNo);
        Log.d("刷脸参数appId", "---" + appId);
        Log.d("刷脸参数nonce", "---" + nonce);
        Log.d("刷脸参数userId", "---" + userId);

        Bundle bundle = new Bundle();
        // Version "1.0.0" and GRADE mode are fixed here; the other inputs come from the
        // getFaceInfor reply.
        bundle.putSerializable("inputData", new WbCloudFaceVerifySdk.InputData(faceId, orderNo,
                appId, "1.0.0", nonce, userId, sign,
                FaceVerifyStatus.Mode.GRADE, licence));
        bundle.putString("WBFaceVerifyLanguage", language);
        bundle.putBoolean("showSuccessPage", isShowSuccess);
        bundle.putBoolean("showFailPage", isShowFail);

        bundle.putString("colorMode", color);
        bundle.putBoolean("videoUpload", isRecordVideo);
        bundle.putBoolean("playVoice", isPlayVoice);
        bundle.putString("customerTipsInLive", "");
        bundle.putString("customerTipsInUpload", "");
        bundle.putString("customerLongTip", "");
        bundle.putString("compareType", compareType);
        bundle.putBoolean("isEnableLog", true);

        Log.d(TAG, "WbCloudFaceVerifySdk initSdk");
        // Set true before the SDK starts; both onFinish and onLoginFailed set it back to false.
        isFaceVerifyInService = true;
        WbCloudFaceVerifySdk.getInstance().initSdk(TouBiaoItemActivity.this, bundle, new WbCloudFaceVerifyLoginListener() {
            @Override
            public void onLoginSuccess() {
                Log.i(TAG, "onLoginSuccess");
                hideLoading();
                WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(TouBiaoItemActivity.this, new WbCloudFaceVerifyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        isFaceVerifyInService = false;
                        if (result != null) {
                            if (result.isSuccess()) {
                                Log.d(TAG, "刷脸成功! liveRate=" + result.getLiveRate()
                                        + "; similarity=" + result.getSimilarity());
                                // isShowSuccess is false from setListeners, so a successful match
                                // goes straight to commit.
                                if (!isShowSuccess) {
                                    commit();
                                }
                            } else {
                                WbFaceError error = result.getError();
                                if (error != null) {
                                    Log.d(TAG, "刷脸失败！domain=" + error.getDomain() + " ;code= "
                                            + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                                    if (error.getDomain().equals("WBFaceErrorDomainCompareServer")) {
                                        Log.d(TAG, "对比失败，liveRate=" + result.getLiveRate()
                                                + "; similarity=" + result.getSimilarity());
                                    }
                                    if (!isShowSuccess) {
                                        // This SDK message for "not the same person" is matched
                                        // exactly, and replaced with a message saying the face
                                        // does not match the ID bound to the account; other errors
                                        // show the SDK's own text.
                                        if (error.getDesc().equals("无法确认为同一人")) {
                                            Toast.makeText(TouBiaoItemActivity.this, "人脸识别获取的身份证号与i城建登录账号绑定的身份证号不一致", Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(TouBiaoItemActivity.this, "刷脸失败!" + error.getDesc(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Log.e(TAG, "sdk返回error为空！");
                                }
                            }
                        } else {
                            Log.e(TAG, "sdk返回结果为空！");
                        }
                        Log.d(TAG, "更新userId");
                        // Whatever the outcome, userId gets a new time-based value and the SDK is
                        // released, so the next attempt starts with a fresh initSdk call.
                        userId = "WbFaceVerifyREF" + System.currentTimeMillis();
                        WbCloudFaceVerifySdk.getInstance().release();
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                Log.i(TAG, "onLoginFailed!");
                isFaceVerifyInService = false;
                hideLoading();
                if (error != null) {
                    Log.d(TAG, "登录失败！domain=" + error.getDomain() + " ;code= "
                            + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                    if (error.getDomain().equals("WBFaceErrorDomainParams")) {
                        Toast.makeText(TouBiaoItemActivity.this, "传入参数有误！" + error.getDesc(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(TouBiaoItemActivity.this, "登录刷脸sdk失败！" + error.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e(TAG, "sdk返回error为空！");
                }
            }
        });
    }

    /**
     * 初始化进度提示
     */
    private void initProgress() {
        if (null != progressDlg) {
            progressDlg.dismiss();
        }
        // Both branches build the same dialog; only below API 14 is the inverse background also
        // forced.
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            progressDlg = new ProgressDialog(this);
        } else {
            progressDlg = new ProgressDialog(this);
            progressDlg.setInverseBackgroundForced(true);
        }
        progressDlg.setMessage("加载中...");
        progressDlg.setIndeterminate(true);
        // The dialog cannot be cancelled by back or an outside touch, so only hideLoading closes
        // it once SDK login ends.
        progressDlg.setCancelable(false);
        progressDlg.setCanceledOnTouchOutside(false);
        progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

}
