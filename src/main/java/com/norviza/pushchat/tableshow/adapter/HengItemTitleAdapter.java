/*
 * Binds the header row of the horizontal table from a ListDTO item, using the same cell views as
 * the data rows. Each bind hides the whole row container. It still fills the organisation cell
 * with the owner name and attaches a click listener that opens a CommomDialog for the item. Unlike
 * the data row adapter, it sets no column visibility from showContent.
 */
package com.norviza.pushchat.tableshow.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.tableshow.CommomDialog;
import com.norviza.pushchat.tableshow.TableShowActivity;
import com.norviza.pushchat.tableshow.bean.TableItemBean;
import com.norviza.pushchat.utils.OnMultiClickListener;

import java.util.List;

/**
 * describe: 表格的头部item
 */
public class HengItemTitleAdapter extends BaseMyRecyclerAdapter<TableItemBean.ResultdataDTO.ListDTO> {
    private TableShowActivity tableShowActivity;
    private String showContent = "财务组织,资金性质,收款总额,融资净额,收款净额,付款总额,资金余额,剔除融资净余额";

    public HengItemTitleAdapter(Context context, int layoutId, TableShowActivity tableShowActivity) {
        super(context, layoutId);
        this.tableShowActivity = tableShowActivity;
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<TableItemBean.ResultdataDTO.ListDTO> items, final int position) {
        LinearLayout myTableItem = holder.getView(R.id.MyTableItem);
        TextView tCaiWu1 = holder.getView(R.id.tCaiWu1);
        TextView tZiXing1 = holder.getView(R.id.tZiXing1);
        TextView tShouKuan1 = holder.getView(R.id.tShouKuan1);
        TextView tRongZi1 = holder.getView(R.id.tRongZi1);
        TextView tShouJing1 = holder.getView(R.id.tShouJing1);
        TextView tFuZong1 = holder.getView(R.id.tFuZong1);
        TextView tZiYue1 = holder.getView(R.id.tZiYue1);
        TextView tTiChu1 = holder.getView(R.id.tTiChu1);
        TableItemBean.ResultdataDTO.ListDTO bean = items.get(position);
        // The container is set GONE on every bind, before any cell content is filled.
        myTableItem.setVisibility(View.GONE);
        TableItemBean.ResultdataDTO.ListDTO chance = items.get(position);
        tCaiWu1.setTextColor(Color.parseColor("#1989FA"));
        // The raw owner name is passed straight to setText. A null name therefore shows as empty
        // text, and the literal "null" is not filtered as it is in the data rows.
        tCaiWu1.setText(bean.getOwnerorgname());
        tCaiWu1.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The item is looked up again when clicked, using the list and position captured
                // in this bind.
                TableItemBean.ResultdataDTO.ListDTO bean = items.get(position);
                CommomDialog dialog = new CommomDialog(tableShowActivity, R.style.dialog, bean, new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {

                    }
                });
                dialog.show();
            }
        });


    }
}
