/*
 * Binds one person row of the nested staff list, showing the name; tapping the row opens
 * HRStaffPeopleInfoActivity with the person's pk_num. The outer staff adapter fills it through
 * setNewData, either with people built from the bean's maps or with all pages loaded so far.
 */
package com.norviza.pushchat.hr.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.HRStaffPeopleInfoActivity;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.hr.model.HrStaffPeopleItemBean;

import java.util.List;

public class HrStaffInfoListItemTwoAdapter extends BaseMyRecyclerAdapter<HrStaffPeopleItemBean> {
    public HrStaffInfoListItemTwoAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<HrStaffPeopleItemBean> items, final int position) {
        holder.setText(R.id.tv_name, items.get(position).getName());
        RelativeLayout rlStaffItem = (RelativeLayout) holder.getView(R.id.rl_staff_item);
        rlStaffItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, HRStaffPeopleInfoActivity.class);
                // The detail screen reads its person from the "pk_num" extra; the search list
                // adapter sends the same key, taken from a different bean field.
                intent.putExtra("pk_num",items.get(position).getPk_num());
                context.startActivity(intent);
            }
        });
    }
}
