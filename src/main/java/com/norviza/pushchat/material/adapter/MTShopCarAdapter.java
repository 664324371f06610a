/*
 * Binds one cart group per record, showing the organisation name and a nested SlideRecyclerView of
 * that group's materials. Each nested list is driven by a new MTShopCarItemAdapter created on
 * every bind. Every inner adapter receives the TextView passed to this adapter's constructor,
 * along with the whole list of groups and not just its own group.
 */
package com.norviza.pushchat.material.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.material.bean.MTShopCarListBean;
import com.norviza.pushchat.material.view.SlideRecyclerView;

import java.util.List;

public class MTShopCarAdapter extends BaseMyRecyclerAdapter<MTShopCarListBean.ResultdataDTO> {


    private TextView tvMTPrice;

    public MTShopCarAdapter(Context context, int layoutId, TextView tvMTPrice) {
        super(context, layoutId);
        this.tvMTPrice =tvMTPrice;
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, List<MTShopCarListBean.ResultdataDTO> data, int position) {

        holder.setText(R.id.tvOrgName,data.get(position).getOrgName());

        SlideRecyclerView rcBuyItem = (SlideRecyclerView) holder.getView(R.id.rcBuyItem);
        // The layout manager is set on every bind, replacing whichever one the recycled nested
        // list already had.
        rcBuyItem.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // Recycled rows keep their decorations, so the divider is added only when none exists;
        // otherwise dividers would stack on each rebind.
        if (rcBuyItem.getItemDecorationCount() == 0) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_inset));
            rcBuyItem.addItemDecoration(itemDecoration);
        }

        MTShopCarItemAdapter adapter = new MTShopCarItemAdapter(context, R.layout.item_mt_by_shop_car_item,tvMTPrice,data,rcBuyItem);
        rcBuyItem.setAdapter(adapter);

        // The inner list shows only the materials of the group at this position.
        adapter.setNewData(data.get(position).getMaterials());

    }
}
