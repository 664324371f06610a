/*
 * Binds one record of the finance table as a vertical card: a unit name, an optional finance
 * organisation line, a fund nature label and six labelled amounts. Amounts pass through
 * setPriceText, which applies thousands grouping and two decimals and colours negatives red. Each
 * optional line is a LinearLayout that is shown only when its label occurs in showContent.
 * showSelect replaces that string without redrawing. The organisation line ignores showContent and
 * depends only on the row having an owner name.
 */
package com.norviza.pushchat.tableshow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.tableshow.TableShowActivity;
import com.norviza.pushchat.tableshow.bean.TableItemBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * describe: 竖向显示表格item
 */
public class ShuItemAdapter extends BaseMyRecyclerAdapter<TableItemBean.ResultdataDTO.ListDTO> {
    private TableShowActivity tableShowActivity;
    private String showContent = "财务组织,资金性质,收款总额,融资净额,收款净额,付款总额,资金余额,剔除融资净余额";

    public ShuItemAdapter(Context context, int layoutId, TableShowActivity tableShowActivity) {
        super(context, layoutId);
        this.tableShowActivity = tableShowActivity;
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, List<TableItemBean.ResultdataDTO.ListDTO> items, int position) {
        LinearLayout llShuItem = holder.getView(R.id.llShuItem);
        LinearLayout rlDanWei = holder.getView(R.id.rlDanWei);
        LinearLayout rlCaiWu = holder.getView(R.id.rlCaiWu);
        LinearLayout rlXingZhi = holder.getView(R.id.rlXingZhi);
        LinearLayout rlShouKuan = holder.getView(R.id.rlShouKuan);
        LinearLayout rlRongZi = holder.getView(R.id.rlRongZi);
        LinearLayout rlShouJin = holder.getView(R.id.rlShouJin);
        LinearLayout rlFuZong = holder.getView(R.id.rlFuZong);
        LinearLayout rlYuE = holder.getView(R.id.rlYuE);
        LinearLayout rlTiYuE = holder.getView(R.id.rlTiYuE);
        TextView tDanWei = holder.getView(R.id.tvDanWei);
        TextView tCaiWuName = holder.getView(R.id.tvCaiWuName);
        TextView tXingZhi = holder.getView(R.id.tvXingZhi);
        TextView tShouKuan = holder.getView(R.id.tvShouKuan);
        TextView tRongZi = holder.getView(R.id.tvRongZi);
        TextView tShouJin = holder.getView(R.id.tvShouJin);
        TextView tFuZong = holder.getView(R.id.tvFuZong);
        TextView tYuE = holder.getView(R.id.tvYuE);
        TextView tTiYuE = holder.getView(R.id.tvTiYuE);
        TableItemBean.ResultdataDTO.ListDTO bean = items.get(position);

        // The unit line has no visibility test, so it shows on every card.
        tDanWei.setText(items.get(position).getOrgname());
        // A null fund type id fails equals and gets the second label.
        if ("1001A3100000009T401A".equals(bean.getFundtypeid())) {
            tXingZhi.setText("普通资金");
        } else {
            tXingZhi.setText("受限制资金");
        }
        // A null amount becomes the text "null", which setPriceText shows as an empty line.
        setPriceText("" + bean.getInmoney(), tShouKuan);
        setPriceText("" + bean.getBalpayrcpt(), tRongZi);
        setPriceText("" + bean.getNetinmoney(), tShouJin);
        setPriceText("" + bean.getOutmoney(), tFuZong);
        setPriceText("" + bean.getBalmoney(), tYuE);
        setPriceText("" + bean.getNetbalmoney(), tTiYuE);


        // Unlike the horizontal rows, the whole organisation line is removed when the owner name
        // is null, empty or "null", so cards can differ in height.
        if (bean.getOwnerorgname() != null && !bean.getOwnerorgname().equals("null") && !bean.getOwnerorgname().equals("")) {
            rlCaiWu.setVisibility(View.VISIBLE);
            tCaiWuName.setText(bean.getOwnerorgname());
        } else {
            rlCaiWu.setVisibility(View.GONE);
        }

        // Every optional line is set to VISIBLE or GONE on each bind, because a recycled card may
        // carry the previous bind's state.
        if (showContent.contains("资金性质")) {
            rlXingZhi.setVisibility(View.VISIBLE);
        } else {
            rlXingZhi.setVisibility(View.GONE);
        }
        if (showContent.contains("收款总额")) {
            rlShouKuan.setVisibility(View.VISIBLE);
        } else {
            rlShouKuan.setVisibility(View.GONE);
        }
        if (showContent.contains("融资净额")) {
            rlRongZi.setVisibility(View.VISIBLE);
        } else {
            rlRongZi.setVisibility(View.GONE);
        }
        if (showContent.contains("收款净额")) {
            rlShouJin.setVisibility(View.VISIBLE);
        } else {
            rlShouJin.setVisibility(View.GONE);
        }
        if (showContent.contains("付款总额")) {
            rlFuZong.setVisibility(View.VISIBLE);
        } else {
            rlFuZong.setVisibility(View.GONE);
        }
        if (showContent.contains("资金余额")) {
            rlYuE.setVisibility(View.VISIBLE);
        } else {
            rlYuE.setVisibility(View.GONE);
        }
        if (showContent.contains("剔除融资净余额")) {
            rlTiYuE.setVisibility(View.VISIBLE);
        } else {
            rlTiYuE.setVisibility(View.GONE);
        }


    }

    /**
     * Logs the new column list at error level, then stores it. Bound cards change only after the
     * adapter rebinds them.
     */
    public void showSelect(String showContent) {
        Log.e("ca11", "showSelect: " + showContent);
        this.showContent = "";
        this.showContent = showContent;
    }

    /**
     * Formats the same way as the horizontal row adapter. For example, "9876.5" shows as
     * "9,876.50" in the dark colour and "-0.5" as "-0.50" in red. null, "" and "null" give an
     * empty line whose colour is left unchanged.
     */
    public void setPriceText(String price, TextView textView) {
        if (price == null || price.equals("") || price.equals("null")) {
            textView.setText("");
        } else {
            DecimalFormat df = new DecimalFormat(",##0.00");
            String text = "" + df.format(new BigDecimal(price));

            if (text.contains("-")) {
                textView.setTextColor(Color.parseColor("#F76567"));
            } else {
                textView.setTextColor(Color.parseColor("#34495E"));
            }
            textView.setText(text);
        }
    }
}
