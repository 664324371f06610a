/*
 * Binds RepeatRelatingResult list entries into rows showing title, call time and order number. A
 * tap is reported to one OnItemClickListener as the row position with the tag "detail". The whole
 * row and its detail button send the same callback, so the listener cannot tell which one was
 * tapped. A listener must be registered before the user taps, since both handlers call it
 * directly.
 */
package com.norviza.pushchat.complaint.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.norviza.pushchat.R;
import com.norviza.pushchat.complaint.model.RepeatRelatingResult;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RepeatRelationListAdapter extends BaseMyRecyclerAdapter<RepeatRelatingResult.DataBean.ListBean> {
    private Context context;
    private ArrayList<RepeatRelatingResult.DataBean.ListBean> complaints = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;
    private String type;

    public RepeatRelationListAdapter(Context context, int layoutResId, String type) {
        super(context, layoutResId);
        this.context = context;
        this.type = type;
    }

    public RepeatRelationListAdapter(Context context, int layoutResId, String type, ArrayList<RepeatRelatingResult.DataBean.ListBean> complaints) {
        super(context, layoutResId);
        this.context = context;
        this.type = type;
        this.complaints = complaints;
    }

    @Override
    public void convert(final BaseMyRecyclerHolder holder, List<RepeatRelatingResult.DataBean.ListBean> toBeAuditData, final int position) {
        // Each bind serializes the item with Gson and writes it at error level under "complaint",
        // so scrolling logs every row again.
        Log.e("complaint", new Gson().toJson(toBeAuditData.get(position)));
        holder.setText(R.id.tv_title,  toBeAuditData.get(position).getTitle());
        holder.setText(R.id.tv_time,  toBeAuditData.get(position).getCallTime());
        holder.setText(R.id.tv_order_num,  toBeAuditData.get(position).getOrderNum());

        RelativeLayout linear_invoice_item = holder.getView(R.id.linear_invoice_item);
        Button btn_detail = holder.getView(R.id.btn_detail);

        // Row and button share the tag "detail" and the position captured at bind time.
        linear_invoice_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mOnItemClickListener.onItemClick(position, "detail");
            }
        });
        btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mOnItemClickListener.onItemClick(position, "detail");
            }
        });
    }

    /**
     * Replaces any earlier listener; only the most recently set one receives taps.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String tag);
    }
}
