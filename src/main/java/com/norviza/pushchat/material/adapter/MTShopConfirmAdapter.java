/*
 * Lists the order confirmation by organisation: each row shows one group's organisation name and
 * holds a nested vertical list of that group's materials, drawn by MTShopConfirmItemAdapter.
 * convert builds a new layout manager and inner adapter on every bind and passes it the group's
 * materials through setNewData.
 */
package com.norviza.pushchat.material.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.material.bean.MTShopConfirmBean;

import java.util.List;

public class MTShopConfirmAdapter extends BaseMyRecyclerAdapter<MTShopConfirmBean.ResultdataDTO.DetailsDTO> {


    public MTShopConfirmAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, List<MTShopConfirmBean.ResultdataDTO.DetailsDTO> list, int position) {
        holder.setText(R.id.tvOrgName,list.get(position).getOrgName());

        RecyclerView rcBuyItem=holder.getView(R.id.rcBuyItem);
        rcBuyItem.setLayoutManager(new LinearLayoutManager(context));
        MTShopConfirmItemAdapter adapterItem=new MTShopConfirmItemAdapter(context, R.layout.item_mt_by_shop_confirm_item);
        rcBuyItem.setAdapter(adapterItem);
        adapterItem.setNewData(list.get(position).getMaterials());
    }
}
