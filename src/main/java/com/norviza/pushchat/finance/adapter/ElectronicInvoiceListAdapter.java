/*
 * Binds each electronic invoice file row (file name and creation time) and lets the user toggle a
 * selection mark on at most ten rows. The checked state is kept on the item objects, so a row
 * shows the right mark again when it is rebound. Taps on the preview label and on the row body go
 * to one registered OnItemClickListener with the position and the tag "preview" or "item".
 * setOnItemClickListener must therefore be called before any row can be tapped.
 */
package com.norviza.pushchat.finance.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.model.ElectronicInvoiceInfo;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.ToastUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ElectronicInvoiceListAdapter extends BaseMyRecyclerAdapter<ElectronicInvoiceInfo> {

    private ArrayList<ElectronicInvoiceInfo> invoiceInfos = new ArrayList<>();
    private Context context = null;
    private String type = null;
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * The second argument names the control that fired. This adapter passes "preview" or "item".
     */
    public interface OnItemClickListener {
        /**
         * 当某个控件被点击的时候回调
         */
        void onItemClick(int position, String string);
    }

    public ElectronicInvoiceListAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context = context;
        this.type = type;
        this.invoiceInfos = invoiceInfos;
    }

    public ElectronicInvoiceListAdapter(Context context, int layoutId, ArrayList<ElectronicInvoiceInfo> electronicInvoiceInfos) {
        super(context, layoutId);
        this.context = context;
        this.type = type;
        this.invoiceInfos = electronicInvoiceInfos;
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<ElectronicInvoiceInfo> electronicInvoiceInfos, final int position) {
        holder.setText(R.id.tv_filename, electronicInvoiceInfos.get(position).getFileName());
        holder.setText(R.id.tv_filetime, electronicInvoiceInfos.get(position).getCreateTime());
        final RelativeLayout ll_item = (RelativeLayout) holder.getView(R.id.linear_invoice_item);
        final ImageView checkbox = (ImageView) holder.getView(R.id.checkbox);
        checkbox.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Counts checked items across the whole list passed to convert, not just the rows
                // on screen.
                int checkNum = 0;
                for (int i = 0; i < electronicInvoiceInfos.size(); i++) {
                    if (electronicInvoiceInfos.get(i).isCheck()) {
                        checkNum++;
                    }
                }
                // Once ten items are checked, only unchecking is allowed. With 10 checked, tapping
                // an unchecked row shows the toast and changes nothing. Tapping a checked row
                // unchecks it and drops the count to 9.
                if (checkNum == 10 && !electronicInvoiceInfos.get(position).isCheck()) {
                    ToastUtil.showToast(context, "最多选取10个文件");
                    return;
                }
                // The image and the flag change together, so the row shows the new state without a
                // rebind.
                if (electronicInvoiceInfos.get(position).isCheck()) {
                    checkbox.setImageResource(R.drawable.ic_checked_white);
                    electronicInvoiceInfos.get(position).setCheck(false);
                } else {
                    checkbox.setImageResource(R.drawable.ic_checked_right);
                    electronicInvoiceInfos.get(position).setCheck(true);
                }
            }
        });
        // Sets the mark from the stored flag on every bind, because a recycled view may still show
        // the previous row's image.
        if (electronicInvoiceInfos.get(position).isCheck()) {
            checkbox.setImageResource(R.drawable.ic_checked_right);
        } else {
            checkbox.setImageResource(R.drawable.ic_checked_white);
        }

        TextView tv_preview = (TextView) holder.getView(R.id.tv_preview);
        tv_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound.
                mOnItemClickListener.onItemClick(position, "preview");
            }
        });
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position, "item");
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * Formats an amount string to two decimals with no grouping. For example, "12.5" gives
     * "12.50". Null, "" or the literal "null" give "". Any other non-numeric text makes new
     * BigDecimal throw NumberFormatException.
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
