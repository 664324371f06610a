/*
 * Binds the legend rows of a pie chart, where each row's label and swatch use the item's color
 * string when isCheck is 1 and gray otherwise. A tap flips isCheck on the item itself, recolors
 * the two views directly instead of rebinding, and passes the position to mListener.
 * setOnItemHrClickListener must be called before any tap, because the click handler calls
 * mListener without checking it.
 */
package com.norviza.pushchat.hr.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.hr.model.TestEntity;

import java.util.List;

public class HrItemPieChartAdapter extends BaseMyRecyclerAdapter<TestEntity> {

    public HrItemPieChartAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, List<TestEntity> items, final int position) {
        final TextView textView = (TextView) holder.getView(R.id.iv_item_pie_name);
        final ImageView imageView = (ImageView) holder.getView(R.id.iv_item_pie_chart);


        textView.setText(items.get(position).getDescription());
        // Color.parseColor accepts strings such as "#FF8800" and throws IllegalArgumentException
        // on a malformed one.
        int boundColor = items.get(position).getIsCheck() == 1 ? Color.parseColor(items.get(position).getColor()) : Color.GRAY;
        textView.setTextColor(boundColor);
        imageView.setBackgroundColor(boundColor);

        holder.getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item flag and the view colors are changed together here, so a later rebind
                // shows the same state.
                if (items.get(position).getIsCheck()==1) {
                    items.get(position).setIsCheck(0);
                    textView.setTextColor(Color.GRAY);
                    imageView.setBackgroundColor(Color.GRAY);
                } else {
                    textView.setTextColor(Color.parseColor(items.get(position).getColor()));
                    imageView.setBackgroundColor(Color.parseColor(items.get(position).getColor()));
                    items.get(position).setIsCheck(1);
                }
                mListener.onItemClick(position);
            }
        });
    }

    private OnItemHrClickListener mListener;

    public void setOnItemHrClickListener(OnItemHrClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Callback told which legend position was toggled, after the item's isCheck has already been
     * flipped.
     */
    public interface OnItemHrClickListener {
        void onItemClick(int position);
    }
}
