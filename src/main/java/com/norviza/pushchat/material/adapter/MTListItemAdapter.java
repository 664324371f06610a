/*
 * Binds one material listing card per record, showing name, project, remaining stock with unit,
 * city plus district, price and photo. Tapping the card opens the material detail screen with type
 * "0" and the record's id. The published-list adapter opens the same screen with type "1" instead.
 * Rows without a photo URL fall back to the default icon.
 */
package com.norviza.pushchat.material.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.material.MTHomeInfoActivity;
import com.norviza.pushchat.material.bean.MTListBean;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.bumptech.glide.Glide;

import java.util.List;

public class MTListItemAdapter extends BaseMyRecyclerAdapter<MTListBean.ResultdataDTO.RecordsDTO>{

    public MTListItemAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, List<MTListBean.ResultdataDTO.RecordsDTO> data, int position) {

        holder.setText(R.id.tvMTName,data.get(position).getName());
        holder.setText(R.id.tvOrgName,"项目:"+data.get(position).getOrgName());
        // Stock is shown with its unit in brackets; for example, 120 and kg give 120(kg).
        holder.setText(R.id.tvKuCun,data.get(position).getRemainingNum()+"("+data.get(position).getUnit()+")");
        // City and district names are joined with no separator between them.
        holder.setText(R.id.tvAddress,"地址:"+data.get(position).getCityName()+data.get(position).getDistrictName());
        holder.setText(R.id.ivMTPrice,"￥"+data.get(position).getPrice());

        LinearLayout llMT = (LinearLayout)holder.getView(R.id.llMT);
        llMT.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                Intent intent = new Intent(context,MTHomeInfoActivity.class);
                intent.putExtra("type","0");
                // The id is sent as a string extra, built by prefixing an empty string.
                intent.putExtra("ShangId",""+data.get(position).getId());
                context.startActivity(intent);
            }
        });

        ImageView ivPhoto = (ImageView)holder.getView(R.id.ivPhoto);

        // Glide loads the photo URL when there is one; otherwise the default icon is shown again.
        if (!TextUtils.isEmpty(data.get(position).getPhoto())) {

            Glide.with(context).load(data.get(position).getPhoto()).into(ivPhoto);

        } else {
            Glide.with(context).clear(ivPhoto);
            // The clear call above cancels any request still pending on this recycled view, so an
            // older photo cannot replace this icon.
            ivPhoto.setImageResource(R.drawable.default_icon);
        }

    }
}
