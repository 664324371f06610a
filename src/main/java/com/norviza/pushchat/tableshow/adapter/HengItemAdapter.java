/*
 * Draws one data row of the horizontally laid-out finance table: a clickable organisation cell, a
 * fund nature label and six money cells. Each amount goes through setPriceText, which formats it
 * with thousands grouping and two decimals and colours negatives red. Column visibility comes from
 * the showContent string, which showSelect replaces. showSelect does not notify the adapter, so
 * new columns appear only when rows are bound again. Tapping the organisation cell opens a
 * CommomDialog for that row's bean.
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

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * describe: 显示表格的横向item
 */
public class HengItemAdapter extends BaseMyRecyclerAdapter<TableItemBean.ResultdataDTO.ListDTO> {
    /**
     * Activity used as the owner of the detail dialog opened from the organisation cell.
     */
    private TableShowActivity tableShowActivity;
    /**
     * Comma-separated labels of the columns to show, all of them by default. Each column is tested
     * with contains(), so a label must match the text below exactly for its column to stay
     * visible. The finance organisation column ignores this and is always shown, blank when the
     * row has no owner name.
     */
    private String showContent = "财务组织,资金性质,收款总额,融资净额,收款净额,付款总额,资金余额,剔除融资净余额";

    public HengItemAdapter(Context context, int layoutId, TableShowActivity tableShowActivity) {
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
        tCaiWu1.setVisibility(View.GONE);
        TableItemBean.ResultdataDTO.ListDTO chance = items.get(position);
        tCaiWu1.setTextColor(Color.parseColor("#1989FA"));
        tCaiWu1.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Reads the item again at click time, from the list and position captured when
                // this row was bound.
                TableItemBean.ResultdataDTO.ListDTO bean = items.get(position);
                CommomDialog dialog = new CommomDialog(tableShowActivity, R.style.dialog, bean, new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {

                    }
                });
                dialog.show();
            }
        });

        // 普通资金的资金类型id
        if ("1001A3100000009T401A".equals(bean.getFundtypeid())) {
            tZiXing1.setText("普通资金");
        } else {
            tZiXing1.setText("受限制资金");
        }
        // Every amount is passed as text to setPriceText. "" + null gives "null", which is shown
        // blank; the BigDecimal constructor throws NumberFormatException for other non-numeric text.
        setPriceText("" + bean.getInmoney(), tShouKuan1);
        setPriceText("" + bean.getBalpayrcpt(), tRongZi1);
        setPriceText("" + bean.getNetinmoney(), tShouJing1);
        setPriceText("" + bean.getOutmoney(), tFuZong1);
        setPriceText("" + bean.getBalmoney(), tZiYue1);
        setPriceText("" + bean.getNetbalmoney(), tTiChu1);


        // The cell is left blank in its place, so the row stays under its headers, when the name is
        // null, empty or the literal text "null".
        if (bean.getOwnerorgname() != null && !bean.getOwnerorgname().equals("null") && !bean.getOwnerorgname().equals("")) {
            tCaiWu1.setVisibility(View.VISIBLE);
            tCaiWu1.setText(bean.getOwnerorgname());
        } else {
            tCaiWu1.setVisibility(View.VISIBLE);
            tCaiWu1.setText("");
        }
        // Each optional column follows the same test: visible when its label occurs in
        // showContent, GONE otherwise. Both states are set on every bind because views are
        // recycled and may carry the previous row's visibility.
        if (showContent.contains("资金性质")) {
            tZiXing1.setVisibility(View.VISIBLE);
        } else {
            tZiXing1.setVisibility(View.GONE);
        }
        if (showContent.contains("收款总额")) {
            tShouKuan1.setVisibility(View.VISIBLE);
        } else {
            tShouKuan1.setVisibility(View.GONE);
        }
        if (showContent.contains("融资净额")) {
            tRongZi1.setVisibility(View.VISIBLE);
        } else {
            tRongZi1.setVisibility(View.GONE);
        }
        if (showContent.contains("收款净额")) {
            tShouJing1.setVisibility(View.VISIBLE);
        } else {
            tShouJing1.setVisibility(View.GONE);
        }
        if (showContent.contains("付款总额")) {
            tFuZong1.setVisibility(View.VISIBLE);
        } else {
            tFuZong1.setVisibility(View.GONE);
        }
        if (showContent.contains("资金余额")) {
            tZiYue1.setVisibility(View.VISIBLE);
        } else {
            tZiYue1.setVisibility(View.GONE);
        }
        if (showContent.contains("剔除融资净余额")) {
            tTiChu1.setVisibility(View.VISIBLE);
        } else {
            tTiChu1.setVisibility(View.GONE);
        }


    }

    /**
     * Replaces the whole column set. The string is not split or parsed, so order and separators do
     * not matter, only that each wanted label occurs in it. Bound rows change only after the
     * adapter rebinds them.
     */
    public void showSelect(String showContent) {
        this.showContent = showContent;
    }

    /**
     * Shows nothing for null, "" or "null". Otherwise the text is parsed as a BigDecimal and
     * formatted with ",##0.00", which groups by thousands and always keeps two decimals. For
     * example, "1234567.891" gives "1,234,567.89" and "-50" gives "-50.00". DecimalFormat rounds
     * half-even by default, so "0.125" gives "0.12".
     */
    public void setPriceText(String price, TextView textView) {
        if (price == null || price.equals("") || price.equals("null")) {
            textView.setText("");
        } else {
            DecimalFormat df = new DecimalFormat(",##0.00");
            String text = "" + df.format(new BigDecimal(price));

            // A minus sign in the formatted text selects the red colour, anything else the dark
            // one. The blank branch sets no colour, so a recycled view keeps whatever colour it
            // had last.
            if (text.contains("-")) {
                textView.setTextColor(Color.parseColor("#F76567"));
            } else {
                textView.setTextColor(Color.parseColor("#34495E"));
            }
            textView.setText(text);
        }
    }
}
