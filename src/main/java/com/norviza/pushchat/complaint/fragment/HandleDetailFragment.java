/*
 * Shows one complaint order's details and drives its handling and approval steps through
 * asynchronous HTTP calls, with Gson turning each JSON reply into a result object kept in a field.
 * initView reads the orderType argument, which picks the handling panel, the approval panel or
 * neither. It then gets a handle id, either through a lookup from a repeat-relation record or
 * straight from the passed list item, and calls getData; that fills the screen and then loads the
 * order-type dictionary to label the complaint type. Clicks swap visibility between sub-forms and
 * start lock, unlock, send, return, approve or reject requests; sendOrder, doBack and doApprove
 * confirm through a dialog and close the activity when the reply has code 200. Picker choices
 * (backTypeInfo, nextCropItem) and the default assignee (userinfo) stay in fields that later
 * requests read, and those requests take the handle id and company from complaintDetailInfo.
 */
package com.norviza.pushchat.complaint.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseFragment;
import com.norviza.pushchat.complaint.adapter.ChooseBackTypeDialog;
import com.norviza.pushchat.complaint.adapter.ChooseNextCropDialog;
import com.norviza.pushchat.complaint.adapter.ComplaintFileDialog;
import com.norviza.pushchat.complaint.adapter.ComplaintFileListAdapter;
import com.norviza.pushchat.complaint.adapter.PopSearchListAdapter;
import com.norviza.pushchat.complaint.model.AssignPersonnelResult;
import com.norviza.pushchat.complaint.model.BackTypeResult;
import com.norviza.pushchat.complaint.model.ComplaintListResult;
import com.norviza.pushchat.complaint.model.HandIdResult;
import com.norviza.pushchat.complaint.model.NextCropResult;
import com.norviza.pushchat.complaint.model.OrderDetailResult;
import com.norviza.pushchat.complaint.model.RepeatRelatingResult;
import com.norviza.pushchat.complaint.model.UpdateOrderResult;
import com.norviza.pushchat.filedownloader.DownLoadManager;
import com.norviza.pushchat.filedownloader.DownLoadService;
import com.norviza.pushchat.finance.view.CustomDialog;
import com.norviza.pushchat.finance.view.ZoomImageView;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.Constants;
import com.norviza.pushchat.utils.DownLoadUtils;
import com.norviza.pushchat.utils.FilePathUtil;
import com.norviza.pushchat.video.TrainVideoPlayActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理详情
 */
