/*
 * Binds one bid list row with its bill number, owner organization name, organization name, project
 * name and proname. A click on the row layout calls the listener registered through
 * setOnItemClickListener with the row's position and the tag "item".
 */
package com.norviza.pushchat.toubiao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.toubiao.bean.TouBListBean;

import java.util.ArrayList;
import java.util.List;

public class TBShowListAdapter extends BaseMyRecyclerAdapter<TouBListBean.ResultdataDTO> {

    private OnItemClickListener mOnItemClickListener = null;
    private Context context;
    private String type;
    private ArrayList<TouBListBean.ResultdataDTO> ReimbursementInfos = new ArrayList<>();

    public TBShowListAdapter(Context context, int mLayoutId, String type) {

        super(context, mLayoutId);

        this.context = context;
        this.type = type;
        this.ReimbursementInfos = ReimbursementInfos;
    }

    /**
     * Stores the given list reference as passed, in place of the default empty list.
     */
    public TBShowListAdapter(Context context, int mLayoutId, String type, ArrayList<TouBListBean.ResultdataDTO> reimbursementInfos) {
        super(context, mLayoutId);

        this.context = context;
        this.type = type;
        this.ReimbursementInfos = reimbursementInfos;

    }


    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<TouBListBean.ResultdataDTO> items, final int position) {
        holder.setText(R.id.tvTBNumber, items.get(position).getBillno());
        holder.setText(R.id.tvTBDanWei, items.get(position).getOwnorg_name());
        holder.setText(R.id.tvTBZuZhi, items.get(position).getOrg_name());
        holder.setText(R.id.tvTBZhaoBiao, items.get(position).getR_projname());
        holder.setText(R.id.tvTBGongChen, items.get(position).getProname());

        LinearLayout llTBItem = holder.getView(R.id.llTBItem);
        // Uses the position captured at bind time; a listener must be registered before the first
        // click.
        llTBItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position, "item");
            }
        });


    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    /**
     * Receives the clicked row's position and a tag, which is "item" for every click from this
     * adapter.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String Tag);
    }


}
