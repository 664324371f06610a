/*
 * Binds each GetFindBean into a recycler row with its module's subject title and icon. Glide loads
 * the icon from a URL built by HttpUtils_cookie.serverUrl. Tapping the add icon hands the item to
 * the hosting NewMainTableActivity through changeDate, then removes that row from this adapter.
 */
package com.norviza.pushchat.subject.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.subject.NewMainTableActivity;
import com.norviza.pushchat.subject.model.GetFindBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 主界面适配器
 */
public class MainFindTwoAdapter extends BaseMyRecyclerAdapter<GetFindBean> {
    private NewMainTableActivity activity;
    public MainFindTwoAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
        // The cast throws ClassCastException unless the adapter is built with a
        // NewMainTableActivity as its context.
        activity = (NewMainTableActivity) context;
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<GetFindBean> items, final int position) {
        holder.setText(R.id.tvMainText, items.get(position).getModule().getSubjectTitle());
        ImageView ivMainImg = holder.getView(R.id.ivMainImg);
        ImageView ivAdd = holder.getView(R.id.ivAdd);
        //加载图片
        Glide.with(context).load(HttpUtils_cookie.serverUrl(items.get(position).getModule().getSubjectIcon())).into(ivMainImg);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.changeDate(items.get(position));
                // changeDate gets the item before remove takes it out of the list. Position is the
                // value captured when this row was last bound.
                remove(position);
            }
        });
    }
}
