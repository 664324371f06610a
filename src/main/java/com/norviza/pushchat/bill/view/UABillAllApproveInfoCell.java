/*
 * Builds and fills one row of the approval list: status, a remark line, a user line and a send
 * date. loadUI inflates the row and binds the four TextViews. setBillApproveInfoItem then stores
 * an item and writes its fields, so loadUI must be called first on each cell. The adapter keeps
 * the cell as the row's tag so recycled rows reuse these bindings.
 */
package com.norviza.pushchat.bill.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.model.item.UABillApproveInfoItem;
import com.norviza.pushchat.utils.Constants;

/**
 * 标题：UABillAllApproveInfoCell
 * 功能：单据全部审批信息列表中的 自定义ListView的Cell
 */

public class UABillAllApproveInfoCell {

    private LayoutInflater inflater;
    private TextView statusTV;
    private TextView remarkTV;
    private TextView usernameTV;
    private TextView timeTV;

    private UABillApproveInfoItem billApprItem;

    public UABillAllApproveInfoCell(Activity activity) {
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null item is stored but leaves the previous text on screen, because setContentData returns
     * early.
     */
    public void setBillApproveInfoItem(UABillApproveInfoItem billApprItem) {
        this.billApprItem = billApprItem;
        setContentData();
    }

    public View loadUI() {
        View messageView = inflater.inflate(R.layout.ua_billallapproveinfo_listview_item, null);
        statusTV = (TextView) messageView.findViewById(R.id.ua_billallapproveinfo_listitem_tv_status);
        remarkTV = (TextView) messageView.findViewById(R.id.ua_billallapproveinfo_listitem_tv_remark);
        usernameTV = (TextView) messageView.findViewById(R.id.ua_billallapproveinfo_listitem_tv_username);
        timeTV = (TextView) messageView.findViewById(R.id.ua_billallapproveinfo_listitem_tv_time);
        return messageView;
    }

    private void setContentData() {
        if (this.billApprItem == null) {
            return;
        }

        statusTV.setText(Constants.VALID_STRING(billApprItem.getApprovestatus()));
        // Each of the remark and user lines is the head label and the value, each passed through
        // VALID_STRING and joined by ": ".
        remarkTV.setText(Constants.VALID_STRING(billApprItem.getChecknoteHead()) + ": " + Constants.VALID_STRING(billApprItem.getChecknote()));
        usernameTV.setText(Constants.VALID_STRING(billApprItem.getDisusernameHead()) + ": " + Constants.VALID_STRING(billApprItem.getDisusername()));
        timeTV.setText(Constants.VALID_STRING(billApprItem.getSenddate()));
    }
}
