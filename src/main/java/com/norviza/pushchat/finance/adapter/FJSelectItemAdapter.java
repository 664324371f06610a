/*
 * Lists DataBean names inside SelectUnitActivity. A tap returns the chosen bean with RESULT_OK and
 * finishes that activity, handing control back to the screen that started it for a result.
 */
package com.norviza.pushchat.finance.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.model.DataBean;
import com.norviza.pushchat.finance.reimbursement.SelectUnitActivity;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;

import java.util.List;

public class FJSelectItemAdapter extends BaseMyRecyclerAdapter<DataBean> {

    /**
     * This is the hosting activity, whose result and finish the row click drives.
     */
    private SelectUnitActivity selectUnitActivity;

    public FJSelectItemAdapter(Context context, int layoutId, SelectUnitActivity selectUnitActivity) {
        super(context, layoutId);
        this.selectUnitActivity = selectUnitActivity;
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<DataBean> data, final int position) {
        TextView tvSelectText = (TextView) holder.getView(R.id.tvSelectText);
        tvSelectText.setText(data.get(position).getName());
        tvSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                // Despite the key "name", the whole bean is passed, as a Serializable extra.
                mIntent.putExtra("name", data.get(position));
                // The result is set before finish so it travels back when the activity closes.
                selectUnitActivity.setResult(Activity.RESULT_OK, mIntent);
                selectUnitActivity.finish();
            }
        });
    }

}
