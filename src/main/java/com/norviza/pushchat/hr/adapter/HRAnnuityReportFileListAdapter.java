/*
 * Shows each file of one annuity report by file name in item_hr_annuity_report_file_list.
 * HrClickListAdapter receives the layout and list, and setmItemClickListener hands the listener to
 * its row click handling.
 */
package com.norviza.pushchat.hr.adapter;

import android.content.Context;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.hr.model.AnnureportfileData;

import java.util.List;

/**
 * The files of one annuity report by name; tapping one tells the listener its position.
 */
public class HRAnnuityReportFileListAdapter extends HrClickListAdapter<AnnureportfileData.ResultdataDTO> {

    public HRAnnuityReportFileListAdapter(Context context, List<AnnureportfileData.ResultdataDTO> list) {
        super(context, R.layout.item_hr_annuity_report_file_list, list);
    }

    public void setmItemClickListener(OnItemClickListener listener) {
        setRowClickListener(listener);
    }

    @Override
    void bind(BaseMyRecyclerHolder holder, AnnureportfileData.ResultdataDTO item) {
        holder.setText(R.id.tv_file_name, item.getFilename());
    }

    /**
     * An empty subtype of OnRowClickListener, so callers name the listener after this adapter
     * while the base class handles it.
     */
    public interface OnItemClickListener extends OnRowClickListener {
    }
}
