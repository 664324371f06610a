/*
 * Binds one row per organisation for the education view, showing the counts from getSsnum and
 * getBknum with getPk_hrorg as the title. Each count is clickable and opens
 * HRBaseItemSearchActivity in mode "2" for that organisation. The edu filter passed is "ss" or
 * "bk" depending on which count was tapped.
 */
package com.norviza.pushchat.hr.view;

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
        // The title uses getPk_hrorg, while toNextActivity keys the search by getHrorgid.
        holder.setText(R.id.tv_name, "" + items.get(position).getPk_hrorg());

        holder.getView(R.id.tv_ss_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "ss" goes with the getSsnum count and "bk" with the getBknum count, so each tap
                // filters by the figure that was tapped.
                toNextActivity(items, position, "ss");
            }
        });
        holder.getView(R.id.tv_bk_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toNextActivity(items, position, "bk");
            }
        });
    }

    /**
     * Puts s under "edu", and convert only ever passes "ss" or "bk". The organisation is read from
     * items at the bound position when the tap happens.
     */
    private void toNextActivity(List<HrStudyInfoListBean.ResultdataBean.DataBean> items, int position, String s) {
        //state 1人员查询 2学历查询 3经历查询 4资格认证查询
        Intent intent = new Intent(context,HRBaseItemSearchActivity.class);
        intent.putExtra("edu",s);
        intent.putExtra("state","2");
        intent.putExtra("pk_hrorg",items.get(position).getHrorgid());
        context.startActivity(intent);
    }
}
