/*
 * Lists expense order items with their payment category (or a "missing category" placeholder) and
 * whether each comes from merged filled-in data or invoice data. Each row also shows a total equal
 * to the invoice tax amount plus the DJ price, and a completed or incomplete mark that depends
 * only on whether a category is set. Tapping a row requires a budget project code set through
 * setYSProject. Without it, a toast asks the user to choose the project first. With it, the item
 * is sent as JSON to FCNewOrderItemActivity, or to FCNewOrderItemTwoActivity for merged items,
 * along with its position as a string.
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
import com.norviza.pushchat.finance.reimbursement.FCNewOrderItemActivity;
import com.norviza.pushchat.finance.reimbursement.FCNewOrderItemTwoActivity;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.utils.DoubleUtil;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class NewOrderItemAdapter extends BaseMyRecyclerAdapter<EventOrderItemBean> {

    /**
     * Budget project code. While it is null or empty, tapping a row only shows a toast.
     */
    private String YSCode;

    public NewOrderItemAdapter(Context context, int resLayout) {
        super(context, resLayout);
    }

    /**
     * The click reads the field at tap time, so this can be called after rows are already bound.
     */
    public void setYSProject(String uuid) {
        this.YSCode = uuid;
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<EventOrderItemBean> data, final int position) {
        if (data.get(position).getKXType() != null && !data.get(position).getKXType().equals("")) {
            holder.setText(R.id.tvOrderType, data.get(position).getKXType());
        } else {
            holder.setText(R.id.tvOrderType, "缺少款项类别");
        }
        // setItemText turns missing values into "0", and the commas are stripped so
        // Double.parseDouble accepts grouped text. For example, tax "1,200.00" with a null DJ
        // price becomes 1200.0 and 0.0. getInvoiceInfo must not return null here.
        String tax = setItemText(data.get(position).getInvoiceInfo().getTaxamount()).replace(",", "");
        String djPrice = setItemText(data.get(position).getDJPrice()).replace(",", "");
        Double price = DoubleUtil.sum(Double.parseDouble(tax), Double.parseDouble(djPrice));
        View vLine = holder.getView(R.id.vShow);
        // The divider is hidden on the last row only.
        if (position == data.size() - 1) {
            vLine.setVisibility(View.GONE);
        } else {
            vLine.setVisibility(View.VISIBLE);
        }
        if (data.get(position).isHB()) {
            holder.setText(R.id.tvOrderPrice, "合并填列数据");
        } else {
            holder.setText(R.id.tvOrderPrice, "票据数据");
        }
        // price + "" uses Double's text form, which BigDecimal accepts even in exponent form. So
        // 1200.0 shows as "￥1200.00" and 1.0E7 shows as "￥10000000.00", with no grouping.
        holder.setText(R.id.tvOrderDate, "\uffe5" + setPriceText(price + ""));

        TextView tvOrderOK = (TextView) holder.getView(R.id.tvOrderOK);
        RelativeLayout rlOrderItem = (RelativeLayout) holder.getView(R.id.rlOrderItem);
        // The same category test as above drives the status label, so a row counts as completed
        // exactly when its category is non-empty.
        if (data.get(position).getKXType() != null && !data.get(position).getKXType().equals("")) {
            tvOrderOK.setText("已完善");
            tvOrderOK.setTextColor(Color.parseColor("#7EC501"));
        } else {
            tvOrderOK.setText("未完善");
            tvOrderOK.setTextColor(Color.parseColor("#F76567"));
        }
        rlOrderItem.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The budget code is checked when the row is tapped, not when it is bound.
                if (YSCode == null || YSCode.equals("")) {
                    ToastUtil.showToast(context, "请先选择预算项目，再次进去编辑。");
                    return;
                }
                // Merged items go to the second editor, and all others go to the first. Both
                // receive the same extras.
                if (!data.get(position).isHB()) {
                    Intent intent = new Intent(context, FCNewOrderItemActivity.class);
                    intent.putExtra("ysCode", YSCode);
                    intent.putExtra("invoiceStates", "1");
                    intent.putExtra("itemPos", "" + position);
                    intent.putExtra("itemBean", new Gson().toJson(data.get(position)));
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, FCNewOrderItemTwoActivity.class);
                    intent.putExtra("ysCode", YSCode);
                    intent.putExtra("invoiceStates", "1");
                    intent.putExtra("itemPos", "" + position);
                    intent.putExtra("itemBean", new Gson().toJson(data.get(position)));
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns "0" for null, "" or the literal "null", so the parse above always gets a number
     * string for missing values.
     */
    private String setItemText(String Text) {
        if (Text == null || Text.equals("") || Text.equals("null")) {
            return "0";
        } else {
            return Text;
        }
    }

    /**
     * Same null handling as the other adapters, but the pattern "0.00" has no thousands grouping.
     */
    private String setPriceText(String amount) {
        if (amount == null || amount.equals("") || amount.equals("null")) {
            return "";
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            BigDecimal val = new BigDecimal(amount);
            String amountText = df.format(val);
            amountText = "" + amountText;
            return amountText;
        }
    }
}
