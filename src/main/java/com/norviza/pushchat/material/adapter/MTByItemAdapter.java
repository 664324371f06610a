/*
 * Binds one purchase-order card per record, showing organisation, status, order time, total price
 * and the first material's name, code and quantity. Tapping the card opens the order detail screen
 * for that order's code. The typeInOut given to the constructor is forwarded to that screen
 * unchanged for every card.
 */
package com.norviza.pushchat.material.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.material.MTByOrderInfoActivity;
import com.norviza.pushchat.material.bean.MTBuyInBean;
import com.norviza.pushchat.utils.OnMultiClickListener;

import java.util.List;

public class MTByItemAdapter extends BaseMyRecyclerAdapter<MTBuyInBean.ResultdataDTO.RecordsDTO> {


    private int typeInOut;

    public MTByItemAdapter(Context context, int layoutId,int typeInOut) {
        super(context, layoutId);
        this.typeInOut =typeInOut;
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, List<MTBuyInBean.ResultdataDTO.RecordsDTO> data, int position) {

        holder.setText(R.id.tvOrgName,data.get(position).getSaleOrgName());
        holder.setText(R.id.tvState,data.get(position).getOrderStatus());
        // Only the first material of each order is shown, and each record is expected to carry at
        // least one material.
        holder.setText(R.id.tvMTName,data.get(position).getMaterials().get(0).getName());
        holder.setText(R.id.tvCode,data.get(position).getMaterials().get(0).getMaterialCode());
        // Quantity and unit are joined with no separator; for example, 5 and kg give 5kg.
        holder.setText(R.id.tvNumber,data.get(position).getMaterials().get(0).getBuyNum()+data.get(position).getMaterials().get(0).getUnit());
        holder.setText(R.id.tvTime,data.get(position).getOrderTime());
        // The total price gets a yuan sign prefix, and the number itself is not formatted.
        holder.setText(R.id.tvPrice,"￥"+data.get(position).getTotalPrice());


        LinearLayout llBuyIn = (LinearLayout)holder.getView(R.id.llBuyIn);
        llBuyIn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                Intent intent=new Intent (context, MTByOrderInfoActivity.class);
                intent.putExtra("orderCode",data.get(position).getOrderCode());
                // The int is sent as a String extra, so 1 becomes "1" and the detail screen must
                // read it as a string.
                intent.putExtra("typeInOut",""+typeInOut);
                context.startActivity(intent);

            }
        });

    }
}
