/*
 * Binds an order detail's file entries into list rows and forwards button taps to one listener.
 * Each row shows the file's name. Taps on its detail and preview buttons become a single callback
 * that carries the row position and an action tag. The listener must be registered through
 * setOnItemClickListener before the user taps, because both handlers call it directly.
 */
package com.norviza.pushchat.complaint.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.norviza.pushchat.R;
import com.norviza.pushchat.complaint.model.OrderDetailResult;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ComplaintFileListAdapter extends BaseMyRecyclerAdapter<OrderDetailResult.DataBean.OrderFileListBean> {
    private Context context;
    private ArrayList<OrderDetailResult.DataBean.OrderFileListBean> complaints = new ArrayList<>();
    /**
     * Receives every button tap from convert and holds null until setOnItemClickListener assigns
     * it.
     */
    private OnItemClickListener mOnItemClickListener = null;
    private String type;

    public ComplaintFileListAdapter(Context context, int layoutResId, String type) {
        super(context, layoutResId);
        this.context = context;
        this.type = type;
    }

    public ComplaintFileListAdapter(Context context, int layoutResId, ArrayList<OrderDetailResult.DataBean.OrderFileListBean> complaints) {
        super(context, layoutResId);
        this.context = context;
        this.complaints = complaints;
    }

    /**
     * Before filling the row, this writes the item as JSON to the error log under the "complaint"
     * tag. Because position is captured as final, each button reports the position the row had
     * when it was bound.
     */
    @Override
    public void convert(final BaseMyRecyclerHolder holder, List<OrderDetailResult.DataBean.OrderFileListBean> toBeAuditData, final int position) {
        Log.e("complaint", new Gson().toJson(toBeAuditData.get(position)));
        holder.setText(R.id.tv_file_name,  toBeAuditData.get(position).getFileName());
        Button btn_detail = holder.getView(R.id.btn_detail);
        Button btn_preview = holder.getView(R.id.btn_preview);

        btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mOnItemClickListener.onItemClick(position, "detail");
            }
        });
        btn_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mOnItemClickListener.onItemClick(position, "preview");
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * This adapter passes "detail" or "preview" as tag, so one callback can tell the two buttons
     * apart.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String tag);
    }
}
