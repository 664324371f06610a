/*
 * Binds invoice rows inside a swipe-to-reveal layout: tax amount with a yuan sign, bill date,
 * goods description or "--", and invoice type. The type string passed in picks the mode. For
 * "unreimbinv" the checkbox is shown and swiping to the delete area is allowed. Any other type
 * hides the checkbox and locks the swipe. Delete and checkbox taps go to the registered
 * OnItemClickListener as "delete" or "checkbox", while a tap on the row body opens
 * InvoiceDetailForListActivity directly.
 */
package com.norviza.pushchat.finance.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.InvoiceDetailForListActivity;
import com.norviza.pushchat.finance.model.InvoiceInfo;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.chauthai.swipereveallayout.SwipeRevealLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class InvoiceListAdapter extends BaseMyRecyclerAdapter<InvoiceInfo> {

    private ArrayList<InvoiceInfo> invoiceInfos = new ArrayList<>();
    private Context context = null;
    private String type = null;
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * The tag passed by this adapter is "delete" or "checkbox".
     */
    public interface OnItemClickListener {
        /**
         * 当某个控件被点击的时候回调
         */
        void onItemClick(int position, String string);
    }

    /**
     * type must not be null, since convert calls type.equals on every bind.
     */
    public InvoiceListAdapter(Context context, int layoutId, String type) {
        super(context, layoutId);
        this.context = context;
        this.type = type;
        this.invoiceInfos = invoiceInfos;
    }

    public InvoiceListAdapter(Context context, int layoutId, String type, ArrayList<InvoiceInfo> invoiceInfos) {
        super(context, layoutId);
        this.context = context;
        this.type = type;
        this.invoiceInfos = invoiceInfos;
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<InvoiceInfo> invoiceInfos, final int position) {
        // The amount is formatted with grouping, so "1234.5" shows as "¥1,234.50". A null, empty
        // or "null" amount leaves just the sign.
        holder.setText(R.id.tv_amount, "\u00a5" + setPriceText(invoiceInfos.get(position).getTaxamount()));
        holder.setText(R.id.tv_time, invoiceInfos.get(position).getBilldate());
        // Only null falls back to "--". An empty string is shown as is.
        if (invoiceInfos.get(position).getGoodsortaxable() != null) {
            holder.setText(R.id.tv_goodsortaxable, invoiceInfos.get(position).getGoodsortaxable());
        } else {
            holder.setText(R.id.tv_goodsortaxable, "--");
        }
        holder.setText(R.id.tv_type, invoiceInfos.get(position).getInvoicetype());
        final RelativeLayout ll_item = (RelativeLayout) holder.getView(R.id.linear_invoice_item);
        final ImageView checkbox = (ImageView) holder.getView(R.id.checkbox);
        SwipeRevealLayout swipe_layout = (SwipeRevealLayout) holder.getView(R.id.swipe_layout);
        FrameLayout delete_layout = (FrameLayout) holder.getView(R.id.delete_layout);
        // The mark reflects isClicked, which this adapter never changes. The caller updates the
        // flag after the "checkbox" callback and rebinds.
        if (invoiceInfos.get(position).isClicked()) {
            checkbox.setImageResource(R.drawable.ic_checked_right);
        } else {
            checkbox.setImageResource(R.drawable.ic_checked_white);
        }
        if (type.equals("unreimbinv")) {
            checkbox.setVisibility(View.VISIBLE);
            // Unlocking the drag lets the user swipe the row open to reach the delete area.
            swipe_layout.setLockDrag(false);
        } else {
            swipe_layout.setLockDrag(true);
            checkbox.setVisibility(View.GONE);
        }
        FrameLayout delete = (FrameLayout) holder.getView(R.id.delete_layout);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position, "delete");
            }
        });
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InvoiceDetailForListActivity.class);
                // The detail screen gets the invoice object and the list type under
                // "invoicestates", so it knows which mode the row came from.
                intent.putExtra("invoiceInfo", invoiceInfos.get(position));
                intent.putExtra("invoicestates", type);
                context.startActivity(intent);
            }
        });
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position, "checkbox");
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * The pattern ",##0.00" groups by thousands and keeps two decimals, so "1234.5" gives
     * "1,234.50" and "0.1" gives "0.10". DecimalFormat rounds half-even by default, so "2.345"
     * gives "2.34".
     */
    private String setPriceText(String amount) {
        if (amount == null || amount.equals("") || amount.equals("null")) {
            return "";
        } else {
            DecimalFormat df = new DecimalFormat(",##0.00");
            BigDecimal val = new BigDecimal(amount);
            String amountText = df.format(val);
            amountText = "" + amountText;
            return amountText;
        }
    }

}
