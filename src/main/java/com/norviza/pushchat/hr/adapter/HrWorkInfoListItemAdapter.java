/*
 * Binds one label-and-count pair of a work info block. Tapping the count opens
 * HRBaseItemSearchActivity with the item's zjcode, a fixed state of "3" and its pk_hrorg.
 * HrWorkInfoListAdapter sets its data, with one such adapter for each outer row.
 */
package com.norviza.pushchat.hr.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.HRBaseItemSearchActivity;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.hr.model.HrWorkInfoItemBean;

import java.util.List;

public class HrWorkInfoListItemAdapter extends BaseMyRecyclerAdapter<HrWorkInfoItemBean.HrWorkInfoListItemBean> {
    public HrWorkInfoListItemAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }
    
    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<HrWorkInfoItemBean.HrWorkInfoListItemBean> items, final int position) {
        // A colon and a space are appended, so a name "A" shows as "A: " in front of its count.
        holder.setText(R.id.tv_one_name, items.get(position).getName()+": ");
        holder.setText(R.id.tv_one_number, "" + items.get(position).getNumber());
        holder.getView(R.id.tv_one_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,HRBaseItemSearchActivity.class);
                intent.putExtra("zjcode",items.get(position).getZjcode());
                // The study list adapter opens the same activity with state "2" and an edu extra
                // instead of zjcode.
                intent.putExtra("state","3");
                intent.putExtra("pk_hrorg",items.get(position).getPk_hrorg());
                context.startActivity(intent);
            }
        });
    }
}
