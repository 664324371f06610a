/*
 * Binds one company group per row: its name, a nested list of its scoring lines through
 * TBShowItmOneAdapter, a summed total and an action button. In mode "1" the total adds each line's
 * vir value and the button reads "打分". In any other mode it adds score and the button reads "查看".
 * A button click goes to the listener registered through setOnItemClickListener, with tag "item".
 */
package com.norviza.pushchat.toubiao.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.toubiao.bean.TouBItemBean;
import com.norviza.pushchat.utils.DoubleUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class TBShowItmAdapter extends BaseMyRecyclerAdapter<TouBItemBean.ResultdataDTO> {

    private OnItemClickListener mOnItemClickListener = null;
    private String type;
    private Context context;

    public TBShowItmAdapter(Context context, int mLayoutId, String type) {

        super(context, mLayoutId);

        this.context = context;
        this.type = type;
    }


    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<TouBItemBean.ResultdataDTO> items, final int position) {
        holder.setText(R.id.tvGS, items.get(position).getName());

        RecyclerView recyclerView = holder.getView(R.id.rcGongSi);
        // A fresh layout manager and child adapter are built on every bind, so a recycled row
        // always shows the lines of the item at this position.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        TBShowItmOneAdapter idsadapter = new TBShowItmOneAdapter(context, R.layout.item_toub_show_one, type);

        recyclerView.setAdapter(idsadapter);

        idsadapter.setNewData(items.get(position).getList());

        TextView tvAllFen = holder.getView(R.id.AllFen);
        // Blank entries are skipped and any other text must parse as a double. For example, "3.5",
        // "" and "2" sum to 5.5.
        Double allFen = 0.00;
        for (int i = 0; i < items.get(position).getList().size(); i++) {
            String str;
            if (type.equals("1")) {
                str = items.get(position).getList().get(i).getVir().trim();
            } else {
                str = items.get(position).getList().get(i).getScore().trim();
            }
            if (!str.equals("  ") && !str.equals("")) {
                allFen = DoubleUtil.sum(allFen, Double.parseDouble(str));
            }
        }

        // Concatenating the Double prints Java's default form, such as "5.5" or "0.0", not a fixed
        // two-decimal format.
        tvAllFen.setText(allFen + "");

        Button btnDaFen = holder.getView(R.id.btnDaFen);
        if (type.equals("1")) {
            btnDaFen.setText("打分");
        } else {
            btnDaFen.setText("查看");
        }
        btnDaFen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; a listener must be registered before
                // the first click.
                mOnItemClickListener.onItemClick(position, "item");
            }
        });


    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(int position, String Tag);
    }


    private String setPriceText(String s) {

        if (s == null || s.equals("") || s.equals("null")) {
            return "";
        }
        DecimalFormat df = new DecimalFormat(",##0.00");
        BigDecimal bd = new BigDecimal(s);
        return df.format(bd);

    }


}
