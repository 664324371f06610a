/*
 * Binds one line per material of an order detail, showing name, material code, bought quantity
 * with its unit, and price. The rows have no click handling.
 */
package com.norviza.pushchat.material.adapter;

import android.content.Context;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.material.bean.MTOrderInfoBean;

import java.util.List;

public class MTOrderInfoAdapter extends BaseMyRecyclerAdapter<MTOrderInfoBean.ResultdataDTO.MaterialsDTO> {


    public MTOrderInfoAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, List<MTOrderInfoBean.ResultdataDTO.MaterialsDTO> data, int position) {

        holder.setText(R.id.tvMTName,data.get(position).getName());
        holder.setText(R.id.tvMTCode,"物资编码:"+data.get(position).getMaterialCode());
        // Quantity and unit render as, for example, 3 and box giving 3(box).
        holder.setText(R.id.tvNum,data.get(position).getBuyNum()+"("+data.get(position).getUnit()+")");
        // The price gets a yuan sign prefix, and the number itself is not formatted.
        holder.setText(R.id.tvPrice,"￥"+data.get(position).getPrice());

    }
}
