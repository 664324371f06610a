/*
 * Binds one row per organization, with the organization name as a header above a nested vertical
 * list. HrRegisterListItemAdapter fills that list from the organization's getData items.
 */
package com.norviza.pushchat.hr.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.hr.model.HrRegisterItemBean;

import java.util.List;

public class HrRegisterListAdapter extends BaseMyRecyclerAdapter<HrRegisterItemBean> {


    public HrRegisterListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, List<HrRegisterItemBean> items, final int position) {

        RecyclerView rc_item = (RecyclerView) holder.getView(R.id.rc_item_info);

        // A new layout manager and child adapter are created on every bind, so a recycled row
        // never keeps the child adapter of the organization it showed before.
        rc_item.setLayoutManager(new LinearLayoutManager(context));

        HrRegisterListItemAdapter mTabInfoAdapter = new HrRegisterListItemAdapter(context,R.layout.item_hr_work_info_list_item);

        rc_item.setAdapter(mTabInfoAdapter);

        // Turning off focus for the nested list keeps it from taking focus inside the outer row.
        rc_item.setFocusable(false);
        rc_item.setFocusableInTouchMode(false);

        mTabInfoAdapter.setNewData(items.get(position).getData());
        holder.setText(R.id.tv_name,items.get(position).getOrgname()+"");





    }

}
