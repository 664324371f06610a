/*
 * Builds one key/value row in the bill detail header. An ordinary item shows its key and value. An
 * item whose key starts with "BUCGBTN" becomes a tappable link instead: the key label is hidden,
 * the rest of the key is shown in a highlight colour, and a tap opens a no-title web view. The web
 * view's address is the item's value with the bill number appended as a query parameter. loadUI
 * must run before setDataWithBillItem.
 */
package com.norviza.pushchat.bill.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.WCWebViewNotitleActivity;
import com.norviza.pushchat.model.item.UADetailBillHeadItem;
import com.norviza.pushchat.utils.Constants;

/**
 * 标题：UABillDetailHeadKeyValueCell
 * 功能：这个是单据详情中的 头的Cell
 */
public class UABillDetailHeadKeyValueCell {

    private Activity activity;
    private String billNo;
    private TextView tvKey;
    private TextView tvValue;

    public UABillDetailHeadKeyValueCell(Activity activity,String billNo){
        this.activity = activity;
        this.billNo = billNo;
    }
    /**
     * Leaves activity and billNo null, so rows built this way cannot use the "BUCGBTN" link
     * branch, which needs the activity.
     */
    public UABillDetailHeadKeyValueCell(){
    }

    public View loadUI(LayoutInflater inflater) {
        View cellView = inflater.inflate(R.layout.listview_bill_detail_head_cell, null);
        tvKey = (TextView) cellView.findViewById(R.id.listview_bill_detail_head_textview_key);
        tvValue = (TextView) cellView.findViewById(R.id.listview_bill_detail_head_textview_value);
        return cellView;
    }

    public void setDataWithBillItem(final UADetailBillHeadItem billHeadItem) {

        // 以 "BUCGBTN" 开头的 key 显示为可点击的按钮，点击打开网页
        if (billHeadItem.getBillHeadKey().startsWith( "BUCGBTN")){
            tvKey.setVisibility(View.GONE);
            tvValue.setTextColor(activity.getResources().getColor(R.color.selected_time_text));
            // Removes the 7-character prefix: a key "BUCGBTNDetails" shows as "Details".
            tvValue.setText(billHeadItem.getBillHeadKey().substring(7));
            tvValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (billHeadItem.getBillHeadKey().startsWith( "BUCGBTN")){
                        Intent i = new Intent(activity, WCWebViewNotitleActivity.class);
                        // With value V and bill number B, the address is "V?billcode=B". A value
                        // that already has a query string gets a second "?".
                        i.putExtra("webUrlString", billHeadItem.getBillHeadValue()+"?billcode="+billNo);
                        activity.startActivity(i);
                    }
                }
            });
        }else {
            tvKey.setText(Constants.VALID_STRING(billHeadItem.getBillHeadKey()));
            tvValue.setText(Constants.VALID_STRING(billHeadItem.getBillHeadValue()));
        }
    }

    public void hide() {
    }
}
