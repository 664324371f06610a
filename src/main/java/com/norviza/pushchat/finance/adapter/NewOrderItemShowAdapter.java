/*
 * Binds each EventOrderItemBean row of a finance order list: a payment-category label, a
 * data-source label, the tax amount plus the unit price shown with two decimals, a completion
 * badge, and a divider that is hidden on the last row. Tapping the row converts the bean to JSON
 * with Gson and opens FCNewOrderItemShowActivity with that JSON, the row position as a string and
 * the invoiceStates flag "1". The two private helpers feed convert: setItemText turns missing
 * values into "0" before parsing, and setPriceText formats the summed double.
 */
package com.norviza.pushchat.finance.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.model.EventOrderItemBean;
import com.norviza.pushchat.finance.reimbursement.FCNewOrderItemShowActivity;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.utils.DoubleUtil;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class NewOrderItemShowAdapter extends BaseMyRecyclerAdapter<EventOrderItemBean> {
    public NewOrderItemShowAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override

    public void convert(BaseMyRecyclerHolder holder, List<EventOrderItemBean>  items, int position) {
        // A null or empty category shows a placeholder; the same test decides the complete or
        // incomplete badge further down, so the label and the badge always agree.
        if (items.get(position).getKXType()!=null&&!items.get(position).getKXType().equals("")){
            holder.setText(R.id.tvOrderType,items.get(position).getKXType());
        }else{
            holder.setText(R.id.tvOrderType,"缺少款项类别");
        }
        // Thousands separators are stripped so that Double.parseDouble accepts the text, e.g.
        // "1,200.50" becomes "1200.50"; null, empty or "null" values arrive as "0" from
        // setItemText, so the parse always gets a number in those cases.
        String taxamount=setItemText(items.get(position).getInvoiceInfo().getTaxamount()).replace(",","");
        String DJPrice=setItemText(items.get(position).getDJPrice()).replace(",","");
        // The sum reaches setPriceText as text through totalsum+"", which is reformatted with
        // exactly two decimals, e.g. 113.0 becomes 113.00.
        Double totalsum=DoubleUtil.sum(Double. parseDouble(taxamount),  Double. parseDouble(DJPrice));
        View View_Div=holder.getView(R.id.vShow);
        // Only the last row hides its divider; the else branch is needed so that a holder reused
        // from a former last row shows its divider again.
        if (position==items.size()-1){
        View_Div.setVisibility(View.GONE);
        }else{
            View_Div.setVisibility(View.VISIBLE);
        }
        // isHB chooses between the merged-entry label and the invoice-data label.
        if (items.get(position).isHB()){
            holder.setText(R.id.tvOrderPrice,"合并填列数据");
        }else{
            holder.setText(R.id.tvOrderPrice,"票据数据");
        }
        holder.setText(R.id.tvOrderDate,"￥"+setPriceText(totalsum+""));
        TextView tvOrderOK=holder.getView(R.id.tvOrderOK);
        RelativeLayout rlItem= holder.getView(R.id.rlOrderItem);
        if (items.get(position).getKXType()!=null&&!items.get(position).getKXType().equals("")){
            tvOrderOK.setText("已完善");
            tvOrderOK.setTextColor(Color.parseColor("#7EC501"));
        }else{
            tvOrderOK.setText("未完善");
            tvOrderOK.setTextColor(Color.parseColor("#F76567"));
        }
        rlItem.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // position is captured from this bind call, and the detail screen receives it as a
                // string under itemPos.
                Intent  intent  =  new   Intent (context, FCNewOrderItemShowActivity.class);
                intent.putExtra("invoiceStates","1");
                intent.putExtra("itemPos",position+"");
                intent.putExtra("itemBean",  new   Gson().toJson(items.get(position)));
                context.startActivity(intent);
            }
        });
    }
    private  String setItemText(String str){
        // The literal text "null" also counts as missing, because concatenating a null reference
        // with a string produces that text.
        if (str!=null&&!str.equals("")&&!str.equals("null")){
            return str;
        }else {
            return  "0";
        }
    }
    private String setPriceText(String value){
        String strPrice= "";
        if (value!=null&&!value.equals("")&&!value.equals("null")){
            // The "0.00" pattern always gives two decimals and no grouping, and BigDecimal parses
            // the text exactly before rounding.
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            String num = df.format(new BigDecimal(value));//返回的是String类型
            return strPrice+""+num;
        }else {
            return  "";
        }

    }

}
