/*
 * Binds an order's handling records into rows showing time, operator name, result, unit and user.
 * Each record's updateTime is an ISO-8601 string with milliseconds and an offset. sdf parses it
 * and sf2 reformats it as a plain date-time in the device's default time zone. Both formatters are
 * per-instance fields set up in the initializer block and are used only from convert.
 */
package com.norviza.pushchat.complaint.adapter;

import android.content.Context;

import com.norviza.pushchat.R;
import com.norviza.pushchat.complaint.model.OrderDetailResult;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class HandleRecodeListAdapter extends BaseMyRecyclerAdapter<OrderDetailResult.DataBean.OrderRecordBean> {
    private Context context;
    private ArrayList<OrderDetailResult.DataBean.OrderRecordBean> complaints = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;
    private String type;

    public HandleRecodeListAdapter(Context context, int layoutResId, String type) {
        super(context, layoutResId);
        this.context = context;
        this.type = type;
    }

    public HandleRecodeListAdapter(Context context, int layoutResId, String type, ArrayList<OrderDetailResult.DataBean.OrderRecordBean> complaints) {
        super(context, layoutResId);
        this.context = context;
        this.type = type;
        this.complaints = complaints;
    }
    /**
     * sf2 has no zone of its own, so it prints in the default zone. An instant at 02:30:00 UTC
     * prints as 10:30:00 on a UTC+8 device.
     */
    private SimpleDateFormat sf2;
    /**
     * XXX reads the offset from the text itself, such as Z or +08:00, and that offset fixes the
     * parsed instant.
     */
    private SimpleDateFormat sdf;
    {
        sf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

        //接口时间是 UTC 格式
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

    }

    @Override
    public void convert(final BaseMyRecyclerHolder holder, List<OrderDetailResult.DataBean.OrderRecordBean> orderRecordBeans, final int position) {

        // A null or malformed updateTime is caught here. tv_time is then cleared so the
        // holder does not keep an earlier record's time.
        try {
            //UTC 时间转到 Date 日期格式
            Date d = sdf.parse(orderRecordBeans.get(position).getUpdateTime());
            holder.setText(R.id.tv_time, sf2.format(d));
        } catch (Exception e) {
            holder.setText(R.id.tv_time, "");
            e.printStackTrace();
        }

        // The remaining fields are copied into their views unformatted. Each bind overwrites them,
        // so recycled holders show only the current record.
        holder.setText(R.id.tv_name,  orderRecordBeans.get(position).getOperationName());
        holder.setText(R.id.tv_result,  orderRecordBeans.get(position).getResult());
        holder.setText(R.id.tv_unit,  orderRecordBeans.get(position).getUnit());
        holder.setText(R.id.tv_user,  orderRecordBeans.get(position).getUserName());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String tag);
    }
}
