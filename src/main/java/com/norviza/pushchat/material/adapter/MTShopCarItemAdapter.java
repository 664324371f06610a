/*
 * Binds one shopping-cart material row in a RecyclerView and turns its taps into cart edits: the
 * check icon toggles whether the row counts toward the total, the number, plus and minus controls
 * change the quantity, and the delete action removes the material on the server. Each quantity
 * change first writes the shown count and the bean's buyNum, then posts the new value through
 * upDate, whose success recomputes the total. A delete goes through delShop, which drops the row
 * and recomputes as well. showCheckedTotal reads the whole cart through itemsList rather than this
 * adapter's own rows, so each group's adapter writes the same cart-wide total label.
 */
package com.norviza.pushchat.material.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.material.MTHomeInfoActivity;
import com.norviza.pushchat.material.bean.MTDelCarBean;
import com.norviza.pushchat.material.bean.MTShopCarListBean;
import com.norviza.pushchat.material.view.SlideRecyclerView;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.DoubleUtil;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Items are the materials of one cart group; the constructor also receives the whole cart and the
 * shared views that this adapter updates.
 */
public class MTShopCarItemAdapter extends BaseMyRecyclerAdapter<MTShopCarListBean.ResultdataDTO.MaterialsDTO> {

    /**
     * Cart-wide total label, rewritten by showCheckedTotal as ￥ plus a two-decimal amount.
     */
    private TextView tvMTPrice;
    /**
     * Every group of the cart; showCheckedTotal walks all groups' materials, not only this
     * adapter's rows.
     */
    private List<MTShopCarListBean.ResultdataDTO> itemsList;
    /**
     * The sliding list that holds the delete action; its open menu is closed after a successful
     * delete.
     */
    private SlideRecyclerView slideRecyclerView;


    public MTShopCarItemAdapter(Context context, int layoutId, TextView textView, List<MTShopCarListBean.ResultdataDTO> itemsList
            , SlideRecyclerView slideRecyclerView) {
        super(context, layoutId);
        this.tvMTPrice=textView;
        this.itemsList=itemsList;
        this.slideRecyclerView=slideRecyclerView;
    }

