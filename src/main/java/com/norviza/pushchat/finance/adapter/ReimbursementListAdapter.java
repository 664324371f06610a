/*
 * Binds reimbursement claims to list rows that show an amount with grouping and two decimals, the
 * bill date cut to the day, the bill number, the summary and an approval status label. Row taps go
 * to the OnItemClickListener with the type "item", so setOnItemClickListener has to be set before
 * any taps occur. setPriceText is the helper that turns the total into display text.
 */
package com.norviza.pushchat.finance.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.model.ReimbursementInfo;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ReimbursementListAdapter extends BaseMyRecyclerAdapter<ReimbursementInfo> {
    private ArrayList<ReimbursementInfo> ReimbursementInfos =new ArrayList<>();
    private  Context context;
    private String type;
    private OnItemClickListener mOnItemClickListener = null;
    public ReimbursementListAdapter(Context context, int layoutId, String type, ArrayList<ReimbursementInfo> ReimbursementInfos) {
        super(context, layoutId);
        this.context=context;
        this.type=type;
        this.ReimbursementInfos=ReimbursementInfos;
    }
    public ReimbursementListAdapter(Context context, int layoutId, String type) {
        super(context, layoutId);
        this.context=context;
        this.type=type;

    }
	@Override

	public void convert(BaseMyRecyclerHolder holder, List<ReimbursementInfo> datas, int position) {
	       // The total is turned into text first, so 12345.6 is shown as "¥ 12,345.60"; a null
	       // total becomes "null", which setPriceText turns into an empty string.
	       holder.setText(R.id.tv_amount,"¥ "+setPriceText(datas.get(position).getTotalamount()+""));

        // A value in the full yyyy-MM-dd HH:mm:ss form is reduced to its yyyy-MM-dd part; if
        // parsing throws, the exception is caught and strDate keeps the raw value.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2= new SimpleDateFormat("yyyy-MM-dd");
        String strDate=datas.get(position).getDbilldate();
        try {
            strDate= sdf2.format(sdf1.parse(datas.get(position).getDbilldate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
       holder.setText(R.id.tv_time,strDate);
		holder.setText(R.id.tv_no,datas.get(position).getBillno());
		holder.setText(R.id.tv_type,datas.get(position).getSummary());
		// Approval codes -1 through 3 map to their labels, and any other code shows "--".
		holder.setText(R.id.tv_status,datas.get(position).getApprovestatus()==-1?"自由态"
                :datas.get(position).getApprovestatus()==0?"审批未通过"
                :datas.get(position).getApprovestatus()==1?"审批通过"
                :datas.get(position).getApprovestatus()==2?"审批中"
                :datas.get(position).getApprovestatus()==3?"已提交"
                :"--");
        RelativeLayout rl_item=holder.getView(R.id.linear_invoice_item);
        rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position,"item");
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;

    }
    private String setPriceText(String value){
        String strPrice= "";
        if (value!=null&&!value.equals("")&&!value.equals("null")){
            // The ",##0.00" pattern groups thousands with commas and always keeps two decimals.
            DecimalFormat df = new DecimalFormat(",##0.00");//格式化小数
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
