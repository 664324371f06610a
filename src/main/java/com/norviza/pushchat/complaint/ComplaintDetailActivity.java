/*
 * Shows one complaint work order and lets the user sign it or send it back. onCreate sets the
 * layout, and initView reads the list row passed as the "complaintInfo" extra, wires the click
 * handlers, asks for camera permission and prepares the attachment list. initView then calls
 * getData, which fetches the order detail by handleId and fills the fields through setData.
 * Pressing the back button swaps the sign bar for a return form; tapping the type field fetches
 * the back_type dictionary and opens a chooser that stores the pick in backTypeInfo. doSign and
 * doBack each confirm in a dialog before calling the server; a successful return closes the
 * screen, while a successful sign only shows a toast.
 */
package com.norviza.pushchat.complaint;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.complaint.adapter.ChooseBackTypeDialog;
import com.norviza.pushchat.complaint.adapter.ComplaintFileDialog;
import com.norviza.pushchat.complaint.adapter.ComplaintFileListAdapter;
import com.norviza.pushchat.complaint.adapter.PopSearchListAdapter;
import com.norviza.pushchat.complaint.model.BackTypeResult;
import com.norviza.pushchat.complaint.model.ComplaintListResult;
import com.norviza.pushchat.complaint.model.OrderDetailResult;
import com.norviza.pushchat.complaint.model.UpdateOrderResult;
import com.norviza.pushchat.finance.view.CustomDialog;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 投诉工单详情页面
 */
public class ComplaintDetailActivity extends UABaseActivity implements View.OnClickListener {
    private ImageButton nav_title_imagebtn_back;
    private TextView nav_title_title_text;
    private TextView tv_caller_name;
    private TextView tv_caller_sex;
    private TextView tv_caller_phone;
    private TextView tv_title;
    private TextView tv_complaintType;
    private TextView tv_complaintTitle;
    private TextView tv_complaintContent;
    private LinearLayout linear_sign;
    private Button btn_sign;
    private Button btn_back;
    private LinearLayout linear_back;
    private EditText et_back_reason;
    private TextView tv_back_type;
    private Button btn_cancel;
    private Button btn_back_ok;
    private TextView tv_nodata;
    private TextView tv_nodata1;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView1;
    private ComplaintFileDialog complaintFileDialog;
    private ComplaintFileListAdapter complaintFileListAdapter;
    /**
     * Starts as the empty list the adapter is built with; setData later replaces it with the list
     * from the response, and the detail-click handler indexes into whichever list it holds at that
     * time.
     */
    private ArrayList<OrderDetailResult.DataBean.OrderFileListBean> orderFileListBeans;
    private ChooseBackTypeDialog chooseBackTypeDialog;

