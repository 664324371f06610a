/*
 * Lists config categories by name inside FCBaseSearchActivity and turns a tap into that activity's
 * result. The chosen GetConfigReq is returned with RESULT_OK and the activity finishes, so control
 * goes back to the screen that started it for a result.
 */
package com.norviza.pushchat.finance.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.reimbursement.FCBaseSearchActivity;
import com.norviza.pushchat.finance.view.GetConfigReq;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;

import java.util.List;

public class FJBaseSearchAdapter extends BaseMyRecyclerAdapter<GetConfigReq> {

    /**
     * This is the activity hosting the list. Its result and its finish are driven from the row
     * click.
     */
    FCBaseSearchActivity fcBaseSearchActivity;

    public FJBaseSearchAdapter(Context context, int layoutId, FCBaseSearchActivity fcBaseSearchActivity) {
        super(context, layoutId);
        this.fcBaseSearchActivity = fcBaseSearchActivity;
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<GetConfigReq> data, final int position) {
        TextView tvSelectText = (TextView) holder.getView(R.id.tvSelectText);
        tvSelectText.setText(data.get(position).getCategoryName());
        tvSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                // GetConfigReq goes as a Serializable extra. The caller reads the item back under
                // "getConfig".
                mIntent.putExtra("getConfig", data.get(position));
                // The result must be set before finish so that it is delivered when the activity
                // closes.
                fcBaseSearchActivity.setResult(Activity.RESULT_OK, mIntent);
                fcBaseSearchActivity.finish();
            }
        });
    }

}
