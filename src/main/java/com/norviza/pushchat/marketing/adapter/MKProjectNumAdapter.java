/*
 * Shows one row per ProjectNumBean with its name and its count followed by "个". Tapping a row
 * opens MKProjectInfoListActivity for that entry. The row's infoList is stored on the
 * UAApplication object rather than in the intent, and only the name travels in the bundle.
 */
package com.norviza.pushchat.marketing.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.marketing.MKProjectInfoListActivity;
import com.norviza.pushchat.marketing.model.ProjectNumBean;

import java.util.List;

/*项目数量列表*/
public class MKProjectNumAdapter extends BaseMyRecyclerAdapter<ProjectNumBean> {


    public MKProjectNumAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<ProjectNumBean> items, final int position) {
        TextView tvName = holder.getView(R.id.tvMkName);
        RelativeLayout rL = holder.getView(R.id.rlMKItem);
        tvName.setText(items.get(position).getName());
        TextView tvNum = holder.getView(R.id.tvMkNum);

        tvNum.setText(items.get(position).getNum() + "个");
        // The list is stored before the activity is started, so it is already in place when the
        // new screen opens. Each tap overwrites the list stored by an earlier tap.
        rL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存infoList
                ((UAApplication) context.getApplicationContext()).setInfoList(items.get(position).getInfoList());

                //跳转项目列表
                Intent intent = new Intent(context, MKProjectInfoListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", items.get(position).getName());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

}
