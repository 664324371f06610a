/*
 * Shows one order's details, fetched by the order code passed in the intent, and lets the user
 * cancel the order when that is allowed. onCreate binds the views in initView and then calls
 * getDate to request the order detail. The parsed response is kept in mtOrderInfoBean. It fills
 * the header text, the item list adapter and the five-step status bar, and it later supplies the
 * order code that quXiaoOrder posts to cancel. The intent extra typeInOut, read once in initView,
 * decides whether the contract number and the cancel button may show. A successful cancel closes
 * the screen.
 */
package com.norviza.pushchat.material;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.material.adapter.MTOrderInfoAdapter;
import com.norviza.pushchat.material.bean.MTOrderInfoBean;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MTByOrderInfoActivity extends UABaseActivity {
    /**
     * Header text views that stay as laid out until getDate fills them from a code-200 detail
     * response.
     */
    private TextView tvBillNo, tvOrgName, tvPeople, tvOrgCode, tvTel, tvTime, tvOrg, tvPrice;
    private Button BtQuXiao;
    /**
     * Arrow images painted blue or gray with the five status labels. With each later order status,
     * one more arrow turns blue.
     */
    private ImageView iv1, iv2, iv3, iv4;
    private TextView tvState1, tvState2, tvState3, tvState4, tvState5;
    private MTOrderInfoAdapter mtListItemAdapter;
    /**
     * Parsed detail response. It stays null until getDate gets resultcode 200, and quXiaoOrder
     * reads the order code from it.
     */
    private MTOrderInfoBean mtOrderInfoBean;
    /**
     * Intent extra that getDate compares with "1" to decide whether the contract number and the
     * cancel button are shown.
     */
    private String typeInOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, because every findViewById lookup there
        // searches this content view.
        setContentView(R.layout.activity_mt_order_info);
        initView();
        // Runs after initView because the response callback writes into the views and the adapter
        // bound there.
        getDate();

    }

    private void initView() {
        // Read here, before the request starts, so that it is ready when getDate's callback
        // compares it.
        typeInOut = getIntent().getStringExtra("typeInOut");
        TextView textView = findViewById(R.id.nav_title_title_text);
        ImageButton nav_title_imagebtn_back = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        BtQuXiao = findViewById(R.id.BtQuXiao);

        tvBillNo = (TextView) findViewById(R.id.tvBillNo);
        tvOrgName = (TextView) findViewById(R.id.tvOrgName);
        tvPeople = (TextView) findViewById(R.id.tvPeople);
        tvOrgCode = (TextView) findViewById(R.id.tvOrgCode);
        tvTel = (TextView) findViewById(R.id.tvTel);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvOrg = (TextView) findViewById(R.id.tvOrg);
        tvPrice = (TextView) findViewById(R.id.tvPrice);

        tvState1 = (TextView) findViewById(R.id.tvState1);
        tvState2 = (TextView) findViewById(R.id.tvState2);
        tvState3 = (TextView) findViewById(R.id.tvState3);
        tvState4 = (TextView) findViewById(R.id.tvState4);
        tvState5 = (TextView) findViewById(R.id.tvState5);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv4 = (ImageView) findViewById(R.id.iv4);

        RecyclerView rcShang = (RecyclerView) findViewById(R.id.rcShang);
        rcShang.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty and receives the order's material list through setNewData once
        // the detail arrives.
        mtListItemAdapter = new MTOrderInfoAdapter(this, R.layout.item_mt_by_order_info);
        rcShang.setAdapter(mtListItemAdapter);

        nav_title_imagebtn_back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        textView.setText("我的买入");
        // The cancel button's visibility is set only after the detail loads, in getDate, when the
        // status is "待确认" and typeInOut is "1".
        BtQuXiao.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                quXiaoOrder();
            }
        });

    }

    //取消订单
    private void quXiaoOrder() {
        // The dialog is dismissed in both the success callback and the error callback, so it
        // closes whatever the request returns.
        showLoadingDialog();
        // The form carries three fields: the order code taken from the loaded detail, the
        // signed-in user's code, and a fixed status of "4".
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("orderCode", mtOrderInfoBean.getResultdata().getOrderCode());
        stringMap.put("userCode", UAUser.user().getItem().getUserCode());
        stringMap.put("status", "4");
        HttpUtils_cookie.client.postWeiMap("https://supply.example/materials/order/cancel", stringMap, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The code is read as a string and compared with "200". getDate reads the
                        // same field with getInt, and org.json converts between the numeric and
                        // string forms in either case.
                        String resultcode = jsonObject.getString("resultcode");
                        // A missing "msg" reads as an empty string, so the result code still
                        // decides between the success path and the error toast.
                        String msg = jsonObject.optString("msg");
                        if (TextUtils.equals("200", resultcode)) {
                            Toast.makeText(MTByOrderInfoActivity.this, "取消成功", Toast.LENGTH_LONG).show();
                            // After a confirmed cancel the screen closes, so the stale detail is
                            // not shown again.
                            finish();
                        } else {
                            ToastUtil.showToast(MTByOrderInfoActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged. The dialog has already been dismissed,
                        // and the user sees no toast.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dismissLoadingDialog();
                // On a network failure the dialog closes, a retry toast shows, and the user stays
                // on the order screen.
                Toast.makeText(MTByOrderInfoActivity.this, "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getDate() {
        String orderCode = getIntent().getStringExtra("orderCode");
        // The detail is requested with the order code from the intent. The cancel request later
        // uses the code returned in this response instead.
        String url = "https://supply.example/materials/order/detail?orderCode=" + orderCode;
        HttpUtils_cookie.client.getWeiJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int resultcode = jsonObject.getInt("resultcode");
                        // Only resultcode 200 builds mtOrderInfoBean and fills the screen. Any
                        // other code shows the server's msg and leaves the views untouched.
                        if (resultcode == 200) {
                            mtOrderInfoBean = new Gson().fromJson(result, MTOrderInfoBean.class);
                            tvOrgName.setText(mtOrderInfoBean.getResultdata().getBuyOrgName());
                            tvOrgCode.setText("订单编号: " + mtOrderInfoBean.getResultdata().getOrderCode());
                            // For typeInOut "1" the contract number row is shown. Otherwise the
                            // row is set to GONE so it takes no space.
                            if (typeInOut.equals("1")) {
                                tvBillNo.setVisibility(View.VISIBLE);
                                tvBillNo.setText("合同编号: " + mtOrderInfoBean.getResultdata().getBillno());
                            } else {
                                tvBillNo.setVisibility(View.GONE);
                            }
                            tvPeople.setText("下单人员: " + mtOrderInfoBean.getResultdata().getBuyPersonName());
                            tvTel.setText("联系电话: " + mtOrderInfoBean.getResultdata().getBuyPhone());
                            tvTime.setText("下单时间: " + mtOrderInfoBean.getResultdata().getOrderTime());
                            tvOrg.setText(mtOrderInfoBean.getResultdata().getSaleOrgName());
                            tvPrice.setText("￥" + mtOrderInfoBean.getResultdata().getTotalPrice());
                            // Replaces whatever the adapter held with the order's materials.
                            mtListItemAdapter.setNewData(mtOrderInfoBean.getResultdata().getMaterials());
                            String orderStatus = mtOrderInfoBean.getResultdata().getOrderStatus();
                            // Cancelling is offered only when typeInOut is "1" and the status is
                            // still "待确认". Every other combination hides the button.
                            if (typeInOut.equals("1") && orderStatus.equals("待确认")) {
                                BtQuXiao.setVisibility(View.VISIBLE);
                            } else {
                                BtQuXiao.setVisibility(View.GONE);
                            }
                            // Paints the progress bar from the status text. "待确认" lights only
                            // tvState1. "未出库" lights tvState1–2 and iv1. Each later status adds
                            // one label and one arrow, so "已取消" lights all five labels and all
                            // four arrows. A status that matches none of these leaves the
                            // backgrounds as the layout set them.
                            if (orderStatus.equals("待确认")) {
                                tvState1.setBackground(getResources().getDrawable(R.drawable.status_blue));
                                tvState2.setBackground(getResources().getDrawable(R.drawable.status_gray));
                                tvState3.setBackground(getResources().getDrawable(R.drawable.status_gray));
                                tvState4.setBackground(getResources().getDrawable(R.drawable.status_gray));
                                tvState5.setBackground(getResources().getDrawable(R.drawable.status_gray));
                                iv1.setBackground(getResources().getDrawable(R.drawable.arrow_icon_gray));
                                iv2.setBackground(getResources().getDrawable(R.drawable.arrow_icon_gray));
                                iv3.setBackground(getResources().getDrawable(R.drawable.arrow_icon_gray));
                                iv4.setBackground(getResources().getDrawable(R.drawable.arrow_icon_gray));
                            } else if (orderStatus.equals("未出库")) {
                                tvState1.setBackground(getResources().getDrawable(R.drawable.status_blue));
                                tvState2.setBackground(getResources().getDrawable(R.drawable.status_blue));
                                tvState3.setBackground(getResources().getDrawable(R.drawable.status_gray));
                                tvState4.setBackground(getResources().getDrawable(R.drawable.status_gray));
                                tvState5.setBackground(getResources().getDrawable(R.drawable.status_gray));
                                iv1.setBackground(getResources().getDrawable(R.drawable.arrow_icon_blue));
                                iv2.setBackground(getResources().getDrawable(R.drawable.arrow_icon_gray));
                                iv3.setBackground(getResources().getDrawable(R.drawable.arrow_icon_gray));
                                iv4.setBackground(getResources().getDrawable(R.drawable.arrow_icon_gray));
                            } else if (orderStatus.equals("已出库")) {
                                tvState1.setBackground(getResources().getDrawable(R.drawable.status_blue));
                                tvState2.setBackground(getResources().getDrawable(R.drawable.status_blue));
                                tvState3.setBackground(getResources().getDrawable(R.drawable.status_blue));
                                tvState4.setBackground(getResources().getDrawable(R.drawable.status_gray));
                                tvState5.setBackground(getResources().getDrawable(R.drawable.status_gray));
                                iv1.setBackground(getResources().getDrawable(R.drawable.arrow_icon_blue));
                                iv2.setBackground(getResources().getDrawable(R.drawable.arrow_icon_blue));
                                iv3.setBackground(getResources().getDrawable(R.drawable.arrow_icon_gray));
                                iv4.setBackground(getResources().getDrawable(R.drawable.arrow_icon_gray));
                            } else if (orderStatus.equals("已完成")) {
                                tvState1.setBackground(getResources().getDrawable(R.drawable.status_blue));
                                tvState2.setBackground(getResources().getDrawable(R.drawable.status_blue));
                                tvState3.setBackground(getResources().getDrawable(R.drawable.status_blue));
                                tvState4.setBackground(getResources().getDrawable(R.drawable.status_blue));
                                tvState5.setBackground(getResources().getDrawable(R.drawable.status_gray));
                                iv1.setBackground(getResources().getDrawable(R.drawable.arrow_icon_blue));
                                iv2.setBackground(getResources().getDrawable(R.drawable.arrow_icon_blue));
                                iv3.setBackground(getResources().getDrawable(R.drawable.arrow_icon_blue));
                                iv4.setBackground(getResources().getDrawable(R.drawable.arrow_icon_gray));
                            } else if (orderStatus.equals("已取消")) {
                                tvState1.setBackground(getResources().getDrawable(R.drawable.status_blue));
                                tvState2.setBackground(getResources().getDrawable(R.drawable.status_blue));
                                tvState3.setBackground(getResources().getDrawable(R.drawable.status_blue));
                                tvState4.setBackground(getResources().getDrawable(R.drawable.status_blue));
                                tvState5.setBackground(getResources().getDrawable(R.drawable.status_blue));
                                iv1.setBackground(getResources().getDrawable(R.drawable.arrow_icon_blue));
                                iv2.setBackground(getResources().getDrawable(R.drawable.arrow_icon_blue));
                                iv3.setBackground(getResources().getDrawable(R.drawable.arrow_icon_blue));
                                iv4.setBackground(getResources().getDrawable(R.drawable.arrow_icon_blue));
                            }
                        } else {
                            // The non-200 message is read with getString. If msg is absent, the
                            // JSONException below is caught and logged, and no toast appears.
                            ToastUtil.showToast(MTByOrderInfoActivity.this, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null body gets the same retry toast that quXiaoOrder shows on failure.
                    Toast.makeText(MTByOrderInfoActivity.this, "请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String error) {
                // getDate shows no loading dialog, so there is nothing to dismiss here. Apart from
                // the base callback's handling, a failed request leaves the views as laid out.
                super.onError(error);
            }
        });
    }
}
