/*
 * Binds complaint list items into swipeable rows. Each row shows title, dispatch time and a
 * deadline countdown with a coloured clock icon, plus a selection checkbox and sign and detail
 * buttons. The type string given to every constructor decides whether the checkbox and sign button
 * appear. Each tap is forwarded to one OnItemClickListener as the row position plus a tag. The
 * item's clicked flag only chooses the checkbox image here; this adapter never changes it, so
 * whatever toggles it must also refresh the row.
 */
package com.norviza.pushchat.complaint.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norviza.pushchat.R;
import com.norviza.pushchat.complaint.model.ComplaintListResult;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.utils.TimeUtils;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ComplaintListAdapter extends BaseMyRecyclerAdapter<ComplaintListResult.DataBean.ListBean> {
    private Context context;
    private ArrayList<ComplaintListResult.DataBean.ListBean> complaints = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Compared with "unreimbinv" in convert to choose which row controls show, so it must be
     * non-null by the time rows bind.
     */
    private String type;

    public ComplaintListAdapter(Context context, int layoutResId, String type) {
        super(context, layoutResId);
        this.context = context;
        this.type = type;
    }

    public ComplaintListAdapter(Context context, int layoutResId, String type, ArrayList<ComplaintListResult.DataBean.ListBean> complaints) {
        super(context, layoutResId);
        this.context = context;
        this.type = type;
        this.complaints = complaints;
    }

    @Override
    public void convert(final BaseMyRecyclerHolder holder, List<ComplaintListResult.DataBean.ListBean> toBeAuditData, final int position) {
        Log.e("complaint", new Gson().toJson(toBeAuditData.get(position)));
        holder.setText(R.id.tv_title,  toBeAuditData.get(position).getTitle());
        holder.setText(R.id.tv_time,  toBeAuditData.get(position).getDispatchTime());
        ImageView iv_status = holder.getView(R.id.iv_status);
        //已超过截止时间
        if (toBeAuditData.get(position).getExpirationReminder() < 0) {
            iv_status.setImageResource(R.drawable.clockr);
            // A negative reminder is negated to a positive millisecond count before formatting and
            // then prefixed with "-". For example, -90000000 shows as "-" followed by the
            // day-and-hour text for 90000000 ms.
            holder.setText(R.id.tv_end, "-" + TimeUtils.convertMillisToDayAndHour( -toBeAuditData.get(position).getExpirationReminder()));
            Log.e("getExpirationReminder", - toBeAuditData.get(position).getExpirationReminder() + "=====");
        } else {
            // For a deadline still ahead, the icon depends on the day count from
            // convertMillisToDay. A count of 2 gives clocko. A count of 3 or more always passes
            // the inner test, whose second clause holds for any such value, and gives clockg.
            holder.setText(R.id.tv_end, TimeUtils.convertMillisToDayAndHour( toBeAuditData.get(position).getExpirationReminder()));
            if (TimeUtils.convertMillisToDay( toBeAuditData.get(position).getExpirationReminder()) >= 3) {
                if (TimeUtils.convertMillisToDay( toBeAuditData.get(position).getExpirationReminder()) > 3 || TimeUtils.convertMillisToDay( toBeAuditData.get(position).getExpirationReminder()) < 7) {
                    iv_status.setImageResource(R.drawable.clockg);
                }
            } else {
                iv_status.setImageResource(R.drawable.clocko);
            }
        }


        RelativeLayout linear_invoice_item = holder.getView(R.id.linear_invoice_item);
        ImageView checkbox = holder.getView(R.id.checkbox);
        Button btn_sign = holder.getView(R.id.btn_sign);
        Button btn_detail = holder.getView(R.id.btn_detail);

        SwipeRevealLayout swipeLayout = holder.getView(R.id.swipe_layout);
        FrameLayout deleteLayout = holder.getView(R.id.delete_layout);
        // The image follows the clicked flag on every bind, so a recycled holder never keeps
        // another item's selection.
        if (toBeAuditData.get(position).isClicked()) {
            checkbox.setImageResource(R.drawable.checkbox_selected);
        } else {
            checkbox.setImageResource(R.drawable.checkbox_noselect);
        }
        // Only "unreimbinv" rows show the checkbox and sign button. Drag is locked in both
        // branches, so the swipe layout is never opened by dragging.
        if (type.equals("unreimbinv")) {
            checkbox.setVisibility(View.VISIBLE);
            btn_sign.setVisibility(View.VISIBLE);
            swipeLayout.setLockDrag(true);
        } else {
            swipeLayout.setLockDrag(true);
            checkbox.setVisibility(View.GONE);
            btn_sign.setVisibility(View.GONE);
        }

        // The row body gets an empty listener, so taps on it produce no callback. Only the
        // checkbox, sign and detail buttons report to mOnItemClickListener.
        linear_invoice_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });

        // The three tags are "checkbox", "sign" and "detail", each paired with the position
        // captured at bind time.
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mOnItemClickListener.onItemClick(position, "checkbox");
            }
        });
        btn_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mOnItemClickListener.onItemClick(position, "sign");
            }
        });
        btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mOnItemClickListener.onItemClick(position, "detail");
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String tag);
    }
}
