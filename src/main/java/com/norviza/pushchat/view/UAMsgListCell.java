/*
 * Holds the five text views of one message row. loadUI must run before setDataWithMsgListItem,
 * because the setter writes into the fields that loadUI assigns. Each item value passes through
 * Constants.VALID_STRING before it is shown.
 */
package com.norviza.pushchat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.model.item.UAMsgListItem;
import com.norviza.pushchat.utils.Constants;

public class UAMsgListCell {

	private TextView tvBillno;
	private TextView tvBillType;
	private TextView tvOrgname;
	private TextView tvSenderUsername;
	private TextView tvSenddate;
	private LayoutInflater inflater;

	public UAMsgListCell(Context activity) {
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** 加载界面 */
	public View loadUI() {
		// Inflated with no parent, so the root's layout_ attributes are not applied here; the list
		// sets the row's params when it adds the view.
		View view = inflater.inflate(R.layout.ua_listview_msg_list_item, null);
		tvBillno = (TextView) view.findViewById(R.id.listview_msg_list_tv_bill_no);
		tvBillType = (TextView) view
				.findViewById(R.id.listview_msg_list_tv_bill_type);
		tvOrgname = (TextView) view.findViewById(R.id.listview_msg_list_tv_orgname);
		tvSenderUsername = (TextView) view
				.findViewById(R.id.listview_msg_list_tv_senderusername);
		tvSenddate = (TextView) view.findViewById(R.id.listview_msg_list_tv_senddate);
		return view;
	}

	/** 设置对象数据 */
	public void setDataWithMsgListItem(UAMsgListItem item) {

		tvBillno.setText(Constants.VALID_STRING(item.getBillid()));
		// The bill-type view shows the subject, and the org-name view shows the content.
		tvBillType.setText(Constants.VALID_STRING(item.getSubject()));
		tvOrgname.setText(Constants.VALID_STRING(item.getContent()));
		tvSenderUsername.setText(Constants.VALID_STRING(item.getSender()));
		tvSenddate.setText(Constants.VALID_STRING(item.getSendtime()));
	}
}
