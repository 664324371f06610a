/*
 * Shows each report of one annuity type, with its headline and creation date, in
 * item_hr_annuity_report_file. HrClickListAdapter receives the layout and list, and
 * setmItemClickListener passes the listener to its row click handling.
 */
package com.norviza.pushchat.hr.adapter;

import android.content.Context;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.hr.model.AnnureportdetailData;

import java.util.List;

/**
 * The reports of one annuity type: headline and date; tapping one tells the listener its position.
 */
public class HRAnnuityReportFileAdapter extends HrClickListAdapter<AnnureportdetailData.ResultdataDTO> {

    public HRAnnuityReportFileAdapter(Context context, List<AnnureportdetailData.ResultdataDTO> list) {
        super(context, R.layout.item_hr_annuity_report_file, list);
    }

    public void setmItemClickListener(OnItemClickListener listener) {
        setRowClickListener(listener);
    }

    @Override
    void bind(BaseMyRecyclerHolder holder, AnnureportdetailData.ResultdataDTO item) {
        holder.setText(R.id.tv_headline, item.getHeadline());
        // The date is shown as the server sent it, without formatting.
        holder.setText(R.id.tv_date, item.getCreatedate());
    }

    /**
     * An empty subtype of OnRowClickListener, so callers name the listener after this adapter.
     */
    public interface OnItemClickListener extends OnRowClickListener {
    }
}
