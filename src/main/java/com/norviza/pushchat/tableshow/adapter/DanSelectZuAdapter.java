/*
 * Binds a list of GetConfigReq options as rows with a name and a check image. Once a row is
 * tapped, exactly one option is checked. The click handler rewrites the clicked flag on every item
 * of the bound list. The selection therefore lives in the item objects, which are shared with
 * whoever owns the list.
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

import java.util.List;

public class DanSelectZuAdapter extends BaseMyRecyclerAdapter<GetConfigReq> {
    private Dialog dialog;

    public DanSelectZuAdapter(Context context, int layoutId, Dialog dialog) {
        super(context, layoutId);
        this.dialog = dialog;
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<GetConfigReq> items, final int position) {
        TextView tSelectText = holder.getView(R.id.tvSelectText);
        RelativeLayout rlSelectZu = holder.getView(R.id.RLSelectZu);
        ImageView checkbox = holder.getView(R.id.checkbox);

        tSelectText.setText(items.get(position).getCategoryName());

        // The image is chosen from the item's flag on every bind, so a recycled row never keeps
        // another item's check mark.
        if (items.get(position).isClicked()) {
            checkbox.setImageResource(R.drawable.ic_table_d);
        } else {
            checkbox.setImageResource(R.drawable.ic_table_u);
        }

        rlSelectZu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the tapped index and clears all others. For example, tapping index 2 in a
                // list of four leaves only item 2 checked. The full notifyDataSetChanged is needed
                // because the previously checked row, wherever it is, must redraw too.
                for (int i = 0; i < items.size(); i++) {
                    if (i == position) {
                        items.get(i).setClicked(true);
                    } else {
                        items.get(i).setClicked(false);
                    }
                }
                notifyDataSetChanged();
            }
        });

    }
}
