/*
 * Shows one scoring line per row: its mark text and, trimmed, either its vir value in mode "1" or
 * its score in any other mode, matching the field that the parent row sums.
 */
package com.norviza.pushchat.toubiao.adapter;

import android.content.Context;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.toubiao.bean.TouBItemBean;

import java.util.ArrayList;
import java.util.List;

public class TBShowItmOneAdapter extends BaseMyRecyclerAdapter<TouBItemBean.ResultdataDTO.ListDTO> {
    

    private ArrayList<TouBItemBean.ResultdataDTO.ListDTO> ReimbursementInfos = new ArrayList<>();

    private String type;
    private Context context;

    public TBShowItmOneAdapter(Context context, int mLayoutId, String type) {

        super(context, mLayoutId);

        this.context = context;
        this.type=type;
    }



    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<TouBItemBean.ResultdataDTO.ListDTO> items, final int position) {
        holder.setText(R.id.tvOneName, items.get(position).getMark());
        // type must be non-null here; it selects the same field that TBShowItmAdapter adds into
        // its total.
        if (type.equals("1")){
            holder.setText(R.id.tvOneFen, items.get(position).getVir().trim());
        }else {
            holder.setText(R.id.tvOneFen, items.get(position).getScore().trim());
        }
    }




}
