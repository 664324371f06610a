/*
 * Binds each scoring section on the detail screen: its name, a nested list of score rows through
 * TBShowItmOneInfoAdapter, a divider and an attachment button. type is passed through to each
 * child adapter, where it decides between editable and read-only rows. The attachment button
 * either downloads the section's file or shows a toast when there is none.
 */
package com.norviza.pushchat.toubiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.toubiao.bean.TouBItemInfoBean;
import com.norviza.pushchat.utils.DownLoadUtils;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.ToastUtil;

import java.util.List;

public class TBShowItmInfoAdapter extends BaseMyRecyclerAdapter<TouBItemInfoBean.ResultdataDTO.DataDTO> {

    private OnItemClickListener mOnItemClickListener = null;
    private Context context;
    /**
     * Overwritten on every bind, so it holds only the child adapter of the section bound last.
     */
    private TBShowItmOneInfoAdapter tbShowListAdapter;
    private String type;


    /**
     * Leaves type null; the three-argument constructor is the one that supplies the mode that the
     * child rows read.
     */
    public TBShowItmInfoAdapter(Context context, int mLayoutId) {

        super(context, mLayoutId);

        this.context = context;
    }

    public TBShowItmInfoAdapter(Context context, int mLayoutId, String type) {

        super(context, mLayoutId);

        this.context = context;
        this.type = type;
    }


    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<TouBItemInfoBean.ResultdataDTO.DataDTO> items, final int position) {
        holder.setText(R.id.tvBName, items.get(position).getName());

        RecyclerView recyclerView = holder.getView(R.id.rcItem);

        View vDonw = holder.getView(R.id.vDonw);
        // The divider is hidden only under the last section.
        if (position == (items.size() - 1)) {
            vDonw.setVisibility(View.GONE);
        } else {
            vDonw.setVisibility(View.VISIBLE);
        }


        Button btnFuJ = holder.getView(R.id.btnFuJ);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Auto-measure lets the nested list size itself to its rows inside the outer row.
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        tbShowListAdapter = new TBShowItmOneInfoAdapter(context, R.layout.item_toub_show_info_one,type);

        recyclerView.setAdapter(tbShowListAdapter);

        tbShowListAdapter.setNewData(items.get(position).getList());

        btnFuJ.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String fujian = items.get(position).getFile();

                // An empty string or the literal text "null" both count as no attachment.
                if (fujian.equals("") || fujian.equals("null")) {

                    ToastUtil.showToast(context, "暂无附件");
                } else {
                    DownLoadUtils downLoadUtils = new DownLoadUtils();
                    // The context is cast to Activity, so this adapter must be built with an
                    // Activity. The section name and 1 go to the download helper along with the
                    // file.
                    downLoadUtils.downTouB((Activity) context, fujian, items.get(position).getName(), 1);
                }
            }
        });


    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(int position, String Tag);
    }


}
