/*
 * Shows the signed-in user's shopping cart of materials, fetched from the server, and lets the
 * user remove chosen items or take them to order confirmation. getData runs on every onResume; it
 * stores the response in mtShopCarListBean, hands its groups to the adapter and writes a formatted
 * total into tvMTPrice. The checkout and delete buttons both walk that stored response and collect
 * the ids of materials whose check flag is set. Checkout passes those ids to MTShopConfirmActivity
 * as a JSON string extra. Delete posts them and, on success, calls getData again.
 */
package com.norviza.pushchat.material;

import android.content.Intent;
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
import com.norviza.pushchat.material.adapter.MTShopCarAdapter;
import com.norviza.pushchat.material.bean.MTDelCarBean;
import com.norviza.pushchat.material.bean.MTShopCarListBean;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.DoubleUtil;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MTShopCarActivity extends UABaseActivity {
    private MTShopCarAdapter mtListItemAdapter;
    private Button EndCar;
    private TextView delete;
    /**
     * Holds the last successful list response. It stays null until getData succeeds, and both
     * button handlers return early while it is null.
     */
    private MTShopCarListBean mtShopCarListBean;
    private TextView tv_nodata;
    /**
     * This label is written by getData and is also handed to the adapter, so two places can set
     * the price text.
     */
    private TextView tvMTPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_shop_car);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the list and total again each time the
        // screen comes back to the front, for example when the confirm screen finishes.
        getData();
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.nav_title_title_text);
        ImageButton nav_title_imagebtn_back = findViewById(R.id.nav_title_imagebtn_back);
        EndCar = findViewById(R.id.EndCar);
        delete = findViewById(R.id.delete);
        tv_nodata = findViewById(R.id.tv_nodata);
        tvMTPrice = findViewById(R.id.tvMTPrice);

        tvTitle.setText("我的购物车");

        nav_title_imagebtn_back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });
        RecyclerView rvList = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
        // The adapter gets the price label so the row controls can change the shown total.
        mtListItemAdapter = new MTShopCarAdapter(this, R.layout.item_mt_shop_car, tvMTPrice);
        rvList.setAdapter(mtListItemAdapter);

        EndCar.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Every group and every material in it is scanned, and the ids with the check flag
                // set are kept. If none are checked, the confirm screen still opens with an empty
                // JSON array.
                List<String> list = new ArrayList<>();
                if (mtShopCarListBean == null) return;
                for (int i=0;i<mtShopCarListBean.getResultdata().size();i++){
                    for (int j=0;j<mtShopCarListBean.getResultdata().get(i).getMaterials().size();j++){
                        if (mtShopCarListBean.getResultdata().get(i).getMaterials().get(j).getCheck()){
                            list.add(mtShopCarListBean.getResultdata().get(i).getMaterials().get(j).getId());
                        }
                    }
                }
                Intent intent = new Intent(MTShopCarActivity.this, MTShopConfirmActivity.class);
                // The ids travel as one JSON string, for example ["a","b"], which
                // MTShopConfirmActivity turns back into a List<String> with a TypeToken.
                intent.putExtra("ids", new Gson().toJson(list));
                startActivity(intent);
            }
        });

        delete.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // This is the same selection walk as checkout. An empty selection is still posted.
                List<String> list = new ArrayList<>();
                if (mtShopCarListBean == null) return;
                for (int i=0;i<mtShopCarListBean.getResultdata().size();i++){
                    for (int j=0;j<mtShopCarListBean.getResultdata().get(i).getMaterials().size();j++){
                        if (mtShopCarListBean.getResultdata().get(i).getMaterials().get(j).getCheck()){
                            list.add(mtShopCarListBean.getResultdata().get(i).getMaterials().get(j).getId());
                        }
                    }
                }
                delShop(list);
            }
        });
    }

    private void getData() {
        // Each callback path below dismisses this dialog first.
        showLoadingDialog();
        // The query sends the same user code and org that delShop puts in its JSON body.
        String url = "https://mall.example/materials/shop/list?userCode=" + UAUser.user().getItem().getUserCode() + "&" + "pkOrg=" + UAApplication.pkOrg;
        HttpUtils_cookie.client.getWeiJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                // The dialog is closed before parsing, so it also closes when a JSONException is
                // caught, which only prints a stack trace.
                dismissLoadingDialog();
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getInt throws JSONException if resultcode is missing or not numeric, and
                        // control then goes to the catch. Any code other than 200 shows the
                        // server's msg text.
                        if (jsonObject.getInt("resultcode") == 200) {
                            mtShopCarListBean = new Gson().fromJson(result, MTShopCarListBean.class);
                            mtListItemAdapter.setNewData(mtShopCarListBean.getResultdata());
                            // The empty-state text depends only on the number of groups. A group
                            // with no materials still counts as content.
                            if (mtShopCarListBean.getResultdata().size()>0){
                                tv_nodata.setVisibility(View.GONE);
                            }else {
                                tv_nodata.setVisibility(View.VISIBLE);
                            }
                            // The total adds buyNum × price for the materials the rows check, all
                            // but those no longer on sale (invalid "1"), as the check toggle and
                            // quantity change do. For example, 2 × 3.5 plus 1 × 10 gives 17.
                            Double total = 0.00;
                            for (int i=0;i<mtShopCarListBean.getResultdata().size();i++){
                                for (int j=0;j<mtShopCarListBean.getResultdata().get(i).getMaterials().size();j++){
                                    // This loop skips only materials whose invalid value is "1".
                                    // Every other material adds its buyNum × price through
                                    // DoubleUtil.mul.
                                    if (mtShopCarListBean.getResultdata().get(i).getMaterials().get(j).getInvalid().equals("1")) continue;
                                    Double buyNum = Double.valueOf(mtShopCarListBean.getResultdata().get(i).getMaterials().get(j).getBuyNum());
                                    Double price = Double.valueOf(mtShopCarListBean.getResultdata().get(i).getMaterials().get(j).getPrice());
                                    total = total + DoubleUtil.mul(buyNum, price);
                                }
                            }
                            // The total always shows two decimals, so 17 appears as ￥17.00 and an
                            // empty cart as ￥0.00.
                            DecimalFormat df = new DecimalFormat("0.00");//格式化
                            tvMTPrice.setText("￥" + df.format(total));
                        } else {
                            ToastUtil.showToast(MTShopCarActivity.this, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(MTShopCarActivity.this, "请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoadingDialog();
                Toast.makeText(MTShopCarActivity.this, "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the given ids with the org and user code as a JSON body. On success the screen is
     * rebuilt from a fresh getData instead of removing rows locally.
     */
    private void delShop(List<String> list) {
        showLoadingDialog();
        MTDelCarBean mtDelCarBean = new MTDelCarBean();
        mtDelCarBean.setMaterialList(list);
        mtDelCarBean.setPkOrg(UAApplication.pkOrg);
        mtDelCarBean.setUserCode(UAUser.user().getItem().getUserCode());
        HttpUtils_cookie.client.postWeiJson("https://mall.example/materials/shop/delete", new Gson().toJson(mtDelCarBean), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("resultcode") == 200) {
                            // Reloading shows the loading dialog again and recomputes the total
                            // from the new server list.
                            getData();
                        } else {
                            ToastUtil.showToast(MTShopCarActivity.this, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(MTShopCarActivity.this, "请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoadingDialog();
                Toast.makeText(MTShopCarActivity.this, "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
