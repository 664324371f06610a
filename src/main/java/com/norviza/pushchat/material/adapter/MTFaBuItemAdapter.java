/*
 * Binds one material listing card per record, showing name, project, city plus district, price and
 * photo. Tapping the card opens the material detail screen with type "1" and the record's id.
 * Unlike the stock list adapter, it shows no remaining quantity. Rows without a photo URL fall
 * back to the default icon.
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
import com.norviza.pushchat.material.bean.MTFaBuListBean;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.bumptech.glide.Glide;

import java.util.List;

public class MTFaBuItemAdapter extends BaseMyRecyclerAdapter<MTFaBuListBean.ResultdataDTO.RecordsDTO> {


    public MTFaBuItemAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, List<MTFaBuListBean.ResultdataDTO.RecordsDTO> data, int position) {

        holder.setText(R.id.tvMTName,data.get(position).getName());
        holder.setText(R.id.tvOrgName,"项目:"+data.get(position).getOrgName());
        // City and district names are joined directly, with no space or separator between them.
        holder.setText(R.id.tvAddress,"地址:"+data.get(position).getCityName()+data.get(position).getDistrictName());
        holder.setText(R.id.ivMTPrice,"￥"+data.get(position).getPrice());

        LinearLayout llMT = (LinearLayout)holder.getView(R.id.llMT);
        llMT.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                Intent intent = new Intent(context,MTHomeInfoActivity.class);
                intent.putExtra("type","1");
                // The id becomes a String by prefixing an empty string, so the detail screen
                // receives it as a string extra.
                intent.putExtra("ShangId",""+data.get(position).getId());
                context.startActivity(intent);

            }
        });

        ImageView ivPhoto = (ImageView)holder.getView(R.id.ivPhoto);
        // Glide loads the photo URL when there is one; otherwise the default icon is shown again.
        if (!TextUtils.isEmpty(data.get(position).getPhoto())) {

            Glide.with(context).load(data.get(position).getPhoto()).into(ivPhoto);

        } else {
            // Clearing first cancels any load still pending on this recycled ImageView, so an
            // earlier row's photo cannot land over the default icon set next.
            Glide.with(context).clear(ivPhoto);
            ivPhoto.setImageResource(R.drawable.default_icon);
        }


    }
}
