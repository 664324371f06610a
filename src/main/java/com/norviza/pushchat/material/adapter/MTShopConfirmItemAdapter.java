/*
 * Draws one read-only material line of the order confirmation: the name, the prefixed material
 * code, the quantity followed by its unit in parentheses, and the price after a ￥ sign. Values are
 * concatenated as the bean returns them, with no formatting, so buyNum "2.00" with unit "kg" reads
 * "2.00(kg)".
 */
package com.norviza.pushchat.material.adapter;

import android.content.Context;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.material.bean.MTShopConfirmBean;

import java.util.List;

public class MTShopConfirmItemAdapter extends BaseMyRecyclerAdapter<MTShopConfirmBean.ResultdataDTO.DetailsDTO.MaterialsDTO> {


    public MTShopConfirmItemAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, List<MTShopConfirmBean.ResultdataDTO.DetailsDTO.MaterialsDTO> list, int position) {
        holder.setText(R.id.tvMTName,list.get(position).getName());
        holder.setText(R.id.tvMTCode,"物资编码:"+list.get(position).getMaterialCode());
        holder.setText(R.id.tvNum,list.get(position).getBuyNum()+"("+list.get(position).getUnit()+")");
        holder.setText(R.id.tvPrice,"￥"+list.get(position).getPrice());
    }
}
