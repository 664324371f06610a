/*
 * Binds one organisation block of work info: the organisation name and a nested list of its items.
 * Each bind creates a fresh HrWorkInfoListItemAdapter for the inner RecyclerView and gives it the
 * bean's data list, so a recycled row never shows the previous block's items.
 */
package com.norviza.pushchat.hr.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.hr.model.HrWorkInfoItemBean;

import java.util.List;

public class HrWorkInfoListAdapter extends BaseMyRecyclerAdapter<HrWorkInfoItemBean> {
    public HrWorkInfoListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<HrWorkInfoItemBean> list, final int position) {
        RecyclerView rcItemInfo = (RecyclerView) holder.getView(R.id.rc_item_info);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rcItemInfo.setLayoutManager(manager);
        final HrWorkInfoListItemAdapter adapter = new HrWorkInfoListItemAdapter(context, R.layout.item_hr_work_info_list_item);
        rcItemInfo.setAdapter(adapter);
        // The inner list is made non-focusable in both modes, so binding it cannot pull focus away
        // from the outer list.
        rcItemInfo.setFocusable(false);
        rcItemInfo.setFocusableInTouchMode(false);
        adapter.setNewData(list.get(position).getData());
        // Prefixing with "" shows a null organisation name as the text "null".
        holder.setText(R.id.tv_name, "" + list.get(position).getOrgname());
    }

}
