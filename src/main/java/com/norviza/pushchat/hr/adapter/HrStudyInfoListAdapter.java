/*
 * Binds per-organisation study counts, with two numbers per row, and each number opens
 * HRBaseItemSearchActivity for that organisation. Both click handlers go through toNextActivity
 * and differ only in the edu extra, "ss" or "bk". The state extra is always "2", and pk_hrorg
 * comes from the row's hrorgid.
 */
package com.norviza.pushchat.hr.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.HRBaseItemSearchActivity;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.hr.model.HrStudyInfoListBean;

import java.util.List;

public class HrStudyInfoListAdapter extends BaseMyRecyclerAdapter<HrStudyInfoListBean.ResultdataBean.DataBean> {
    public HrStudyInfoListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<HrStudyInfoListBean.ResultdataBean.DataBean> items, final int position) {
        holder.setText(R.id.tv_ss_number, "" + items.get(position).getSsnum());
        holder.setText(R.id.tv_bk_number, "" + items.get(position).getBknum());
        // The label is taken from getPk_hrorg, while toNextActivity keys the search by getHrorgid.
        holder.setText(R.id.tv_name, "" + items.get(position).getPk_hrorg());

        holder.getView(R.id.tv_ss_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNextActivity(items, position, "ss");
            }
        });
        holder.getView(R.id.tv_bk_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNextActivity(items, position, "bk");
            }
        });
    }

    /**
     * The work info item adapter opens the same activity with state "3" and a zjcode in place of
     * edu.
     */
    private void toNextActivity(List<HrStudyInfoListBean.ResultdataBean.DataBean> items, int position, String type) {
        Intent intent = new Intent(context, HRBaseItemSearchActivity.class);
        intent.putExtra("edu", type);
        intent.putExtra("state", "2");
        intent.putExtra("pk_hrorg", items.get(position).getHrorgid());
        context.startActivity(intent);
    }
}
