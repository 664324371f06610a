/*
 * Outer list for the qualification view. Each row shows an organisation name and hosts a nested
 * vertical RecyclerView, whose HrRegisterListItemAdapter lists that organisation's entries from
 * getData.
 */
package com.norviza.pushchat.hr.view;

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
        RecyclerView recyclerView = holder.getView(R.id.rc_item_info);
        // A fresh layout manager and adapter are made on every bind, so a recycled row never keeps
        // the previous organisation's inner adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        HrRegisterListItemAdapter adapter = new HrRegisterListItemAdapter(context, R.layout.item_hr_work_info_list_item);
        recyclerView.setAdapter(adapter);
        //内层列表不获取焦点
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);

        // Fills the new inner adapter with the entries of this position only. An empty list leaves
        // the inner view blank.
        adapter.setNewData(items.get(position).getData());
        holder.setText(R.id.tv_name, "" + items.get(position).getOrgname());
    }
}