public class HandleDetailFragment extends UABaseFragment implements View.OnClickListener {
    /**
     * Labels for the caller, the complaint text and address, the current processing record, the
     * two empty-list notices, the return-type and send-target pickers, the hint line, and the
     * assignee unit, role and user in both the handling and the approval panels.
     */
    private TextView tv_caller_name, tv_caller_sex, tv_caller_phone, tv_complaintType, tv_complaintTitle,
            tv_complaintContent, tv_city, tv_street, tv_address, tv_current_record_time, tv_operation_name, tv_result,
            tv_unit, tv_user, tv_nodata, tv_nodata1, tv_back_type, tv_send_user, tv_tips, tv_crop_unit, tv_crop_role,
            tv_crop_user, tv_crop_unit_approve, tv_crop_role_approve, tv_crop_user_approve, tv_send_user_approve;
    /**
     * Host activity, captured in initView; it is the context for dialogs, adapters and Glide, and
     * the activity that the finishing requests close.
     */
    private Activity mActivity;
    /**
     * Attachment list shown by recyclerView1. It starts empty and setData replaces it with the
     * server's list, so click positions always index the list this field holds when the click
     * happens.
     */
    private ArrayList<OrderDetailResult.DataBean.OrderFileListBean> orderFileListBeans;
    private ComplaintFileListAdapter complaintFileListAdapter;
    /**
     * recyclerView only gets a layout manager here; recyclerView1 shows the attachments.
     */
    private RecyclerView recyclerView, recyclerView1;
    private ComplaintFileDialog complaintFileDialog;
    /**
     * rela_handle and rela_approve are the outer handling and approval panels chosen by orderType;
     * linear_handle and linear_handle_approve hold their action buttons, which onClick hides while
     * a sub-form is open.
     */
    private RelativeLayout rela_handle, linear_handle, rela_approve, linear_handle_approve;
    /**
     * linear_lock holds the lock button, shown while the order is unlocked. linear_back,
     * linear_send, linear_reject and linear_send_approve are the sub-forms onClick swaps in.
     * linear_recode is hidden together with the approval buttons while the approval send form is
     * open.
     */
    private LinearLayout linear_lock, linear_back, linear_send, linear_recode, linear_reject, linear_send_approve;
    private EditText et_back_reason, et_reject_reason;
    private Button btn_lock, btn_clock, btn_send_user, btn_back, btn_back_ok, btn_back_cancel, btn_reject_cancel,
            btn_approve, btn_reject, btn_reject_ok, btn_send_user_approve,btn_send_approve_cancel,btn_send_approve_ok,
            btn_send_ok, btn_send_cancel;
    /**
     * Order detail reply from getData; setData fills the screen from it, and setOrderType later
     * compares its order type against the dictionary.
     */
    private OrderDetailResult orderDetailResult;
    /**
     * Order-type dictionary. setOrderType matches its dictKey entries against the order's type and
     * shows the matching dictValue.
     */
    private BackTypeResult orderTypeResult;
    private Gson gson;
    /**
     * Return-type dictionary, fetched again each time the return-type picker is opened.
     */
    private BackTypeResult backTypeResult;
    /**
     * Attachment last chosen for preview; didClickedCurEnclosure and cachePath read it, so the
     * preview click must set it before either runs.
     */
    private OrderDetailResult.DataBean.OrderFileListBean fileListBean;
    private ChooseBackTypeDialog chooseBackTypeDialog;
    /**
     * Return type picked in the dialog. It stays null until a pick is made, doBack refuses to go
     * on while it is null, and its dictKey is sent as backType.
     */
    private BackTypeResult.DataBean backTypeInfo;
    private NextCropResult nextCropResult;
    private ChooseNextCropDialog chooseNextCropDialog;
    /**
     * Send target picked in the dialog, shared by the handling and the approval send forms.
     * sendOrder refuses while it is null and sends its name as companyName.
     */
    private NextCropResult.DataBean nextCropItem;
    /**
     * Mode from the fragment arguments: "dcl" shows the handling panel, "dsp" the approval panel,
     * and "yqs" or "wqs" load the order through a repeat-relation record. getString can return
     * null, which replaces this empty default.
     */
    private String orderType = "";
    /**
     * Download manager taken from DownLoadService when the fragment is constructed.
     */
    private DownLoadManager manager = DownLoadService.getDownLoadManager();
    /**
     * Shared reply holder for lock, unlock, send, return and approve requests; each reply
     * overwrites it.
     */
    private UpdateOrderResult updateOrderResult;
    private HandIdResult handIdResult;
    /**
     * List item passed as "complaintDetailInfo" when orderType is neither "yqs" nor "wqs". It
     * supplies the handle id, company and handler fields for every action request.
     */
    private ComplaintListResult.DataBean.ListBean complaintDetailInfo;
    /**
     * Record passed as "repeatInfo" in the "yqs"/"wqs" modes; only its id is used, to look up the
     * handle id.
     */
    private RepeatRelatingResult.DataBean.ListBean repeatRelatingInfo;
    /**
     * Assignee reply from getDefaultAssignPersonnel or getAssignPersonnel; setRecode takes its
     * first user.
     */
    private AssignPersonnelResult assignPersonnelResult;
    /**
     * Current assignee, set by setRecode to the first user of the assignee list. doApprove refuses
     * to send while it is null.
     */
    private AssignPersonnelResult.DataBean.UserListBean userinfo;
    private ProgressDialog pd;
    /**
     * Inflates the layout and runs initView before returning, so every view is bound and the first
     * network loads have started by the time the view is attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_handle_detail, container, false);
        initView(view);
        return view;
    };

    /**
     * Binds views and listeners, picks the visible panel from orderType, then starts the loads.
     * getArguments() is dereferenced directly, so the fragment must be created with an arguments
     * bundle.
     */
    private void initView(View view) {
        mActivity=getActivity();
        gson=new Gson();
        // getString returns null when the key is absent; the checks below treat null as "show
        // neither panel and load nothing".
        orderType=getArguments().getString("orderType");
        tv_caller_name = view.findViewById(R.id.tv_caller_name);
        tv_caller_sex = view.findViewById(R.id.tv_caller_sex);
        tv_caller_phone = view.findViewById(R.id.tv_caller_phone);
        tv_complaintType = view.findViewById(R.id.tv_complaintType);
        tv_complaintTitle = view.findViewById(R.id.tv_complaintTitle);
        tv_complaintContent = view.findViewById(R.id.tv_complaintContent);
        tv_city = view.findViewById(R.id.tv_city);
        tv_street = view.findViewById(R.id.tv_street);
        tv_address = view.findViewById(R.id.tv_address);
        tv_current_record_time = view.findViewById(R.id.tv_current_record_time);
        tv_operation_name = view.findViewById(R.id.tv_operation_name);
        tv_result = view.findViewById(R.id.tv_result);
        tv_unit = view.findViewById(R.id.tv_unit);
        tv_user = view.findViewById(R.id.tv_user);
        tv_nodata = view.findViewById(R.id.tv_nodata);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        tv_nodata1 = view.findViewById(R.id.tv_nodata1);
        recyclerView1 = view.findViewById(R.id.recyclerView1);
        recyclerView1.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter starts with this empty list; setData later passes the server's list through
        // setNewData.
        orderFileListBeans = new ArrayList<>();
        complaintFileListAdapter = new ComplaintFileListAdapter(mActivity, R.layout.complaint_file_list_item, orderFileListBeans);
        recyclerView1.setAdapter(complaintFileListAdapter);
        // The adapter reports a position and an action string; only "detail" and "preview" are
        // handled, and any other string does nothing.
        complaintFileListAdapter.setOnItemClickListener(new ComplaintFileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String type) {
                if (type.equals("detail")) {
                    // "detail" opens a dialog built from the attachment at that position; no
                    // network call is made here.
                    complaintFileDialog = new ComplaintFileDialog(mActivity, orderFileListBeans.get(position));
                    complaintFileDialog.show();
                } else if (type.equals("preview")) {
                    fileListBean = orderFileListBeans.get(position);
                    // Image types are matched by substring, so a type such as "image/png" also
                    // counts. The document and media branches below use exact equals, so for
                    // example "PDF" in upper case falls through to the unsupported-type toast.
                    if (fileListBean.getFileType().contains("png") || fileListBean.getFileType().contains("jpg") || fileListBean.getFileType().contains("jpeg")) {
                        showPicDialog(orderFileListBeans.get(position).getUrl());
                    } else if (fileListBean.getFileType().equals("txt") || fileListBean.getFileType().equals("pdf") || fileListBean.getFileType().equals("doc") || fileListBean.getFileType().equals("docx") || fileListBean.getFileType().equals("pptx") || fileListBean.getFileType().equals("xlsx")) {
                        didClickedCurEnclosure();
                    } else if (fileListBean.getFileType().equals("mp4") || fileListBean.getFileType().equals("m3u8") || fileListBean.getFileType().equals("mp3")) {
                        Intent it = new Intent(mActivity, TrainVideoPlayActivity.class);
                        it.putExtra("mp4Url", fileListBean.getUrl());
                        it.putExtra("webUrl", "");
                        startActivity(it);
                    } else {
                        UAApplication.showToast("暂不支持的文件类型！");
                    }
                }
            }
        });
        rela_handle = view.findViewById(R.id.rela_handle);
        linear_lock=view.findViewById(R.id.linear_lock);
        btn_lock=view.findViewById(R.id.btn_lock);
        linear_handle=view.findViewById(R.id.linear_handle);
        btn_clock=view.findViewById(R.id.btn_clock);
        btn_send_user=view.findViewById(R.id.btn_send_user);
        btn_back=view.findViewById(R.id.btn_back);
        btn_lock.setOnClickListener(this);
        btn_clock.setOnClickListener(this);
        btn_send_user.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        linear_back=view.findViewById(R.id.linear_back);
        et_back_reason=view.findViewById(R.id.et_back_reason);
        tv_back_type=view.findViewById(R.id.tv_back_type);
        btn_back_cancel=view.findViewById(R.id.btn_back_cancel);
        btn_back_ok=view.findViewById(R.id.btn_back_ok);
        tv_back_type.setOnClickListener(this);
        btn_back_cancel.setOnClickListener(this);
        btn_back_ok.setOnClickListener(this);
        linear_send=view.findViewById(R.id.linear_send);
        tv_send_user=view.findViewById(R.id.tv_send_user);
        btn_send_cancel=view.findViewById(R.id.btn_send_cancel);
        btn_send_ok=view.findViewById(R.id.btn_send_ok);
        tv_send_user.setOnClickListener(this);
        btn_send_cancel.setOnClickListener(this);
        btn_send_ok.setOnClickListener(this);
        tv_tips=view.findViewById(R.id.tv_tips);
        tv_crop_unit=view.findViewById(R.id.tv_crop_unit);
        tv_crop_role=view.findViewById(R.id.tv_crop_role);
        tv_crop_user=view.findViewById(R.id.tv_crop_user);
        rela_approve=view.findViewById(R.id.rela_approve);
        linear_recode=view.findViewById(R.id.linear_recode);
        linear_handle_approve=view.findViewById(R.id.linear_handle_approve);
        linear_reject=view.findViewById(R.id.linear_reject);
        linear_send_approve=view.findViewById(R.id.linear_send_approve);
        btn_send_user_approve=view.findViewById(R.id.btn_send_user_approve);
        btn_approve=view.findViewById(R.id.btn_approve);
        btn_reject=view.findViewById(R.id.btn_reject);
        et_reject_reason=view.findViewById(R.id.et_reject_reason);
        btn_reject_cancel=view.findViewById(R.id.btn_reject_cancel);
        btn_reject_ok=view.findViewById(R.id.btn_reject_ok);
        tv_send_user_approve=view.findViewById(R.id.tv_send_user_approve);
        btn_send_approve_cancel=view.findViewById(R.id.btn_send_approve_cancel);
        btn_send_approve_ok=view.findViewById(R.id.btn_send_approve_ok);
        tv_crop_unit_approve=view.findViewById(R.id.tv_crop_unit_approve);
        tv_crop_role_approve=view.findViewById(R.id.tv_crop_role_approve);
        tv_crop_user_approve=view.findViewById(R.id.tv_crop_user_approve);
        btn_send_user_approve.setOnClickListener(this);
        btn_approve.setOnClickListener(this);
        btn_reject.setOnClickListener(this);
        btn_reject_cancel.setOnClickListener(this);
        btn_reject_ok.setOnClickListener(this);
        tv_send_user_approve.setOnClickListener(this);
        btn_send_approve_cancel.setOnClickListener(this);
        btn_send_approve_ok.setOnClickListener(this);
        // A null mode hides both panels and leaves the hint text unset.
        if (orderType==null){
            rela_handle.setVisibility(View.GONE);
            rela_approve.setVisibility(View.GONE);
        }else if (orderType.equals("dcl")){
            rela_handle.setVisibility(View.VISIBLE);
            rela_approve.setVisibility(View.GONE);
            tv_tips.setText("待处理之前请先选择审批流程及指派角色或指派人");
        }else if (orderType.equals("dsp")){
            rela_handle.setVisibility(View.GONE);
            rela_approve.setVisibility(View.VISIBLE);
            tv_tips.setText("审批或驳回之前请先选择审批流程及指派角色或指派人");
        }else {
            rela_handle.setVisibility(View.GONE);
            rela_approve.setVisibility(View.GONE);
        }
        // This second branch picks the data source apart from the panel choice. For null nothing
        // is loaded and the screen keeps its layout defaults; for "yqs"/"wqs" the handle id needs
        // an extra lookup first; otherwise it comes from the list item.
        if (orderType==null){
        }else  if (orderType.equals("yqs")||orderType.equals("wqs")){
            repeatRelatingInfo= (RepeatRelatingResult.DataBean.ListBean) getArguments().getSerializable("repeatInfo");
            getHandleIdByRepeatRelationNoticeId();;
        }else {
            complaintDetailInfo= (ComplaintListResult.DataBean.ListBean) getArguments().getSerializable("complaintDetailInfo");
            // getData and getDefaultAssignPersonnel run at the same time and their replies can
            // arrive in either order; setData and setRecode write to different views, so the order
            // does not change what is shown.
            getData(complaintDetailInfo.getHandleId());
            getDefaultAssignPersonnel();
        }
    }

    /**
     * On API 23 and above, checks the storage write permission before downloading. If it is
     * missing, it asks for it with request code 101, shows a toast and returns without
     * downloading, so the user has to tap preview again once it is granted.
     */
    private void didClickedCurEnclosure() {
        if (Build.VERSION.SDK_INT>=23) {
            String[] PERMISSIONS_STORAGE =new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // The array holds one permission; the first missing entry triggers a request for the
            // whole array and ends the method.
            for (int i = 0; i < PERMISSIONS_STORAGE.length; i++) {
                String str = PERMISSIONS_STORAGE[i];
                if (mActivity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    mActivity.requestPermissions( PERMISSIONS_STORAGE, 101);
                    UAApplication.showToast(  "请开启读写手机存储的权限");
                    return;
                }
            }
        }
        DownLoadUtils downloadUltis = new DownLoadUtils();
        // Passes the URL, the raw file name and the name run through Constants.VALID_STRING to
        // DownLoadUtils.downOrTitle, which does the download.
        downloadUltis.downOrTitle(getActivity(), fileListBean.getUrl(), fileListBean.getFileName(), Constants.VALID_STRING(fileListBean.getFileName()));
    }

    /**
     * Builds a path under "enclo/" on the sdcard directory type from the chosen attachment. Name
     * and type are joined before VALID_STRING runs, so name "report" with type "pdf" gives
     * "enclo/" + VALID_STRING("report.pdf").
     */
    private String cachePath()
    {
        return FilePathUtil.getFullPath("enclo/" + Constants.VALID_STRING(fileListBean.getFileName() + "." + fileListBean.getFileType()),
                FilePathUtil.sdcardDirType, false);
    }

    /**
     * Opens a dialog holding a zoomable image. Glide loads the bitmap asynchronously and sets it
     * whenever it is ready, so the dialog can show empty until then.
     */
    private void showPicDialog(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View picDialog = LayoutInflater.from(mActivity).inflate(R.layout.picture_item, null);
        ZoomImageView img = picDialog.findViewById(R.id.img);
        Glide.with(mActivity)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        img.setImageBitmap(bitmap);
                    }
                });
        final Dialog dialog = builder.create();
        dialog.show();
        // The content is replaced after show() because an AlertDialog installs its own layout when
        // first shown, which would otherwise cover the picture view.
        dialog.getWindow().setContentView(picDialog);
    }

    /**
     * Fetches the order detail for a handle id. On code 200 it fills the screen through setData;
     * any other code shows the server message, and a transport failure shows a generic
     * network-error toast.
     */
    private void getData(String handleId) {
        HttpUtils_cookie.client.getWeiJsonJS("https://complaints.example/complaints/subcenter/orderDetail?handleId=" + handleId, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                Log.e("orderDetailResult", result);
                // The reply is kept in a field because setOrderType reads it again after the later
                // dictionary request returns.
                orderDetailResult = gson.fromJson(result, OrderDetailResult.class);
                if (orderDetailResult.getCode() == 200) {
                    setData();
                } else {
                    UAApplication.showToast(orderDetailResult.getMsg());
                }
            }

            @Override
            public void onError(String message) {
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Takes the first user of the assignee list as the current assignee. An empty list leaves
     * userinfo as it was, null if never set, so doApprove keeps refusing. The unit and role fill
     * the handling labels in "dcl" mode and the approval labels otherwise, and the user label is
     * set to "--".
     */
    private void setRecode() {
        if (assignPersonnelResult.getData().getUserList().size()>0){
            userinfo=assignPersonnelResult.getData().getUserList().get(0);
            Log.e("userinfo",gson.toJson(userinfo));
            // Only reached after an assignee request; the one started from initView runs only when
            // orderType is non-null.
            if (orderType.equals("dcl")){
                tv_crop_unit.setText(userinfo.getCorpname());
                tv_crop_role.setText(userinfo.getRole());
                tv_crop_user.setText("--");
            }else {
                tv_crop_unit_approve.setText(userinfo.getCorpname());
                tv_crop_role_approve.setText(userinfo.getRole());
                tv_crop_user_approve.setText("--");
            }
        }
    }
    /**
     * First step of the "yqs"/"wqs" path: turns the repeat-relation id into a handle id, then
     * calls getData with it. No assignee request is made on this path, so userinfo stays null.
     */
    private void getHandleIdByRepeatRelationNoticeId() {
        HttpUtils_cookie.client.getWeiJsonJS(Constants.getHandleIdByRepeatRelationNoticeId+"?id="+repeatRelatingInfo.getId(), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                Log.e("getAssignPersonnel+", result);
                handIdResult = gson.fromJson(result, HandIdResult.class);
                if (handIdResult.getCode()==200){
                    getData(handIdResult.getData().getHandleId());
                }else {
                    UAApplication.showToast(handIdResult.getMsg());
                }
            }

            @Override
            public void onError(String message) {
                UAApplication.showToast("网络请求错误！");
            }
        });
    }
    /**
     * Handler tied to the looper of the thread that builds the fragment; the assignee callbacks
     * send message 1 here, so setRecode updates labels on that thread.
     */
    Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1 is the only message code handled; any other code is ignored.
            if (msg.what==1){
                setRecode();
            }
        }
    };
    /**
     * Asks for the default assignee with the list item's handle id and type=1. On code 200 it
     * posts message 1 so setRecode runs; otherwise it shows the server message.
     */
    private void getDefaultAssignPersonnel() {
        HttpUtils_cookie.client.getWeiJsonJS(Constants.getDefaultAssignPersonnel+"?handleId="+complaintDetailInfo.getHandleId()+"&type=1", new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                Log.e("getAssignPersonnel", result);
                assignPersonnelResult = gson.fromJson(result, AssignPersonnelResult.class);
                if (assignPersonnelResult.getCode()==200){
                    Message message=new Message();
                    message.what=1;
                    mHandle.sendMessage(message);
                }else {
                    UAApplication.showToast(assignPersonnelResult.getMsg());
                }
            }

            @Override
            public void onError(String message) {
                UAApplication.showToast("网络请求错误！");
            }
        });
    }
    /**
     * Alternative assignee lookup that POSTs a JSON body {handleId, corpName, type: 1} built with
     * Gson; its reply is handled exactly like the default lookup's.
     */
    private void getAssignPersonnel() {
        Map<String,Object> map=new HashMap<>();
        map.put("handleId",complaintDetailInfo.getHandleId());
        map.put("corpName",complaintDetailInfo.getHandleCompanyName());
        map.put("type",1);
        HttpUtils_cookie.client.postWeiJsonJS(Constants.getAssignPersonnel, gson.toJson(map), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                Log.e("getAssignPersonnel", result);
                assignPersonnelResult = gson.fromJson(result, AssignPersonnelResult.class);
                if (assignPersonnelResult.getCode()==200){
                    Message message=new Message();
                    message.what=1;
                    mHandle.sendMessage(message);
                }else {
                    UAApplication.showToast(assignPersonnelResult.getMsg());
                }
            }

            @Override
            public void onError(String message) {
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    /**
     * Copies the order detail into the labels, shows the attachments, picks the lock or handling
     * buttons, and finally starts the order-type dictionary load.
     */
    private void setData() {
        tv_caller_name.setText(orderDetailResult.getData().getCallerName());
        tv_caller_sex.setText(orderDetailResult.getData().getCallerSex());
        tv_caller_phone.setText(orderDetailResult.getData().getCallerPhone());
        tv_complaintTitle.setText(orderDetailResult.getData().getTitle());
        tv_complaintContent.setText(orderDetailResult.getData().getMajorContent());
        tv_city.setText(orderDetailResult.getData().getAreaName());
        tv_street.setText(orderDetailResult.getData().getOfficeName());
        tv_address.setText(orderDetailResult.getData().getAddress());
        try {
            // The update time is parsed as ISO-8601 with milliseconds and a zone offset, then
            // shown as "yyyy-MM-dd HH:mm:ss" in the device's default zone. Any parse failure only
            // prints a stack trace and leaves that label unchanged; the lines after the catch
            // still run.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
            sfd.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = sfd.parse(orderDetailResult.getData().getCurrentRecord().getUpdateTime());
            tv_current_record_time.setText(dateFormat.format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_operation_name.setText(orderDetailResult.getData().getCurrentRecord().getOperationName());
        tv_result.setText(orderDetailResult.getData().getCurrentRecord().getResult());
        tv_unit.setText(orderDetailResult.getData().getCurrentRecord().getUnit());
        tv_user.setText(orderDetailResult.getData().getCurrentRecord().getUserName());
        // The field now points at the server list, so later preview clicks index the same list the
        // adapter receives through setNewData.
        orderFileListBeans = orderDetailResult.getData().getOrderFileList();
        if (orderFileListBeans != null && orderFileListBeans.size() > 0) {
            tv_nodata1.setVisibility(View.GONE);
            recyclerView1.setVisibility(View.VISIBLE);
            complaintFileListAdapter.setNewData(orderFileListBeans);
        } else {
            tv_nodata1.setVisibility(View.VISIBLE);
            recyclerView1.setVisibility(View.GONE);
        }
        // isLock "0" shows the lock button; any other value shows the handling buttons directly.
        // Neither branch hides the other row; releaseLockOrder and lockOrder do the swapping
        // later.
        if (orderDetailResult.getData().getIsLock().equals("0")){
            linear_lock.setVisibility(View.VISIBLE);
        }else {
            linear_handle.setVisibility(View.VISIBLE);
        }
        // The dictionary is fetched only after the details arrive, because setOrderType compares
        // it against orderDetailResult.
        getOrderType();
    }
    /**
     * Sends an approval (type 1) or a rejection (type 0). A rejection needs a non-empty reason
     * before the dialog opens, while an approval sends whatever the reason field holds, possibly
     * empty. The assignee check happens only after the user confirms.
     */
    private void doApprove(int type,String title) {
        if (type==0&&et_reject_reason.getText().toString().equals("")){
            UAApplication.showToast("请输入驳回理由！");
            return;
        }
        final CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
        builder.setTitle("提示信息");
        builder.setMessage(title);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // userinfo is still null until setRecode has run with a non-empty assignee list,
                // so confirming too early only shows a toast.
                if (userinfo==null){
                    UAApplication.showToast("请先指派人员或角色");
                }else {
                    Map<String,Object> map=new HashMap<>();
                    // The body carries the type, the reason text and the handle id, company and
                    // handler fields from the list item.
                    map.put("type",type);
                    map.put("orderBack",et_reject_reason.getText().toString());
                    map.put("handleId",complaintDetailInfo.getHandleId());
                    map.put("handleCorp",complaintDetailInfo.getHandleCompanyName());
                    map.put("handleUserName",complaintDetailInfo.getHandleUserName());
                    map.put("handleUserRole",complaintDetailInfo.getHandleUserRole());
                    HttpUtils_cookie.client.postWeiJsonJS(Constants.orderApprove, gson.toJson(map), new HttpUtils.HttpCallBack() {
                        @Override
                        public void onSusscess(String result) {
                            Log.e("orderBack", result);
                            updateOrderResult = gson.fromJson(result, UpdateOrderResult.class);
                            if (updateOrderResult.getCode() == 200) {
                                UAApplication.showToast("操作成功");
                                // On success the host activity is closed, which leaves this
                                // screen.
                                mActivity.finish();
                            } else {
                                UAApplication.showToast(updateOrderResult.getMsg());
                            }
                        }

                        @Override
                        public void onError(String message) {
                            UAApplication.showToast("网络请求错误！");
                        }
                    });
                }

            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    /**
     * Returns the order to a chosen type with a reason. The reason is checked before the type,
     * both before any dialog opens, so an empty reason is reported even when no type was picked.
     */
    private void doBack() {
        if (et_back_reason.getText().toString().equals("")){
            UAApplication.showToast("请输入退回原因！");
            return;
        }
        if (backTypeInfo==null){
            UAApplication.showToast("请选择退回类型！");
            return;
        }
        final CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
        builder.setTitle("提示信息");
        builder.setMessage("确认发送么？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Map<String,Object> map=new HashMap<>();
                // The server gets the dictKey of the chosen type, while the label shows its
                // dictValue.
                map.put("backType",backTypeInfo.getDictKey());
                map.put("orderBack",et_back_reason.getText().toString());
                map.put("handleId",complaintDetailInfo.getHandleId());
                map.put("handleCorp",complaintDetailInfo.getHandleCompanyName());
                map.put("handleUserName",complaintDetailInfo.getHandleUserName());
                map.put("handleUserRole",complaintDetailInfo.getHandleUserRole());
                HttpUtils_cookie.client.postWeiJsonJS("https://complaints.example/complaints/subcenter/orderBack", gson.toJson(map), new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String result) {
                        Log.e("orderBack", result);
                        updateOrderResult = gson.fromJson(result, UpdateOrderResult.class);
                        if (updateOrderResult.getCode() == 200) {
                            UAApplication.showToast("退回成功");
                            // On success the host activity is closed.
                            mActivity.finish();
                        } else {
                            UAApplication.showToast(updateOrderResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        UAApplication.showToast("网络请求错误！");
                    }
                });
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Builds a new picker from the freshly loaded return types each time. The listener is attached
     * after show(), and each pick replaces both the label and backTypeInfo.
     */
    private void setBackType() {
        chooseBackTypeDialog = new ChooseBackTypeDialog(mActivity, backTypeResult.getData());
        chooseBackTypeDialog.show();
        chooseBackTypeDialog.setOnMyItemClickListener(new PopSearchListAdapter.OnMyItemClickListener() {
            @Override
            public void OnMyItemClick(BackTypeResult.DataBean iteminfo) {
                Log.e("iteminfo", gson.toJson(iteminfo));
                tv_back_type.setText(iteminfo.getDictValue());
                backTypeInfo = iteminfo;
            }
        });
    }
    /**
     * Loads the order-type dictionary; on code 200 setOrderType maps the order's type key to
     * display text.
     */
    private void getOrderType() {
        HttpUtils_cookie.client.getWeiJsonJS("https://complaints.example/complaints/dict/getDictListByType?type=order_type", new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                Log.e("getDictListByType", result);
                orderTypeResult = gson.fromJson(result, BackTypeResult.class);
                if (orderTypeResult.getCode() == 200) {
                    setOrderType();
                } else {
                    UAApplication.showToast(orderTypeResult.getMsg());
                }
            }

            @Override
            public void onError(String message) {
                UAApplication.showToast("网络请求错误！");
            }
        });
    }
    /**
     * Linear search for the first entry whose dictKey equals the order's type. When nothing
     * matches, the complaint-type label keeps its layout default.
     */
    private void setOrderType() {
        for (int i=0;i<orderTypeResult.getData().size();i++){
            if (orderDetailResult.getData().getOrderType().equals(orderTypeResult.getData().get(i).getDictKey())){
                tv_complaintType.setText(orderTypeResult.getData().get(i).getDictValue());
                break;
            }
        }
    }
    /**
     * Loads the return-type dictionary on each tap of the return-type label, then opens the picker
     * through setBackType.
     */
    private void getBackType() {
        HttpUtils_cookie.client.getWeiJsonJS("https://complaints.example/complaints/dict/getDictListByType?type=back_type", new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                Log.e("getDictListByType", result);
                backTypeResult = gson.fromJson(result, BackTypeResult.class);
                if (backTypeResult.getCode() == 200) {
                    setBackType();
                } else {
                    UAApplication.showToast(backTypeResult.getMsg());
                }
            }

            @Override
            public void onError(String message) {
                UAApplication.showToast("网络请求错误！");
            }
        });
    }
    /**
     * Opens the send-target picker. The pick's name goes to the handling label in "dcl" mode and
     * to the approval label in "dsp" mode, and nextCropItem is updated in either case.
     */
    private void setNextCrop() {
        chooseNextCropDialog = new ChooseNextCropDialog(mActivity, nextCropResult.getData());
        chooseNextCropDialog.show();
        chooseNextCropDialog.setOnMyItemClickListener(new ChooseNextCropDialog.OnMyItemClickListener() {
            @Override
            public void OnMyItemClick(NextCropResult.DataBean iteminfo) {
                Log.e("iteminfo", gson.toJson(iteminfo));
                if (orderType.equals("dcl")){
                    tv_send_user.setText(iteminfo.getName());
                }else if (orderType.equals("dsp")){
                    tv_send_user_approve.setText(iteminfo.getName());
                }
                nextCropItem = iteminfo;
            }
        });
    }
    /**
     * Sends the order to the chosen company; both the handling and the approval send forms call
     * it. The target is checked before the confirm dialog, and the request is a GET with handleId
     * and companyName in the query.
     */
    private void sendOrder() {
        if (nextCropItem==null){
            UAApplication.showToast("请选择发送对象！");
            return;
        }
        final CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
        builder.setTitle("提示信息");
        builder.setMessage("确认发送到 "+nextCropItem.getName()+"吗?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                HttpUtils_cookie.client.getWeiJsonJS(Constants.sendOrder+"?handleId="+complaintDetailInfo.getHandleId()+"&companyName="+nextCropItem.getName(), new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String result) {
                        Log.e("sendOrder", result);
                        updateOrderResult = gson.fromJson(result, UpdateOrderResult.class);
                        if (updateOrderResult.getCode() == 200) {
                            UAApplication.showToast("发送成功");
                            // On success the host activity is closed.
                            mActivity.finish();
                        } else {
                            UAApplication.showToast(updateOrderResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        UAApplication.showToast("网络请求错误！");
                    }
                });
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    /**
     * Fetches the possible send targets for the list item's company, with an empty
     * queryCompanyName, and opens the picker on code 200.
     */
    private void getNextCorp() {
        HttpUtils_cookie.client.getWeiJsonJS(Constants.getNextCorp+"?handleCompanyName="+complaintDetailInfo.getHandleCompanyName()+"&queryCompanyName=", new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                Log.e("getNextCorp", result);
                nextCropResult = gson.fromJson(result, NextCropResult.class);
                if (nextCropResult.getCode() == 200) {
                    setNextCrop();
                } else {
                    UAApplication.showToast(nextCropResult.getMsg());
                }
            }

            @Override
            public void onError(String message) {
                UAApplication.showToast("网络请求错误！");
            }
        });
    }
    /**
     * Locks the order without asking first; on code 200 it swaps the lock row for the handling
     * buttons.
     */
    private void lockOrder() {
        HttpUtils_cookie.client.getWeiJsonJS(Constants.lockOrder+"?handleId="+complaintDetailInfo.getHandleId(), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                Log.e("lockOrder", result);
                updateOrderResult = gson.fromJson(result, UpdateOrderResult.class);
                if (updateOrderResult.getCode() == 200) {
                    linear_lock.setVisibility(View.GONE);
                    linear_handle.setVisibility(View.VISIBLE);
                } else {
                    UAApplication.showToast(updateOrderResult.getMsg());
                }
            }

            @Override
            public void onError(String message) {
                UAApplication.showToast("网络请求错误！");
            }
        });
    }
    /**
     * Unlocks after a confirmation; on code 200 it swaps the handling buttons back for the lock
     * row. The activity stays open.
     */
    private void releaseLockOrder() {
        final CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
        builder.setTitle("提示信息");
        builder.setMessage("确认解锁该工单么？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                HttpUtils_cookie.client.getWeiJsonJS(Constants.releaseLockOrder+"?handleId="+complaintDetailInfo.getHandleId(), new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String result) {
                        Log.e("releaseLockOrder", result);
                        updateOrderResult = gson.fromJson(result, UpdateOrderResult.class);
                        if (updateOrderResult.getCode() == 200) {
                            linear_lock.setVisibility(View.VISIBLE);
                            linear_handle.setVisibility(View.GONE);
                        } else {
                            UAApplication.showToast(updateOrderResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        UAApplication.showToast("网络请求错误！");
                    }
                });
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Routes every registered click by view id. Opening a sub-form hides the matching button row
     * and each cancel restores it. Both send-target labels open the same picker, and both
     * send-confirm buttons call sendOrder.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_lock:
                lockOrder();
                break;
            case R.id.btn_clock:
                releaseLockOrder();
                break;
            case R.id.btn_send_user:
                linear_handle.setVisibility(View.GONE);
                linear_send.setVisibility(View.VISIBLE);
                break;
            // The approval send form also hides linear_recode, and its cancel restores it.
            case R.id.btn_send_user_approve:
                linear_handle_approve.setVisibility(View.GONE);
                linear_recode.setVisibility(View.GONE);
                linear_send_approve.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back:
                linear_handle.setVisibility(View.GONE);
                linear_back.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_reject:
                linear_handle_approve.setVisibility(View.GONE);
                linear_reject.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_send_cancel:
                linear_handle.setVisibility(View.VISIBLE);
                linear_send.setVisibility(View.GONE);
                break;
            case R.id.btn_send_approve_cancel:
                linear_handle_approve.setVisibility(View.VISIBLE);
                linear_recode.setVisibility(View.VISIBLE);
                linear_send_approve.setVisibility(View.GONE);
                break;
            case R.id.btn_back_cancel:
                linear_handle.setVisibility(View.VISIBLE);
                linear_back.setVisibility(View.GONE);

                break;
            case R.id.btn_reject_cancel:
                linear_handle_approve.setVisibility(View.VISIBLE);
                linear_reject.setVisibility(View.GONE);
                break;
            // The reject form's confirm button sends type 0 with the reason field's text.
            case R.id.btn_reject_ok:
                doApprove(0,"确定发送吗?");
                break;
            // Approve goes straight to the confirm dialog with type 1; no reason is required.
            case R.id.btn_approve:
                doApprove(1,"确定审批通过吗?");
                break;
            case R.id.tv_send_user:
                getNextCorp();
                break;
            case R.id.tv_send_user_approve:
                getNextCorp();
                break;
            case R.id.tv_back_type:
                getBackType();
                break;
            case R.id.btn_send_ok:
                sendOrder();
                break;
            case R.id.btn_send_approve_ok:
                sendOrder();
                break;
            case R.id.btn_back_ok:
                doBack();
                break;
        }
    }

    /**
     * Unregisters from the default EventBus only when this fragment is registered there, so the
     * call is skipped otherwise.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
