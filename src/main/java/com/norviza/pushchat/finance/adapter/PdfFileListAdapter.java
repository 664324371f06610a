/*
 * Binds PDF file entries to list rows that show the file name, time and a size formatted by
 * PDFUtil, and reports taps through an OnItemClickListener supplied by the caller. Each row has
 * two tap targets with different type strings: the preview text sends "preview" and the whole row
 * sends "item", both with the bound position. Both click handlers call the listener directly, so
 * setOnItemClickListener has to be called before any row is tapped.
 */
package com.norviza.pushchat.finance.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.model.PDFFileInfo;
import com.norviza.pushchat.hr.base.BaseMyRecyclerAdapter;
import com.norviza.pushchat.hr.base.BaseMyRecyclerHolder;
import com.norviza.pushchat.utils.OnMultiClickListener;
import com.norviza.pushchat.utils.PDFUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PdfFileListAdapter extends BaseMyRecyclerAdapter<PDFFileInfo> {
    /**
     * This list is filled only by the three-argument constructor; convert reads the datas list
     * that the base adapter passes in.
     */
    private ArrayList<PDFFileInfo> invoiceInfos=new ArrayList<>();
    private  Context context;
    private String type;
    private OnItemClickListener mOnItemClickListener = null;
    public PdfFileListAdapter(Context context, int layoutId,ArrayList<PDFFileInfo> invoiceInfos) {
        super(context, layoutId);
        this.context=context;
        this.type=type;
        this.invoiceInfos=invoiceInfos;
    }
    public PdfFileListAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context=context;
        this.type=type;

    }
	@Override

	public void convert(BaseMyRecyclerHolder holder, List<PDFFileInfo> datas, int position) {
        holder.setText(R.id.tv_filename,datas.get(position).getFileName());
        holder.setText(R.id.tv_filetime,datas.get(position).getTime());
        holder.setText(R.id.tv_filesize, PDFUtil.FormetFileSize(datas.get(position).getFileSize()));
        RelativeLayout rl_item=holder.getView(R.id.linear_invoice_item);
        ImageView img_check=holder.getView(R.id.checkbox);
        TextView tv_perview=holder.getView(R.id.tv_preview);
        // The callback tells the preview action apart from a general row tap by its type string,
        // so both handlers share one listener.
        tv_perview.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mOnItemClickListener.onItemClick(position,"preview");
            }
        });
        rl_item.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mOnItemClickListener.onItemClick(position,"item");
            }
        });

    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;

    }
    /**
     * Formats a numeric string to two decimals with no grouping, e.g. "3.5" gives "3.50", and
     * returns an empty string for null, empty or "null" input.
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
    /**
     * pos is the bound adapter position, and type is "preview" or "item" depending on which view
     * was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos,String type);
    }

}
