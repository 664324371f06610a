/*
 * Binds project rows for a list. Each text field goes through setMyText, the price is formatted
 * with thousands grouping, and the first match of the current search text in the project name is
 * shown in red. Clicks go to the listener given to setOnItemClickListener, which must be set
 * before any row is tapped.
 */
package com.norviza.pushchat.marketing.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.norviza.pushchat.R;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.marketing.model.MKProjectInfoBean;

import java.text.DecimalFormat;
import java.util.List;

public class MKPeopleInfoListAdapter extends BaseMyRecyclerAdapter<MKProjectInfoBean> {

    private OnItemClickListener mOnItemClickListener = null;
    private String searchN = "";

    public MKPeopleInfoListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    public void convert(BaseMyRecyclerHolder holder, final List<MKProjectInfoBean> items, final int position) {
        // Concatenating with "" turns a null value into the text "null", which setMyText then
        // shows as "无".
        holder.setText(R.id.tvName,setMyText("" + items.get(position).getV_projectname()));
        holder.setText(R.id.tvUnit, setMyText("" + items.get(position).getV_jsdw()));
        holder.setText(R.id.tvAddress,setMyText("" + items.get(position).getV_projectposition()));
        holder.setText(R.id.tvNumber, setMyText("" + items.get(position).getD_gcl()));
        holder.setText(R.id.tvType, setMyText("" + items.get(position).getI_gcldw()));
        holder.setText(R.id.tvTypeState, setMyText("" + items.get(position).getProjstate()));

        DecimalFormat df = new DecimalFormat("###,###");
        // The trimmed price must parse as a double. Example: "1234567.8" is shown as "1,234,568元",
        // because the pattern keeps no decimal places.
        if(items.get(position).getPrice() != null && !items.get(position).getPrice().equals("null") && !items.get(position).getPrice().equals("")){
            String price = df.format(Double.parseDouble(items.get(position).getPrice().trim()));
            holder.setText(R.id.tvTypeMoney, price + "元");
        }else{
            holder.setText(R.id.tvTypeMoney, "无");
        }

        /*处理*/
        String content = items.get(position).getV_projectname();
        // Only the first occurrence is wrapped in a red font tag, and each piece is HTML-escaped
        // so markup in the name stays literal text. Example: name "ABC" with search "B" gives
        // "A<font color=#FF0000>B</font>C". With the default empty search text the check always
        // passes and the tag wraps nothing. Either branch overrides the name set at the top.
        if (content != null && content.contains(searchN)) {
            int index = content.indexOf(searchN);
            int len = searchN.length();
            content = TextUtils.htmlEncode(content.substring(0, index)) + "<font color=#FF0000>"
                    + TextUtils.htmlEncode(content.substring(index, index + len)) + "</font>"
                    + TextUtils.htmlEncode(content.substring(index + len, content.length()));
            holder.setText(R.id.tvName, Html.fromHtml(content));
        }else{
            holder.setText(R.id.tvName, "" + items.get(position).getV_projectname());
        }

        /*点击*/
        LinearLayout linearLayout = holder.getView(R.id.ll_pj_item);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position, "item", items.get(position));
            }
        });

    }

    /**
     * 回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String tab, MKProjectInfoBean mBean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /*模糊查询传过来的内容*/
    public void setContent(String searchText) {
        this.searchN = searchText;
    }

    /**
     * Groups digits by thousands, so 12345 becomes "12,345".
     */
    public String formatS(Integer it) {
        DecimalFormat format = new DecimalFormat("##,###");
        return format.format(it);
    }

    /**
     * Treats null, the literal text "null" and the empty string as missing.
     */
    public String setMyText(String txt){
        if(txt != null && !txt.equals("null") && !txt.equals("")){
            return txt;
        }else{
            return "无";
        }
    }
}
