/*
 * Builds one header row of the bill detail screen that shows an item's key and value as plain
 * text, with no link handling. loadUI must run before setDataWithBillItem because it binds the two
 * TextViews.
 */
package com.norviza.pushchat.bill.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.model.item.UADetailBillHeadItem;
import com.norviza.pushchat.utils.Constants;

/**
 * 标题：UABillDetailHeadKeyValueCell11
 * 功能：这个是单据详情中的 头的Cell
 */
public class UABillDetailHeadKeyValueCell11 {

    private TextView tvKey;
    private TextView tvValue;

    public View loadUI(LayoutInflater inflater) {
        View cellView = inflater.inflate(R.layout.listview_bill_detail_head_cell, null);
        tvKey = (TextView) cellView.findViewById(R.id.listview_bill_detail_head_textview_key);
        tvValue = (TextView) cellView.findViewById(R.id.listview_bill_detail_head_textview_value);
        return cellView;
    }

    /**
     * Both fields pass through VALID_STRING before being shown. The item itself must not be null.
     */
    public void setDataWithBillItem(UADetailBillHeadItem billHeadItem) {

        tvKey.setText(Constants.VALID_STRING(billHeadItem.getBillHeadKey()));
        tvValue.setText(Constants.VALID_STRING(billHeadItem.getBillHeadValue()));
    }

    public void hide() {
    }
}