    /**
     * Called for each row that is bound; every listener below closes over the items list and
     * position given here, so each handler reads and writes the bean at that index.
     */
    @Override
    public void convert(BaseMyRecyclerHolder holder, List<MTShopCarListBean.ResultdataDTO.MaterialsDTO> items, int position) {

        holder.setText(R.id.tvMTName,items.get(position).getName());
        holder.setText(R.id.tvMTCode,"物资编码 "+items.get(position).getMaterialCode());
        holder.setText(R.id.ivMTPrice,"￥"+items.get(position).getPrice());
        TextView tvNum = holder.getView(R.id.tvNum);
        ImageView ivAdd = holder.getView(R.id.ivAdd);
        ImageView ivDel = holder.getView(R.id.ivDel);
        ImageView ivJin = holder.getView(R.id.ivJin);
        TextView tvDelete=holder.getView(R.id.tv_delete);
        RelativeLayout rlShiXiao=holder.getView(R.id.rlShiXiao);
        RelativeLayout rlShopCarItem=holder.getView(R.id.rlShopCarItem);


        // Invalid equal to "1" shows the overlay and unchecks the row so it never enters the
        // total; any other value checks it. Because this runs on each bind, a valid row is checked
        // again whenever it is rebound, for example after a delete calls notifyDataSetChanged.
        if (items.get(position).getInvalid().equals("1"))
        {
            rlShiXiao.setVisibility(View.VISIBLE);
            ivJin.setImageResource(R.drawable.ic_table_u);
            items.get(position).setCheck(false);
        }else {
            ivJin.setImageResource(R.drawable.ic_table_d);
            rlShiXiao.setVisibility(View.GONE);
            items.get(position).setCheck(true);
        }
        //点击失效遮罩的位置，不做处理
        rlShiXiao.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

            }
        });


        //点击删除的位置
        tvDelete.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The delete request takes a list of ids; a single row delete sends a one-element
                // list.
                List<String> list=new ArrayList<>();
                list.add(items.get(position).getId());
                delShop(list,items,position);

            }
        });

        //点击购物车item订单详情

        rlShopCarItem.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Opens the detail screen with type "2" and the material id under the ShangId
                // extra.
                Intent intent=new Intent(context, MTHomeInfoActivity.class);
                intent.putExtra("type","2");
                intent.putExtra("ShangId",items.get(position).getId()+"");
                context.startActivity(intent);
            }
        });

        //切换选中状态，并重新计算总价
        if (items.get(position).getCheck()){
            ivJin.setImageResource(R.drawable.ic_table_d);
        }else {
            ivJin.setImageResource(R.drawable.ic_table_u);

        }
        ivJin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Flips the bean's check flag and the icon together, then recomputes the cart
                // total from all checked beans.
                if (!items.get(position).getCheck()){
                    ivJin.setImageResource(R.drawable.ic_table_d);
                    items.get(position).setCheck(true);
                }else {
                    ivJin.setImageResource(R.drawable.ic_table_u);
                    items.get(position).setCheck(false);
                }
                showCheckedTotal();
            }
        });

        //数字点击
        tvNum.setText(items.get(position).getBuyNum());
        tvNum.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

                // SplitSales "1" blocks typed quantity edits, as it also does for the plus and
                // minus buttons below.
                if (items.get(position).getSplitSales().equals("1")){
                    ToastUtil.showToast(context,"该商品为不可拆分销售!");
                    return;
                }
                final EditText inputServer = new EditText(context);
                inputServer.setText(items.get(position).getBuyNum());
                // Only digits and a dot can be typed, so parseDouble below fails only on inputs
                // such as an empty field, "." or "1.2.3".
                inputServer.setKeyListener(DigitsKeyListener.getInstance("1234567890."));

                inputServer.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Empty text is left as is; the OK handler treats it as a parse failure.
                        if(TextUtils.isEmpty(s.toString())){
                            return;
                        }
                        //保存两位小数
                        if(s.toString().contains(".")) {
                            if(s.length()-1-s.toString().indexOf(".")>2){
                                s = s.toString().subSequence(0,s.toString().indexOf(".")+3);
                                inputServer.setText(s);
                                inputServer.setSelection(s.length());
                            }
                        }
                        //以0开头且后面不是小数点时，只保留0
                        if(s.toString().startsWith("0")&&s.toString().trim().length()>1){
                            if(!s.toString().substring(1,2).equals(".")){
                                inputServer.setText(s.subSequence(0,1));
                                inputServer.setSelection(1);
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The title shows the material's remaining stock, the limit that the OK handler
                // enforces.
                builder.setTitle("库存("+items.get(position).getRemainingNum()+")").setIcon(R.drawable.ic_launcher);
                builder.setView(inputServer).setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {//监听里面的确定按钮
                    public void onClick(DialogInterface dialog, int which) {
                        Double v;
                        try {
                            // Unparsable input returns without changing the count or sending
                            // anything.
                            v = Double.parseDouble(inputServer.getText().toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // Remaining stock arrives as a string and is parsed here; the entry may
                        // equal it but not exceed it, e.g. with stock 10 the value 10 is accepted
                        // and 10.5 is refused with a toast.
                        Double remainingNum = Double.parseDouble(items.get(position).getRemainingNum());
                        if (v<=remainingNum) {
                            // The accepted value is normalised to two decimals, e.g. 3.5 becomes
                            // "3.50", and that same string goes to the label, the bean and the
                            // server.
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");

                            tvNum.setText(decimalFormat.format(v));
                            dialog.dismiss();
                            items.get(position).setBuyNum(decimalFormat.format(v));
                            upDate(items.get(position).getId(),decimalFormat.format(v));
                        } else {
                            ToastUtil.showToast(context, "库存不足");
                        }
                    }
                });
                builder.show();
            }
        });

        // Stock is parsed once per bind and captured by the plus handler, so a plus click compares
        // against the remainingNum the bean held when the row was bound.
        Double aDouble = Double.parseDouble(items.get(position).getRemainingNum());
        //数字增加
        ivAdd.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (items.get(position).getSplitSales().equals("1")){
                    ToastUtil.showToast(context,"该商品为不可拆分销售!");
                    return;
                }
                // Adds 1 to the number currently displayed, not to the bean, through
                // DoubleUtil.sum; with stock 3, 2.00 becomes 3.00, while 2.50 would give 3.50 and
                // is refused.
                Double v = DoubleUtil.sum(Double.valueOf(Double.parseDouble(tvNum.getText().toString().trim())), Double.parseDouble("1.00"));
                if (v<=aDouble) {
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    tvNum.setText(decimalFormat.format(v));
                    items.get(position).setBuyNum(decimalFormat.format(v));
                    // Label and bean change before the request, and the total is recomputed only
                    // in upDate's success path.
                    upDate(items.get(position).getId(),decimalFormat.format(v));
                } else {
                    ToastUtil.showToast(context, "库存不足");
                }
            }
        });
        //数字-
        ivDel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (items.get(position).getSplitSales().equals("1")){
                    ToastUtil.showToast(context,"该商品为不可拆分销售!");
                    return;
                }
                // Subtracts 1 from the displayed count; a result at or below zero is refused with
                // a toast, so minus never takes a row to zero: 1.00 stays, while 1.50 becomes
                // 0.50.
                Double v = DoubleUtil.sub(Double.valueOf(Double.parseDouble(tvNum.getText().toString().trim())), Double.parseDouble("1.00"));
                if (v <= 0) {
                    ToastUtil.showToast(context, "手动删除");
                } else {
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    items.get(position).setBuyNum(decimalFormat.format(v));
                    upDate(items.get(position).getId(),decimalFormat.format(v));
                    tvNum.setText(decimalFormat.format(v));
                }
            }
        });



    }

    /**
     * Asks the server to delete the materials whose ids are in s, and on success removes the row
     * at position from items.
     */
    private void delShop(List<String> s, List<MTShopCarListBean.ResultdataDTO.MaterialsDTO> items, int position) {

        // The JSON body carries the id list together with the organisation from
        // UAApplication.pkOrg and the signed-in user's code.
        MTDelCarBean delCarBean=new MTDelCarBean();
        delCarBean.setMaterialList(s);
        delCarBean.setPkOrg(UAApplication.pkOrg);
        delCarBean.setUserCode(UAUser.user().getItem().getUserCode());
        String s1 = new Gson().toJson(delCarBean);
        HttpUtils_cookie.client.postWeiJson("https://api.store.example/materials/shop/delete", s1, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                if (result!=null){
                    try {
                        JSONObject jsonObject=new JSONObject(result);
                        // Only resultcode 200 removes the row locally; then the list is redrawn,
                        // the total recomputed and the slide menu closed. Any other code shows the
                        // server's msg and keeps the row.
                        if (jsonObject.getInt("resultcode")==200){
                            ToastUtil.showToast(context,"删除成功");
                            items.remove(position);
                            notifyDataSetChanged();
                            showCheckedTotal();
                            slideRecyclerView.closeMenu();
                        }else {
                            ToastUtil.showToast(context,jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        // A malformed response is only logged, and the row stays.
                        e.printStackTrace();
                    }
                }else {
                    // A null body counts as a failure and leaves the row in place.
                    Toast.makeText(context, "请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                Toast.makeText(context, "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Saves the new quantity s (two-decimal string) for one material; the count shown and the row's
     * buyNum, which the total reads, have already been changed before this request.
     */
    private void upDate(String materialId, String s) {
        // Sent as a map of string parameters, while delShop sends a JSON body.
        Map<String, String> params = new HashMap<>();
        params.put("materialId", materialId);
        params.put("userCode", UAUser.user().getItem().getUserCode());
        params.put("pkOrg", UAApplication.pkOrg);
        params.put("purchaseQuantity", s);
        HttpUtils_cookie.client.postWeiMap("https://api.store.example/materials/shop/saveorupdate", params, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // resultcode is read as a string and compared with "200" here, while
                        // delShop reads it with getInt; the total then uses the beans the caller
                        // already updated.
                        String resultcode = jsonObject.getString("resultcode");
                        String msg = jsonObject.getString("msg");
                        if (TextUtils.equals("200", resultcode)) {
                            showCheckedTotal();
                        } else {
                            // On any other code the server's msg is shown, and the bean keeps the
                            // new count set before the request.
                            ToastUtil.showToast(context, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                Toast.makeText(context, "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Total = sum of buyNum × price over checked materials in all groups, read from the beans, e.g.
     * 2.00 × 3.50 + 1.00 × 4.00 = 11.00, shown as "￥11.00".
     */
    private void showCheckedTotal() {
        // Starts at zero, so an empty cart or a cart with nothing checked shows ￥0.00.
        Double price=0.00;
        for (int i1 = 0; i1 < itemsList.size(); i1++) {
            for (int j = 0; j < itemsList.get(i1).getMaterials().size(); j++) {
                if (itemsList.get(i1).getMaterials().get(j).getCheck()){
                    // buyNum and price are strings in the bean and are parsed again on every call.
                    Double buyNum = Double.valueOf(itemsList.get(i1).getMaterials().get(j).getBuyNum());
                    Double unitPrice = Double.valueOf(itemsList.get(i1).getMaterials().get(j).getPrice());
                    price = price + DoubleUtil.mul(buyNum,unitPrice);
                }
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        tvMTPrice.setText("￥"+decimalFormat.format(price));
    }
}
