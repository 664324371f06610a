/*
 * Binds staff rows that show name and address, with the first match of the current search text
 * colored red. A tap opens HRStaffPeopleInfoActivity with the row's number. setSearch only stores
 * the text, and rows use it the next time they bind, so the list must be refreshed after calling
 * it.
 */
package com.norviza.pushchat.hr.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.HRStaffPeopleInfoActivity;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.hr.model.StaffInOutBean;

import java.util.List;

public class HrStaffInOutAdapter extends BaseMyRecyclerAdapter<StaffInOutBean> {

    public HrStaffInOutAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * Search text used by every bind until setSearch replaces it.
     */
    private String textShow = "";

    @Override
    public void convert(BaseMyRecyclerHolder holder, List<StaffInOutBean> items, final int position) {
        holder.setText(R.id.tv_name, matcherSearchText(Color.RED, items.get(position).getName(), textShow));
        holder.setText(R.id.tv_address, matcherSearchText(Color.RED, items.get(position).getAddress(), textShow));
        LinearLayout ll_to_next = (LinearLayout) holder.getView(R.id.ll_to_next);

        ll_to_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HRStaffPeopleInfoActivity.class);
                // The target screen gets the staff number under the key "pk_num".
                intent.putExtra("pk_num", items.get(position).getNumber());
                context.startActivity(intent);
            }
        });
    }


    public void setSearch(String textShow) {
        this.textShow = textShow;
    }

    /**
     * 将字符串中第一次出现的搜索文字标成指定颜色
     */
    public static CharSequence matcherSearchText(int target, String str, String searchStr) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        int start = str.indexOf(searchStr);
        if (start != -1) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(target);
            // An exclusive-exclusive span does not grow to cover text inserted at its edges.
            builder.setSpan(colorSpan, start, start + searchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
