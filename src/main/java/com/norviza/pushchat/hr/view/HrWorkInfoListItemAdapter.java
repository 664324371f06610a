/*
 * Binds one line per work experience entry inside an organisation row, showing the entry name
 * followed by ": " and then its count. Tapping the count opens HRBaseItemSearchActivity in mode
 * "3", filtered by the entry's zjcode and its getPk_hrorg organisation key.
 */
package com.norviza.pushchat.hr.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.HRBaseItemSearchActivity;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.hr.model.HrWorkInfoItemBean;

import java.util.List;

public class HrWorkInfoListItemAdapter extends BaseMyRecyclerAdapter<HrWorkInfoItemBean.HrWorkInfoListItemBean> {
    public HrWorkInfoListItemAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<HrWorkInfoItemBean.HrWorkInfoListItemBean> items, final int position) {
        holder.setText(R.id.tv_one_name, items.get(position).getName() + ": ");
        // Prefixing "" turns the count into a string for setText.
        holder.setText(R.id.tv_one_number, "" + items.get(position).getNumber());
        holder.getView(R.id.tv_one_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //state 1人员查询 2学历查询 3经历查询 4资格认证查询
                Intent intent = new Intent(context, HRBaseItemSearchActivity.class);
                // Three extras go to the search screen: zjcode, state and pk_hrorg. The
                // organisation key comes from getPk_hrorg, as in the qualification list.
                intent.putExtra("zjcode", items.get(position).getZjcode());
                intent.putExtra("state", "3");
                intent.putExtra("pk_hrorg",items.get(position).getPk_hrorg());
                context.startActivity(intent);
            }
        });
    }

}
