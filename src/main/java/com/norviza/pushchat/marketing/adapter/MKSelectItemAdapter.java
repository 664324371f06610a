/*
 * Lists DataBean names for SelectZuActivity. Tapping a name returns that bean directly as the
 * activity's result.
 */
package com.norviza.pushchat.marketing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.model.DataBean;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.marketing.SelectZuActivity;

import java.util.List;

/**
 * 选择区
 */

public class MKSelectItemAdapter extends BaseMyRecyclerAdapter<DataBean> {
    private SelectZuActivity selectUnitActivity;

    public MKSelectItemAdapter(Context context, int layoutResId, SelectZuActivity selectUnitActivity) {
        super(context, layoutResId);
        this.selectUnitActivity= selectUnitActivity;
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<DataBean> items, final int position) {
        TextView tvDate = holder.getView(R.id.tvSelectText);
        tvDate.setText(items.get(position).getName());


        // Returns the bean under "name" with RESULT_OK and closes the activity. This is the same
        // extra key the tree's leaf path uses, but this path does not update the "selectUnitList1"
        // cache that the leaf path writes.
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("name", items.get(position));
                selectUnitActivity.setResult(Activity.RESULT_OK, intent);
                selectUnitActivity.finish();
            }
        });
    }
}
