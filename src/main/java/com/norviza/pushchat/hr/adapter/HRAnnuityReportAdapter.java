/*
 * Shows each annuity report type's name in item_hr_annuity_report. HrClickListAdapter receives the
 * row layout and the list. bind fills one row, and setmItemClickListener hands the listener to the
 * base class's row click handling.
 */
package com.norviza.pushchat.hr.adapter;

import android.content.Context;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.hr.model.AnnurePortData;

import java.util.List;

/**
 * Annuity report types; tapping one tells the listener its position.
 */
public class HRAnnuityReportAdapter extends HrClickListAdapter<AnnurePortData.ResultdataDTO.ReporttypeDTO> {

    public HRAnnuityReportAdapter(Context context, List<AnnurePortData.ResultdataDTO.ReporttypeDTO> list) {
        super(context, R.layout.item_hr_annuity_report, list);
    }

    public void setmItemClickListener(OnItemClickListener listener) {
        setRowClickListener(listener);
    }

    @Override
    void bind(BaseMyRecyclerHolder holder, AnnurePortData.ResultdataDTO.ReporttypeDTO item) {
        holder.setText(R.id.tv_name, item.getName());
    }

    /**
     * An empty subtype of OnRowClickListener, so callers name the listener after this adapter
     * while the base class handles it.
     */
    public interface OnItemClickListener extends OnRowClickListener {
    }
}
