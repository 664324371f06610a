/*
 * Renders a checkable list of GetConfigReq items, each showing its category name and a checked or
 * unchecked icon. Selection state lives on the items themselves through isClicked, so it survives
 * row recycling and can be read back from the list.
 */
package com.norviza.pushchat.marketing.adapter;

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

import java.util.List;

/**
 * 选择框
 */

public class MKSelectZuAdapter extends BaseMyRecyclerAdapter<GetConfigReq> {
    private Dialog dialog;

    public MKSelectZuAdapter(Context context, int layoutResId, Dialog dialog) {
        super(context, layoutResId);
        this.dialog = dialog;
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<GetConfigReq> items, final int position) {
        TextView tvDate = holder.getView(R.id.tvSelectText);
        RelativeLayout rL = holder.getView(R.id.RLSelectZu);
        final ImageView imageView = holder.getView(R.id.checkbox);
        tvDate.setText(items.get(position).getCategoryName());
        if (items.get(position).isClicked()) {
            imageView.setImageResource(R.drawable.ic_table_d);
        } else {
            imageView.setImageResource(R.drawable.ic_table_u);
        }

        /*点击切换选中状态*/
        rL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Flips the item's flag, then notifyItemChanged rebinds just that row so convert
               // redraws its icon. Without that call the image would keep its old state until the
               // row is rebound for another reason.
               if(!items.get(position).isClicked()){
                   items.get(position).setClicked(true);
               }else {
                   items.get(position).setClicked(false);
               }
                notifyItemChanged(position);
            }
        });
    }
}
