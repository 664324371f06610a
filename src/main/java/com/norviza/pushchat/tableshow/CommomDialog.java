/*
 * Shows one row of table data in a dialog: the organization name, a fund nature label chosen by
 * comparing the fund type id with one fixed id, six money amounts formatted with grouping and two
 * decimals, and an owner organization line shown only when it has text. The row object and
 * listener come in through the constructor, and the views are filled in onCreate, so the row is
 * read when the dialog is first created. The close button dismisses the dialog through an
 * OnMultiClickListener.
 */
package com.norviza.pushchat.tableshow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.tableshow.bean.TableItemBean;
import com.norviza.pushchat.utils.OnMultiClickListener;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CommomDialog extends Dialog implements View.OnClickListener{
    private OnCloseListener listener;
    private String positiveName;
    private String negativeName;
    private Context mContext;
    private TableItemBean.ResultdataDTO.ListDTO listDTOItem;


    public CommomDialog(Context context, int themeResId,  TableItemBean.ResultdataDTO.ListDTO listDTOItem, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listDTOItem = listDTOItem;
        this.listener = listener;
    }


    public CommomDialog setPositiveButton(String name){
        this.positiveName = name;
        return this;
    }

    public CommomDialog setNegativeButton(String name){
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_layou);
        // Touches outside the dialog window do not dismiss it.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        RelativeLayout rlCaiWu = findViewById(R.id.rlCaiWu);
        TextView tvDanWei = findViewById(R.id.tvDanWei);
        TextView tvCaiWuName = findViewById(R.id.tvCaiWuName);
        TextView tvXingZhi = findViewById(R.id.tvXingZhi);
        TextView tvShouKuan = findViewById(R.id.tvShouKuan);
        TextView tvRongZi = findViewById(R.id.tvRongZi);
        TextView tvShouJin = findViewById(R.id.tvShouJin);
        TextView tvFuZong = findViewById(R.id.tvFuZong);
        TextView tvYuE = findViewById(R.id.tvYuE);
        TextView tvTiYuE = findViewById(R.id.tvTiYuE);
        Button ivClose = findViewById(R.id.ivClose);

        // The row passed to the constructor must be non-null, because its getters are called with
        // no check.
        TableItemBean.ResultdataDTO.ListDTO listDTO = this.listDTOItem;
        //单位
        tvDanWei.setText(listDTO.getOrgname());
        //性质
        if ("1001A3100000009T401A".equals(listDTO.getFundtypeid()) ){
            tvXingZhi.setText("普通资金");
        }else {
            // Reached for every other fund type id, null included, since equals is called on the
            // constant.
            tvXingZhi.setText("受限制资金");
        }
        //归集
        // A null amount gives the text "null", which setPriceText shows as an empty line.
        setPriceText(listDTO.getInmoney() + "", tvShouKuan);
        //融资
        setPriceText(listDTO.getBalpayrcpt() + "", tvRongZi);
        //归集净额
        setPriceText(listDTO.getNetinmoney() + "", tvShouJin);
        //付总
        setPriceText(listDTO.getOutmoney() + "", tvFuZong);
        //余额
        setPriceText(listDTO.getBalmoney() + "", tvYuE);
        //提余额
        setPriceText(listDTO.getNetbalmoney() + "", tvTiYuE);
        // The owner line is hidden for null, an empty string or the literal text "null"; any other
        // text shows it.
        if (listDTO.getOwnerorgname() == null || listDTO.getOwnerorgname().equals("null") || listDTO.getOwnerorgname().equals("")) {
            rlCaiWu.setVisibility(View.GONE);
        } else {
            rlCaiWu.setVisibility(View.VISIBLE);
            tvCaiWuName.setText(listDTO.getOwnerorgname());
        }
        // Closing this way dismisses the dialog without calling the OnCloseListener.
        ivClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.cancel){
            if(listener != null){
                listener.onClick(this,false);
            }
            dismiss();
        }
    }

    public interface OnCloseListener{
        void onClick(Dialog dialog, boolean confirm);
    }

    /**
     * Formats a decimal string with the pattern ,##0.00 and the default locale's separators:
     * 1234567 becomes 1,234,567.00 and -1234.5 becomes -1,234.50. Null, empty or "null" clear the
     * text, and any other string that BigDecimal cannot parse throws NumberFormatException.
     */
    public void setPriceText(String value, TextView textView){
        if(value != null && !value.equals("") &&!value.equals("null")){
            DecimalFormat decimalFormat=new DecimalFormat(",##0.00");
            String result = null;
            // DecimalFormat rounds half-even by default, so 0.125 shows as 0.12 and 0.135 as 0.14.
            result=""+decimalFormat.format(new BigDecimal(value));
            // Negative amounts are detected by the minus sign in the formatted text and get a
            // fixed text color.
            if (result.contains("-")){
                textView.setTextColor(0xfff76567);
            }
            textView.setText(result);
        }else{
            textView.setText("");
        }
    }

}
