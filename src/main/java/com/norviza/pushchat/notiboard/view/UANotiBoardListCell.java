/*
 * Holds the text views of one notice-board row and fills them from a UANotiBoardListItem. loadUI
 * must run before setDataWithNotiBoardListItem, because loadUI inflates the layout and looks up
 * the views that setContentData writes to. The adapter calls loadUI once per row view and then
 * rebinds the same cell to other items as rows are recycled.
 */
package com.norviza.pushchat.notiboard.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.notiboard.model.UANotiBoardListItem;
import com.norviza.pushchat.utils.Constants;

public class UANotiBoardListCell {

	/**
	 * The item bound last, which setContentData reads from.
	 */
	private UANotiBoardListItem notiboardListItem;
	private LayoutInflater inflater;

	// ------------------
	// ------ UI -------
	// ------------------
	private TextView tvBillno, tvBillType, tvOrgname, tvSenderUsername;
	private TextView tvWaitingTips, tvSenddate;

	public UANotiBoardListCell(Activity activity) {
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setDataWithNotiBoardListItem(UANotiBoardListItem notiboardItem) {
		notiboardListItem = notiboardItem;

		setContentData();
	}

	public void showTheWaitingTipsLabel(boolean show) {
		tvWaitingTips.setVisibility(View.GONE);
	}

	public View loadUI() {
		// Inflated with no parent; the list view attaches it after getView returns it.
		View loadedView = inflater.inflate(R.layout.ua_listview_notiboard_list_item, null);

		tvBillno = (TextView) loadedView.findViewById(R.id.listview_notiboard_list_tv_bill_no);
		tvBillType = (TextView) loadedView.findViewById(R.id.listview_notiboard_list_tv_bill_type);
		tvOrgname = (TextView) loadedView.findViewById(R.id.listview_notiboard_list_tv_orgname);
		tvSenderUsername = (TextView) loadedView.findViewById(R.id.listview_notiboard_list_tv_senderusername);
		tvWaitingTips = (TextView) loadedView.findViewById(R.id.listview_notiboard_list_tv_waiting_tips);
		tvSenddate = (TextView) loadedView.findViewById(R.id.listview_notiboard_list_tv_senddate);

		return loadedView;
	}

	private void setContentData() {
		// A null item leaves whatever text the recycled view showed before.
		if (notiboardListItem == null) {
			return;
		}

		// Each line is label + ": " + value, with Constants.VALID_STRING applied to both parts.
		// For example, billnohead "No." and billno "1024" give "No.: 1024".
		tvBillno.setText(Constants.VALID_STRING(notiboardListItem.getBillnohead())
				+ ": " + Constants.VALID_STRING(notiboardListItem.getBillno()));
		tvBillType.setText(Constants.VALID_STRING(notiboardListItem.getMarkidh())
				+ ": " + Constants.VALID_STRING(notiboardListItem.getMarkid()));
		tvOrgname.setText(Constants.VALID_STRING(notiboardListItem.getTitlehead())
				+ ": " + Constants.VALID_STRING(notiboardListItem.getTitle()));
		tvSenderUsername.setText(Constants.VALID_STRING(notiboardListItem.getSendorgh())
				+ ": " + Constants.VALID_STRING(notiboardListItem.getSendorg()));
		// The send time is shown alone, without its sendtimeh label.
		tvSenddate.setText(Constants.VALID_STRING(notiboardListItem.getSendtime()));

		tvWaitingTips.setVisibility(View.GONE);
	}
}
