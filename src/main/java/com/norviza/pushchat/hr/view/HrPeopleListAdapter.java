/*
 * Binds one row per HR organisation, showing its male, female and total headcounts with the value
 * from getPk_hrorg as the row title. Each of the three counts is clickable and opens
 * HRBaseItemSearchActivity for that row's organisation. The sex filter passed is "" for the total,
 * "male" for men or "female" for women.
 */
package com.norviza.pushchat.hr.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.HRBaseItemSearchActivity;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.hr.model.HrPeopleListBean;

import java.util.List;

public class HrPeopleListAdapter extends BaseMyRecyclerAdapter<HrPeopleListBean.ResultdataBean.DataBean> {
    public HrPeopleListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<HrPeopleListBean.ResultdataBean.DataBean> items, final int position) {
        // Prefixing "" turns each value into a string, and a null object value shows as the text
        // "null".
        holder.setText(R.id.tv_man_number, "" + items.get(position).getMale());
        holder.setText(R.id.tv_woman_number, "" + items.get(position).getFemale());
        holder.setText(R.id.tv_all_number, "" + items.get(position).getTotalcount());
        // The title comes from getPk_hrorg, while the search screen is keyed by getHrorgid in
        // toNextActivity, so the two fields need not match.
        holder.setText(R.id.tv_name, "" + items.get(position).getPk_hrorg());
        //全部
        holder.getView(R.id.tv_all_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toNextActivity(items, position, "");
            }
        });
        //男
        holder.getView(R.id.tv_man_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toNextActivity(items, position, "male");
            }
        });
        //女
        holder.getView(R.id.tv_woman_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toNextActivity(items, position, "female");
            }
        });
    }

    /**
     * Opens the search screen in mode "1" for the organisation at position. The sex value is
     * passed through as given, and an empty string stands for all staff.
     */
    private void toNextActivity(List<HrPeopleListBean.ResultdataBean.DataBean> items, int position, String sex) {
        //state 1人员查询 2学历查询 3经历查询 4资格认证查询
        Intent intent = new Intent(context, HRBaseItemSearchActivity.class);
        intent.putExtra("sex", sex);
        // The extra is named pk_hrorg but carries getHrorgid, which is the key the search screen
        // receives.
        intent.putExtra("pk_hrorg", items.get(position).getHrorgid());
        intent.putExtra("state", "1");
        context.startActivity(intent);
    }
}
