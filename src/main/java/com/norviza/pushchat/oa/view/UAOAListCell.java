/*
 * Holds the views of one list row. loadUI inflates the row layout and caches its text views;
 * setDataWithOAListItem then fills them from an item. loadUI must run first, because both setters
 * use the cached views.
 */
package com.norviza.pushchat.oa.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.oa.model.UAOAListItem;
import com.norviza.pushchat.utils.Constants;

public class UAOAListCell {

    public UAOAListCell(Activity activity) {
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public void setDataWithOAListItem(UAOAListItem item) {
        this.oaListItem = item;
        setContentData();
    }

    // 等待提示始终隐藏，参数不起作用
    public void showTheWaitingTipsLabel(boolean willShow) {
        tvWaitingTips.setVisibility(View.GONE);
    }

    public View loadUI() {
        // Inflated without a parent, so the list attaches the row itself.
        View contentView = inflater.inflate(R.layout.ua_listview_oa_list_item, null);
        tvBillno = (TextView) contentView.findViewById(R.id.listview_oa_list_tv_bill_no);
        tvBillType = (TextView) contentView.findViewById(R.id.listview_oa_list_tv_bill_type);
        tvOrgname = (TextView) contentView.findViewById(R.id.listview_oa_list_tv_orgname);
        tvSenderUsername = (TextView) contentView.findViewById(R.id.listview_oa_list_tv_senderusername);
        tvWaitingTips = (TextView) contentView.findViewById(R.id.listview_oa_list_tv_waiting_tips);
        tvSenddate = (TextView) contentView.findViewById(R.id.listview_oa_list_tv_senddate);
        return contentView;
    }

    private void setContentData() {
        // With a null item the views keep whatever text they last showed, which on a recycled row
        // is the previous item's.
        if (oaListItem == null)
        {
            return;
        }
        // Each labeled row is the label field, a colon and a space, then the value field, both
        // passed through Constants.VALID_STRING.
        tvBillno.setText(Constants.VALID_STRING(oaListItem.getBillnohead()) + ": "+Constants.VALID_STRING(oaListItem.getBillno()));
        tvBillType.setText(Constants.VALID_STRING(oaListItem.getMarkidh()) +": "+Constants.VALID_STRING(oaListItem.getMarkid()));
        tvOrgname.setText(Constants.VALID_STRING(oaListItem.getTitlehead())+": "+Constants.VALID_STRING(oaListItem.getTitle()));
        // The sender row shows sendorg under the sendorgh label.
        tvSenderUsername.setText(Constants.VALID_STRING(oaListItem.getSendorgh()) +": "+  Constants.VALID_STRING(oaListItem.getSendorg()));
        // The send time is shown alone, without a label.
        tvSenddate.setText(Constants.VALID_STRING(oaListItem.getSendtime()));
        // Hidden again here, so a bound row never shows the waiting label.
        tvWaitingTips.setVisibility(View.GONE);
    }


    private LayoutInflater inflater;
    private UAOAListItem oaListItem;
    private TextView tvBillno;
    private TextView tvBillType;
    private TextView tvWaitingTips;
    private TextView tvOrgname;
    private TextView tvSenderUsername;
    private TextView tvSenddate;
}
