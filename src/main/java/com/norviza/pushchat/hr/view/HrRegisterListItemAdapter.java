/*
 * Binds one line per qualification entry inside an organisation row, showing the entry name
 * followed by ": " and then its count. Tapping the count opens HRBaseItemSearchActivity in mode
 * "4", filtered by the entry's zczycode and its getPk_hrorg organisation key.
 */
package com.norviza.pushchat.hr.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.HRBaseItemSearchActivity;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.hr.model.HrRegisterItemBean;

import java.util.List;

public class HrRegisterListItemAdapter extends BaseMyRecyclerAdapter<HrRegisterItemBean.HrRegisterItemBeanItemBean> {
    public HrRegisterListItemAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<HrRegisterItemBean.HrRegisterItemBeanItemBean> items, final int position) {
        holder.setText(R.id.tv_one_name, items.get(position).getName() + ": ");
        // Prefixing "" turns the count into a string for setText.
        holder.setText(R.id.tv_one_number, "" + items.get(position).getNumber());
        holder.getView(R.id.tv_one_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //state 1人员查询 2学历查询 3经历查询 4资格认证查询
                Intent intent = new Intent(context, HRBaseItemSearchActivity.class);
                // Three extras go to the search screen: zczycode, state and pk_hrorg. Unlike the
                // people and education lists, this list takes the organisation key from
                // getPk_hrorg rather than getHrorgid.
                intent.putExtra("zczycode", items.get(position).getZczycode());
                intent.putExtra("state", "4");
                intent.putExtra("pk_hrorg", items.get(position).getPk_hrorg());
                context.startActivity(intent);
            }
        });
    }

}
