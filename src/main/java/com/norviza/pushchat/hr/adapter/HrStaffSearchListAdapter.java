/*
 * Binds staff search results: company, department and name text, a photo, and a tap that opens the
 * person detail screen. The photo is a base64 string on the bean. An empty string shows the
 * default avatar; any other value is loaded by Glide as a JPEG data URI, after the disk and memory
 * caches are cleared. clearImageDiskCache clears the disk cache, off the main thread when it is
 * called there, and then loads the given path into the view.
 */
package com.norviza.pushchat.hr.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.HRStaffPeopleInfoActivity;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.hr.model.HrStaffSearchBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class HrStaffSearchListAdapter extends BaseMyRecyclerAdapter<HrStaffSearchBean.DataBean> {
    public HrStaffSearchListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<HrStaffSearchBean.DataBean> items, final int position) {
        // Prefixing with "" turns a null field into the text "null" instead of passing null to
        // setText.
        holder.setText(R.id.tv_staff_company, "" + items.get(position).getOrgname());
        holder.setText(R.id.tv_staff_department, "" + items.get(position).getDeptname());
        holder.setText(R.id.tv_staff_name, "" + items.get(position).getName());

        ImageView view = (ImageView) holder.getView(R.id.iv_staff_image);
        RelativeLayout rlNext = (RelativeLayout) holder.getView(R.id.rl_next);
        // Only an exact empty string falls back to the default image; a null photo takes the Glide
        // branch.
        if ("".equals(items.get(position).getPhoto())) {
            view.setImageResource(R.drawable.touxiang);
        } else {
            clearImageDiskCache(context, items.get(position).getPhoto(), view);
            Glide.get(context).clearMemory();
            Glide.with(context).load("data:image/jpg;base64,"+items.get(position).getPhoto()).into(view);
        }
        rlNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,HRStaffPeopleInfoActivity.class);
                intent.putExtra("pk_num",items.get(position).getPk_cjpsndoc());
                context.startActivity(intent);
            }
        });

    }
    /*
     * 清理缓存
     * */
    public void clearImageDiskCache(final Context context, String path, ImageView view) {
        try {
            // Glide's clearDiskCache must not run on the main thread, so on the main looper it is
            // started on a new thread, and the load below does not wait for it to finish.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
            Glide.with(context).load(path).into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