    /**
     * Row passed in from the list screen; it supplies the handleId for every request, plus the
     * type label and the handler fields sent with a return.
     */
    private ComplaintListResult.DataBean.ListBean complaintDetailInfo;
    private Gson gson;
    private OrderDetailResult orderDetailResult;
    private BackTypeResult backTypeResult;
    private UpdateOrderResult updateOrderResult;
    /**
     * Null until the user picks an entry in the return-type chooser; doBack refuses to send while
     * it is still null.
     */
    private BackTypeResult.DataBean backTypeInfo;
    public static ComplaintDetailActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_detail);
        initView();
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps an older screen being destroyed from clearing the reference
        // when a newer detail screen has already set itself as instance.
        if (instance == this) {
            instance = null;
        }
    }

    private void initView() {
        gson = new Gson();
        tv_caller_name = findViewById(R.id.tv_caller_name);
        tv_caller_sex = findViewById(R.id.tv_caller_sex);
        tv_caller_phone = findViewById(R.id.tv_caller_phone);
        tv_title = findViewById(R.id.tv_title);
        // getData, run at the end of initView, dereferences this row, so the starting intent must
        // carry a "complaintInfo" extra of this type or getHandleId fails on null.
        complaintDetailInfo = (ComplaintListResult.DataBean.ListBean) getIntent().getSerializableExtra("complaintInfo");

        tv_complaintType = findViewById(R.id.tv_complaintType);
        tv_complaintTitle = findViewById(R.id.tv_complaintTitle);
        tv_complaintContent = findViewById(R.id.tv_complaintContent);

        linear_sign = findViewById(R.id.linear_sign);
        btn_sign = findViewById(R.id.btn_sign);
        btn_back = findViewById(R.id.btn_back);

        linear_back = findViewById(R.id.linear_back);
        et_back_reason = findViewById(R.id.et_back_reason);
        tv_back_type = findViewById(R.id.tv_back_type);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_back_ok = findViewById(R.id.btn_back_ok);

        btn_sign.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tv_back_type.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_back_ok.setOnClickListener(this);

        // Requests camera access under request code 1 with this activity registered as the result
        // callback; when a rationale is needed, the library's rationale dialog is shown.
        AndPermission.with(this)
                .requestCode(1)
                .permission("android.permission.CAMERA")
                .callback(this)
                .rationale((requestCode, rationale) -> {
                    AndPermission.rationaleDialog(ComplaintDetailActivity.this, rationale).show();
                })
                .start();
        nav_title_imagebtn_back = findViewById(R.id.nav_title_imagebtn_back);
        nav_title_title_text = findViewById(R.id.nav_title_title_text);
        nav_title_title_text.setText("工单详情");
        nav_title_imagebtn_back.setOnClickListener(this);
        tv_nodata = findViewById(R.id.tv_nodata);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        tv_nodata1 = findViewById(R.id.tv_nodata1);
        recyclerView1 = findViewById(R.id.recyclerView1);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on an empty list and is refilled by setData once the detail arrives.
        orderFileListBeans = new ArrayList<>();
        complaintFileListAdapter = new ComplaintFileListAdapter(this, R.layout.complaint_file_list_item,
                orderFileListBeans);
        recyclerView1.setAdapter(complaintFileListAdapter);
        complaintFileListAdapter.setOnItemClickListener(new ComplaintFileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String type) {
                // The adapter reports which part of a row was tapped as a type string; "detail"
                // opens the file dialog for the attachment at that position.
                if (type.equals("detail")) {
                    complaintFileDialog = new ComplaintFileDialog(ComplaintDetailActivity.this,
                            orderFileListBeans.get(position));
                    complaintFileDialog.show();
                } else if (type.equals("preview")) {

                }
            }
        });
        // Called last, so every view the response callback writes to is already bound.
        getData();
    }

    private void setBackType() {
        // Must only run after backTypeResult holds a 200 response, which getBackType checks before
        // calling it.
        chooseBackTypeDialog = new ChooseBackTypeDialog(ComplaintDetailActivity.this, backTypeResult.getData());
        chooseBackTypeDialog.show();
        chooseBackTypeDialog.setOnMyItemClickListener(new PopSearchListAdapter.OnMyItemClickListener() {
            @Override
            public void OnMyItemClick(BackTypeResult.DataBean iteminfo) {
                Log.e("iteminfo", gson.toJson(iteminfo));
                // The readable dictValue is shown, while doBack later sends the stored bean's
                // dictKey.
                tv_back_type.setText(iteminfo.getDictValue());
                backTypeInfo = iteminfo;
            }
        });
    }

    private void getBackType() {
        // Runs on every tap of the type field, so the dictionary is fetched again each time and a
        // new chooser is built from it.
        HttpUtils_cookie.client.getWeiJsonJS("https://api.example/complaints/dict/getDictListByType?type=back_type",
                new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String string) {
                        Log.e("getDictListByType", string);
                        backTypeResult = gson.fromJson(string, BackTypeResult.class);
                        if (backTypeResult.getCode() == 200) {
                            setBackType();
                        } else {
                            UAApplication.showToast(backTypeResult.getMsg());
                        }

                    }

                    @Override
                    public void onError(String erro) {
                        UAApplication.showToast("网络请求错误！");
                    }
                });
    }

    private void getData() {
        // The handleId from the passed-in row is appended to the query string unchanged.
        HttpUtils_cookie.client.getWeiJsonJS("https://api.example/complaints/subcenter/orderDetail?handleId=" +
                complaintDetailInfo.getHandleId(), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String string) {
                Log.e("orderDetailResult", string);
                orderDetailResult = gson.fromJson(string, OrderDetailResult.class);
                if (orderDetailResult.getCode() == 200) {
                    // The fields are filled only on a 200 code; any other code leaves them blank
                    // and shows the server message.
                    setData();
                } else {
                    UAApplication.showToast(orderDetailResult.getMsg());
                }
            }

            @Override
            public void onError(String erro) {
                UAApplication.showToast("网络请求错误！");
            }
        });
    }

    private void setData() {
        tv_caller_name.setText(orderDetailResult.getData().getCallerName());
        tv_caller_sex.setText(orderDetailResult.getData().getCallerSex());
        tv_caller_phone.setText(orderDetailResult.getData().getCallerPhone());
        tv_title.setText(orderDetailResult.getData().getTitle());
        // The type label comes from the passed-in row, not the detail response; the title is shown
        // twice, in the header and in the complaint section.
        tv_complaintType.setText(complaintDetailInfo.getOrderTypeStr());
        tv_complaintTitle.setText(orderDetailResult.getData().getTitle());
        tv_complaintContent.setText(orderDetailResult.getData().getMajorContent());
        // The field is replaced so that positions reported by the adapter index the same list the
        // adapter now shows.
        orderFileListBeans = orderDetailResult.getData().getOrderFileList();
        // Null and empty both show the no-data label and hide the list; for example, an order with
        // zero files shows tv_nodata1 and hides recyclerView1.
        if (orderFileListBeans == null || orderFileListBeans.size() <= 0) {
            tv_nodata1.setVisibility(View.VISIBLE);
            recyclerView1.setVisibility(View.GONE);
        } else {
            tv_nodata1.setVisibility(View.GONE);
            recyclerView1.setVisibility(View.VISIBLE);
            complaintFileListAdapter.setNewData(orderFileListBeans);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_title_imagebtn_back:
                this.finish();
                break;
            case R.id.tv_back_type:
                getBackType();
                break;
            // Cancel and back toggle the same pair of panels, so only one of the sign bar and the
            // return form is visible at a time.
            case R.id.btn_cancel:
                linear_sign.setVisibility(View.VISIBLE);
                linear_back.setVisibility(View.GONE);
                break;
            case R.id.btn_sign:
                doSign();
                break;
            case R.id.btn_back:
                linear_sign.setVisibility(View.GONE);
                linear_back.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_ok:
                doBack();
                break;
            default:
                break;
        }
    }

    private void doSign() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("提示信息");
        builder.setMessage("您确认签收工单吗？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed first; the request then runs on its own and reports only
                // through toasts.
                dialog.dismiss();
                // The handleIds parameter carries this order's single handleId; on success the
                // screen stays open with its buttons still active.
                HttpUtils_cookie.client.getWeiJsonJS("https://api.example/complaints/subcenter/orderSign?handleIds=" +
                        complaintDetailInfo.getHandleId(), new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String string) {
                        Log.e("orderSign", string);
                        updateOrderResult = gson.fromJson(string, UpdateOrderResult.class);
                        if (updateOrderResult.getCode() == 200) {
                            UAApplication.showToast("签收成功");
                        } else {
                            UAApplication.showToast(updateOrderResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(String erro) {
                        UAApplication.showToast("网络请求错误！");
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();
    }

    private void doBack() {
        // Both checks run before any dialog is shown: empty reason text first, then a missing
        // type; text made only of spaces passes the first check.
        if (et_back_reason.getText().toString().equals("")) {
            UAApplication.showToast("请输入退回原因！");
            return;
        }
        if (backTypeInfo == null) {
            UAApplication.showToast("请选择退回类型！");
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("提示信息");
        builder.setMessage("确认发送么？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The body combines the user's input (the dictionary key and the reason text) with
                // handler details taken from the passed-in row.
                Map<String, Object> params = new HashMap<>();
                params.put("backType", backTypeInfo.getDictKey());
                params.put("orderBack", et_back_reason.getText().toString());
                params.put("handleId", complaintDetailInfo.getHandleId());
                params.put("handleCorp", complaintDetailInfo.getHandleCompanyName());
                params.put("handleUserName", complaintDetailInfo.getHandleUserName());
                params.put("handleUserRole", complaintDetailInfo.getHandleUserRole());
                HttpUtils_cookie.client.postWeiJsonJS("https://api.example/complaints/subcenter/orderBack",
                        gson.toJson(params),
                        new HttpUtils.HttpCallBack() {
                            @Override
                            public void onSusscess(String string) {
                                Log.e("orderBack", string);
                                updateOrderResult = gson.fromJson(string, UpdateOrderResult.class);
                                if (updateOrderResult.getCode() == 200) {
                                    UAApplication.showToast("退回成功");
                                    // The screen closes only on a 200 code; a server error keeps
                                    // the form filled in so it can be sent again.
                                    finish();
                                } else {
                                    UAApplication.showToast(updateOrderResult.getMsg());
                                }
                            }

                            @Override
                            public void onError(String erro) {
                                UAApplication.showToast("网络请求错误！");
                            }
                        });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();
    }
}
