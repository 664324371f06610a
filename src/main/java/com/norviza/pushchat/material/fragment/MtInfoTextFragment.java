/*
 * Shows one material item's details, loaded by the "ShangId" argument, and lets the user set a
 * quantity and add it to the shopping cart. getData fills the views and sets mtHomeInfoBean and
 * kuCun. Every quantity control and addCar returns early while kuCun is null, so nothing can be
 * edited or sent until a load with resultcode 200. The chosen quantity lives only as text in
 * tvNum. The input dialog, ivAdd and ivDel rewrite it with two decimals, and addCar posts that
 * text together with UAApplication.pkOrg.
 */
package com.norviza.pushchat.material.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.activity.base.UABaseFragment;
import com.norviza.pushchat.material.MTShopCarActivity;
import com.norviza.pushchat.material.bean.MTHomeInfoBean;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.DoubleUtil;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MtInfoTextFragment extends UABaseFragment {

    /**
     * These views are found in initView and filled from the response in getData. tvNum is looked
     * up in updateShop instead and holds the quantity text that ivAdd, ivDel and addCar read.
     */
    private TextView tvMTName, ivMTPrice, tvDanWei, tvXiangMu, tvBianMa,
            tvWuZiName, tvGuiGe, tvKuCun, tvJiLiang, tvChangJia, tvAddress,
            tvFaFang, tvSuiLv, tvPeople, tvCall, tvNum;
    private ImageView ivShop;
    /**
     * The "type" argument replaces the default "0" in initView. "0" shows rlBom and llTop, and any
     * other value hides both.
     */
    public String type = "0";
    /**
     * Assigned on every parsed response, even one whose resultcode is not 200. The handlers reach
     * it only after the kuCun null check.
     */
    private MTHomeInfoBean mtHomeInfoBean;
    /**
     * The parsed getNum() value from a 200 response, and the upper bound for ivAdd. It stays null
     * otherwise, which keeps every quantity edit and addCar inert.
     */
    private Double kuCun;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mt_info_text, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        Button addCar = view.findViewById(R.id.addCar);
        addCar.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                addCar();
            }
        });
        tvMTName = view.findViewById(R.id.tvMTName);
        ivShop = view.findViewById(R.id.ivShop);
        ivMTPrice = view.findViewById(R.id.ivMTPrice);
        tvDanWei = view.findViewById(R.id.tvDanWei);
        tvXiangMu = view.findViewById(R.id.tvXiangMu);
        tvBianMa = view.findViewById(R.id.tvBianMa);
        tvWuZiName = view.findViewById(R.id.tvWuZiName);
        tvGuiGe = view.findViewById(R.id.tvGuiGe);
        tvKuCun = view.findViewById(R.id.tvKuCun);
        tvJiLiang = view.findViewById(R.id.tvJiLiang);
        tvChangJia = view.findViewById(R.id.tvChangJia);
        tvAddress = view.findViewById(R.id.tvAddress);
        tvFaFang = view.findViewById(R.id.tvFaFang);
        tvSuiLv = view.findViewById(R.id.tvSuiLv);
        tvPeople = view.findViewById(R.id.tvPeople);
        tvCall = view.findViewById(R.id.tvCall);

        RelativeLayout rlBom = view.findViewById(R.id.rlBom);
        LinearLayout llTop = view.findViewById(R.id.llTop);
        // updateShop looks up tvNum, which getData's success callback writes to, so it has to run
        // before getData is called.
        updateShop(view);

        Bundle bundle = getArguments();
        type = bundle.getString("type");
        if (type.equals("0")) {
            rlBom.setVisibility(View.VISIBLE);
            llTop.setVisibility(View.VISIBLE);
        } else {
            rlBom.setVisibility(View.GONE);
            llTop.setVisibility(View.GONE);
        }

        // The request is asynchronous. The listeners attached here and above only act once its
        // callback has set kuCun.
        getData();
        ivShop.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent(getActivity(), MTShopCarActivity.class);
                startActivity(intent);
            }
        });
    }

    private void updateShop(View view) {
        tvNum = view.findViewById(R.id.tvNum);
        ImageView ivAdd = view.findViewById(R.id.ivAdd);
        ImageView ivDel = view.findViewById(R.id.ivDel);
        tvNum.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {


                // Without a loaded item there is no stock to check against, so the tap is ignored.
                if (kuCun == null) {
                    return;
                }
                final EditText inputServer = new EditText(getActivity());
                String string = mtHomeInfoBean.getResultdata().getNum();
                inputServer.setText(string);
                // Only digits and '.' can be typed, so a negative value cannot be entered. Text
                // that still fails to parse, such as "1.2.3", makes the confirm button return at
                // the catch below.
                inputServer.setKeyListener(DigitsKeyListener.getInstance("1234567890."));
                inputServer.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (TextUtils.isEmpty(s.toString())) {
                            return;
                        }
                        if (s.toString().contains(".")) {
                            // The input is cut to two decimals. For "12.345", indexOf('.') is 2
                            // and 6-1-2 = 3 > 2, so the text becomes subSequence(0, 5) = "12.34"
                            // and the cursor moves to the end.
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0,
                                        s.toString().indexOf(".") + 3);
                                inputServer.setText(s);
                                inputServer.setSelection(s.length());
                            }
                        }
                        // A leading zero followed by another digit is collapsed. "05" becomes "0",
                        // while "0.5" is kept because charAt(1) is '.'.
                        if (s.toString().startsWith("0")&& s.toString().trim().length()>1 && s.toString().charAt(1)!='.' ) {
                            inputServer.setText(s.subSequence(0, 1));
                            inputServer.setSelection(1);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {


                    }
                });
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The title shows the item's number from getNum() in brackets. Cancel has a null
                // listener, so it only closes the dialog.
                builder.setTitle("库存(" + mtHomeInfoBean.getResultdata().getNum() + ")").setIcon(
                        R.drawable.ic_launcher).setView(inputServer).setNegativeButton(
                        "取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The split-sales check runs on confirm, not when the dialog opens. When
                        // getSplitSales() is "1", the dialog appears but the value is refused with
                        // a toast.
                        if(mtHomeInfoBean.getResultdata().getSplitSales().equals("1")){
                            ToastUtil.showToast(getActivity(),"该商品为不可拆分销售,不可编辑");
                            return;
                        }
                        Double sl;
                        try {
                            sl = Double.parseDouble(inputServer.getText().toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // The bound is getNum() parsed again, the same value kuCun holds.
                        Double stockNum = Double.parseDouble(mtHomeInfoBean.getResultdata().getNum());
                        // With getNum() "10", entering 7 sets tvNum to "7.00", and entering 12.5
                        // shows the stock-shortage toast instead.
                        if (sl <= stockNum) {
                            DecimalFormat df = new DecimalFormat("0.00");
                            tvNum.setText(df.format(sl));
                            dialog.dismiss();
                        } else {
                            ToastUtil.showToast(getActivity(), "库存不足");
                        }
                    }
                });
                builder.show();


            }
        });
        ivAdd.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

                if (kuCun == null) {
                    return;
                }
                if(mtHomeInfoBean.getResultdata().getSplitSales().equals("1")){
                    ToastUtil.showToast(getActivity(),"该商品为不可拆分销售,不可编辑");
                    return;
                }
                String nums = tvNum.getText().toString().trim();
                // Adds 1 to the current text. "3.50" becomes 4.50 and is written as "4.50" only if
                // 4.50 <= kuCun; otherwise the shortage toast is shown.
                Double sum = DoubleUtil.sum(Double.valueOf(Double.parseDouble(nums)), Double.parseDouble("1.00"));
                if (sum <= kuCun) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    tvNum.setText(df.format(sum));
                } else {
                    ToastUtil.showToast(getActivity(), "库存不足");
                }
            }
        });
        ivDel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (kuCun == null) {
                    return;
                }
                if(mtHomeInfoBean.getResultdata().getSplitSales().equals("1")){
                    ToastUtil.showToast(getActivity(),"该商品为不可拆分销售,不可编辑");
                    return;
                }
                String nums = tvNum.getText().toString().trim();
                Double sub = DoubleUtil.sub(Double.valueOf(Double.parseDouble(nums)), Double.parseDouble("1.00"));
                // A result of zero or less leaves the text unchanged, so ivDel never takes the
                // quantity below its current value. "1.00" stays "1.00", while "1.50" becomes
                // "0.50".
                if (sub <= 0) {
                } else {
                    DecimalFormat df = new DecimalFormat("0.00");
                    tvNum.setText(df.format(sub));
                }
            }
        });

    }

    private void getData() {
        // The loading dialog opened here is closed at the start of both callbacks.
        showLoadingDialog();
        Bundle bundle = getArguments();
        String shangId = bundle.getString("ShangId");
        String url = "https://shop.example/materials/commodity/info?id=" + shangId;
        Map<String, String> map = new HashMap<>();
        HttpUtils_cookie.client.getWeiJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    // The whole response is parsed with Gson, and resultcode is compared as a
                    // number.
                    mtHomeInfoBean = new Gson().fromJson(result, MTHomeInfoBean.class);
                    if (mtHomeInfoBean.getResultcode() == 200) {
                        MTHomeInfoBean.ResultdataDTO resultdata = mtHomeInfoBean.getResultdata();
                        tvMTName.setText(resultdata.getName());
                        ivMTPrice.setText("￥" + resultdata.getPrice());
                        tvDanWei.setText(resultdata.getCompanyName());
                        tvXiangMu.setText(resultdata.getOrgName());
                        tvBianMa.setText(resultdata.getMaterialCode());
                        tvWuZiName.setText(resultdata.getName());
                        tvKuCun.setText(resultdata.getNum());
                        tvGuiGe.setText(resultdata.getSpecification());
                        tvJiLiang.setText(resultdata.getUnit());
                        tvChangJia.setText(resultdata.getManufacturer());
                        // The province, city, district and street parts are joined with no
                        // separators.
                        tvAddress.setText(resultdata.getProviceName() + resultdata.getCityName() + resultdata.getDistrictName() + resultdata.getAddress());
                        tvFaFang.setText(resultdata.getDeliveryType());
                        tvSuiLv.setText(resultdata.getTax());
                        tvPeople.setText(resultdata.getPersonName());
                        tvCall.setText(resultdata.getPhone());
                        // The quantity starts at the full getNum() text, unformatted, so an
                        // immediate addCar sends the whole stock number.
                        tvNum.setText(mtHomeInfoBean.getResultdata().getNum());
                        // kuCun is set last in the success branch, which is what enables the
                        // quantity controls and addCar.
                        kuCun = Double.parseDouble(mtHomeInfoBean.getResultdata().getNum());

                    } else {
                        // Any other code only shows the server's msg, and kuCun stays null.
                        ToastUtil.showToast(getActivity(), mtHomeInfoBean.getMsg());
                    }


                }

            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoadingDialog();
                Toast.makeText(getActivity(), "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });

    }

    private void addCar() {
        // No request is sent before a successful load.
        if (kuCun == null) {
            return;
        }
        showLoadingDialog();
        String nums = tvNum.getText().toString().trim();

        Map<String, String> map = new HashMap<>();
        map.put("materialId", mtHomeInfoBean.getResultdata().getId());
        // pkOrg is the static that MtMeFragment's project picker sets, so the cart entry goes to
        // the currently chosen project.
        map.put("userCode", UAUser.user().getItem().getUserCode());
        map.put("pkOrg", UAApplication.pkOrg);
        // The raw tvNum text is sent, for example "4.50", or the unformatted initial getNum()
        // text.
        map.put("purchaseQuantity", nums);
        HttpUtils_cookie.client.postWeiMap("https://shop.example/materials/shop/saveorupdate", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // resultcode is read as a string and compared to "200". A missing key
                        // throws JSONException, which lands in the catch below.
                        String resultcode = jsonObject.getString("resultcode");
                        String msg = jsonObject.getString("msg");
                        if (TextUtils.equals("200", resultcode)) {
                            Toast.makeText(getActivity(), "加入购物车成功", Toast.LENGTH_LONG).show();
                        } else {
                            ToastUtil.showToast(getActivity(), msg);
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged, with no toast, after the loading dialog
                        // has already been closed.
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoadingDialog();
                Toast.makeText(getActivity(), "请稍后重试！", Toast.LENGTH_LONG).show();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
