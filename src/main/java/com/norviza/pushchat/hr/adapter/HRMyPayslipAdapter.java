/*
 * Shows each PayslipInfo as a key and a value in the two text views of item_hr_my_payslip.
 * BaseMyRecyclerAdapter holds the rows, which are set by the constructor or replaced by
 * updateData.
 */
package com.norviza.pushchat.hr.adapter;

import android.content.Context;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.hr.model.PayslipInfo;

import java.util.List;

/**
 * Payslip lines: item name and amount.
 */
public class HRMyPayslipAdapter extends BaseMyRecyclerAdapter<PayslipInfo> {

    public HRMyPayslipAdapter(Context context, List<PayslipInfo> list) {
        super(context, R.layout.item_hr_my_payslip);
        setNewData(list);
    }

    /**
     * Replaces all rows, the same way the constructor sets them first.
     */
    public void updateData(List<PayslipInfo> list) {
        setNewData(list);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, List<PayslipInfo> items, int position) {
        // Each row reads its own entry of items by position, which the base adapter supplies.
        holder.setText(R.id.tv_key, items.get(position).getKey());
        holder.setText(R.id.tv_value, items.get(position).getValue());
    }
}
