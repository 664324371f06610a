/*
 * Shows each DataBean's name as a selectable text row in a search result list and passes the
 * tapped position to the OnItemClickListener with the type "item". The listener is set through
 * setOnItemClickListener and is called directly from the click handler, so it has to be set before
 * any row is tapped.
 */
package com.norviza.pushchat.finance.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.model.DataBean;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SearchUnitListAdapter extends BaseMyRecyclerAdapter<DataBean> {
    private ArrayList<DataBean> invoiceInfos =new ArrayList<>();
    private  Context context;
    private String type;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * The list argument is stored in invoiceInfos, but rows are still bound from the datas list
     * that convert receives.
     */
    public SearchUnitListAdapter(Context context, int layoutId, ArrayList<DataBean> SearchUnitListAdapter) {
        super(context, layoutId);
        this.context=context;
        this.type=type;
        this.invoiceInfos=SearchUnitListAdapter;
    }
    public SearchUnitListAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context=context;
        this.type=type;

    }
	@Override

	public void convert(BaseMyRecyclerHolder holder, List<DataBean> datas, int position) {
        holder.setText(R.id.tvSelectText,datas.get(position).getName());
        TextView tvSelectText=holder.getView(R.id.tvSelectText);
        // Only the text view is made clickable, not the whole row, so taps outside the label are
        // not passed to the listener.
        tvSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position,"item");
            }
        });
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;

    }
    /**
     * Returns the value with two decimals and no grouping, or an empty string for null, empty or
     * "null" text.
     */
    private String setPriceText(String value){
        String strPrice= "";
        if (value!=null&&!value.equals("")&&!value.equals("null")){
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            String num = df.format(new BigDecimal(value));//返回的是String类型
            return strPrice+""+num;
        }else {
            return  "";
        }

    }
    public interface OnItemClickListener {
        void onItemClick(int pos,String type);
    }

}
