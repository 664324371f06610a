/*
 * Confirms an order for the material ids passed in the "ids" extra. At creation it posts those
 * ids, along with the buying org and the current user's code, phone and name, to a settlement
 * endpoint, then shows the returned detail rows and the server's total price. The confirm button
 * rebuilds the same kind of payload and posts it to a generate endpoint. On success it shows a
 * toast and finishes, which returns to the screen below; when that screen is the cart, its
 * onResume reloads the list.
 */
package com.norviza.pushchat.material;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.material.adapter.MTShopConfirmAdapter;
import com.norviza.pushchat.material.bean.MTCommitBean;
import com.norviza.pushchat.material.bean.MTShopConfirmBean;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MTShopConfirmActivity extends UABaseActivity {
    private TextView tvCode;
    private MTShopConfirmAdapter mtListItemAdapter;
    private TextView tvMTPrice;
    private Button btConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_shop_confirm);

        initView();
        // getData runs only from onCreate, so the settlement is not fetched again when the screen
        // resumes.
        getData();
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.nav_title_title_text);
        ImageButton nav_title_imagebtn_back = findViewById(R.id.nav_title_imagebtn_back);
        btConfirm = findViewById(R.id.btConfirm);
        tvMTPrice = findViewById(R.id.tvMTPrice);
        TextView tvPeople = findViewById(R.id.tvPeople);
        TextView tvOrgName = findViewById(R.id.tvOrgName);
        tvCode = findViewById(R.id.tvCode);

        // The orderer, phone and org labels are filled once from the current user and application
        // state.
        tvPeople.setText("下单人:" + UAUser.user().getItem().getDlUserName());
        tvCode.setText("联系方式:" + UAUser.user().getItem().getUserPhone());
        tvOrgName.setText(UAApplication.pkOrgName);

        tvTitle.setText("确认订单");

        nav_title_imagebtn_back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });
        RecyclerView rvList = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
        mtListItemAdapter = new MTShopConfirmAdapter(this, R.layout.item_mt_shop_confirm);
        rvList.setAdapter(mtListItemAdapter);

        btConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                endOrder();
            }
        });
    }

    private void getData() {
        showLoadingDialog();
        List<String> list;
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<String> type, so Gson builds a
        // list of strings.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        // If the extra is missing, getStringExtra returns null, and Gson returns a null list for
        // null input.
        list = gson.fromJson(getIntent().getStringExtra("ids"), type);
        MTCommitBean mtCommitBean = new MTCommitBean();
        mtCommitBean.setS1(list);
        mtCommitBean.setBuyOrgName(UAApplication.pkOrgName);
        mtCommitBean.setPkOrg(UAApplication.pkOrg);
        mtCommitBean.setUserCode(UAUser.user().getItem().getUserCode());
        mtCommitBean.setUserPhone(UAUser.user().getItem().getUserPhone());
        mtCommitBean.setUserName(UAUser.user().getItem().getDlUserName());

        // The settlement request only prices the selection. No order is created until endOrder
        // posts to the generate endpoint.
        HttpUtils_cookie.client.postWeiJson("https://mall.example/materials/order/settlement", new Gson().toJson(mtCommitBean), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("resultcode") == 200) {
                            MTShopConfirmBean mtShopConfirmBean = new Gson().fromJson(result, MTShopConfirmBean.class);
                            // Rows come from resultdata.details.
                            mtListItemAdapter.setNewData(mtShopConfirmBean.getResultdata().getDetails());
                            // The total is shown exactly as the server sends it, with no local
                            // two-decimal formatting as the cart uses.
                            tvMTPrice.setText("￥" + mtShopConfirmBean.getResultdata().getTotalPrice());
                        } else {
                            ToastUtil.showToast(MTShopConfirmActivity.this, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(MTShopConfirmActivity.this, "请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoadingDialog();
                Toast.makeText(MTShopConfirmActivity.this, "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads and parses the ids extra again instead of reusing getData's list, so both requests
     * send the same selection.
     */
    private void endOrder() {
        showLoadingDialog();
        List<String> list;
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();
        list = gson.fromJson(getIntent().getStringExtra("ids"), type);
        MTCommitBean mtCommitBean = new MTCommitBean();
        mtCommitBean.setS1(list);
        mtCommitBean.setBuyOrgName(UAApplication.pkOrgName);
        mtCommitBean.setPkOrg(UAApplication.pkOrg);
        mtCommitBean.setUserCode(UAUser.user().getItem().getUserCode());
        mtCommitBean.setUserPhone(UAUser.user().getItem().getUserPhone());
        // The name sent here comes from getUserName, while getData and the header label use
        // getDlUserName.
        mtCommitBean.setUserName(UAUser.user().getItem().getUserName());

        HttpUtils_cookie.client.postWeiJson("https://mall.example/materials/order/generate", new Gson().toJson(mtCommitBean), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("resultcode") == 200) {
                            Toast.makeText(MTShopConfirmActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                            // Finishing ends the flow only after a 200 result. On any other code
                            // or error, the user stays on this screen and can press confirm again.
                            finish();
                        } else {
                            ToastUtil.showToast(MTShopConfirmActivity.this, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(MTShopConfirmActivity.this, "请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoadingDialog();
                Toast.makeText(MTShopConfirmActivity.this, "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
