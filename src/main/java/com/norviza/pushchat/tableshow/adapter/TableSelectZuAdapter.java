/*
 * Binds grouping options as checkable rows where each tap toggles only that row, so several can be
 * checked at once. The option named "财务组织" is fixed. It always shows the extra vShowCont marker,
 * and a tap keeps it checked and shows a toast instead of unchecking it.
 */
package com.norviza.pushchat.tableshow.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.view.GetConfigReq;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.utils.ToastUtil;

import java.util.List;

public class TableSelectZuAdapter extends BaseMyRecyclerAdapter<GetConfigReq> {
    private Dialog dialog;

    public TableSelectZuAdapter(Context context, int layoutId, Dialog dialog) {
        super(context, layoutId);
        this.dialog = dialog;
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<GetConfigReq> items, final int position) {
        TextView tSelectText = holder.getView(R.id.tvSelectText);
        RelativeLayout rlSelectZu = holder.getView(R.id.RLSelectZu);
        ImageView checkbox = holder.getView(R.id.checkbox);
        View vShowCont = holder.getView(R.id.vShowCont);


        tSelectText.setText(items.get(position).getCategoryName());

        if (items.get(position).isClicked()) {
            checkbox.setImageResource(R.drawable.ic_table_d);
        } else {
            checkbox.setImageResource(R.drawable.ic_table_u);
        }
        // getCategoryName() is dereferenced here and in the click handler, so every option needs a
        // non-null name.
        if(items.get(position).getCategoryName().equals("财务组织")){
            vShowCont.setVisibility(View.VISIBLE);
        }else{
            vShowCont.setVisibility(View.GONE);
        }

        // A tap changes only this item's flag and redraws only this position with
        // notifyItemChanged. Other rows keep their state, unlike the single-choice adapter, which
        // clears them.
        rlSelectZu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(items.get(position).getCategoryName().equals("财务组织")){
                    items.get(position).setClicked(true);
                    ToastUtil.showToast(context, "该分组类型不可取消");
                }else if (!items.get(position).isClicked()) {
                    items.get(position).setClicked(true);
                } else {
                    items.get(position).setClicked(false);
                }
                notifyItemChanged(position);
            }
        });
    }
}
