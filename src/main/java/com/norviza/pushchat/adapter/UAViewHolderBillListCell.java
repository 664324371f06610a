/*
 * Holds the six text views of a bill summary row. loadUI inflates the layout and looks them up,
 * and it must run before setDataWithBillItem, which writes each field as the item's own label
 * followed by its value. The approval status is the only field mapped to fixed text and a color.
 */
package com.norviza.pushchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.model.item.UABillItem;

public class UAViewHolderBillListCell
{
	private LayoutInflater inflater;
	private TextView tvBillno;
	private TextView tvStatus;
	private TextView tvBillType;
	private TextView tvOrgname;
	private TextView tvSenderUsername;
	private TextView tvSenddate;

	private Context context;

	public UAViewHolderBillListCell(Context context)
	{
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View loadUI()
	{
		View view = this.inflater.inflate(R.layout.listview_mainhome_bill_list, null);
		this.tvBillno = (TextView) view.findViewById(R.id.listview_mainhome_bill_list_textview_bill_no);
		this.tvStatus = (TextView) view.findViewById(R.id.listview_mainhome_bill_list_textview_status);
		this.tvBillType = (TextView) view.findViewById(R.id.listview_mainhome_bill_list_textview_bill_type);
		this.tvOrgname = (TextView) view.findViewById(R.id.listview_mainhome_bill_list_textview_orgname);
		this.tvSenderUsername = (TextView) view.findViewById(R.id.listview_mainhome_bill_list_textview_senderusername);
		this.tvSenddate = (TextView) view.findViewById(R.id.listview_mainhome_bill_list_textview_senddate);

		return view;
	}

	public void setDataWithBillItem(UABillItem item)
	{
		// Label and value are joined by string concatenation, so a null value shows as the text
		// "null".
		this.tvBillno.setText(item.getBillnoHead() + ": " + item.getBillno());

		// Statuses 0, 1 and 2 set both text and color. Any other value clears the text but keeps
		// whatever color the reused view had last.
		switch (item.getApprovestatus())
		{
		case 0:
			this.tvStatus.setText("待审批");
			this.tvStatus.setTextColor(this.context.getResources().getColor(R.color.flat_red_color));
			break;
		case 1:
			this.tvStatus.setText("已完成");
			this.tvStatus.setTextColor(this.context.getResources().getColor(R.color.flat_green_color));
			break;
		case 2:
			this.tvStatus.setText("后续流程审批中");
			this.tvStatus.setTextColor(this.context.getResources().getColor(R.color.flat_yellow_color));
			break;
		default:
			this.tvStatus.setText("");
			break;
		}

		this.tvBillType.setText(item.getBilltypenameHead() + ": " + item.getBilltypename());

		this.tvOrgname.setText(item.getOrgnameHead() + ": " + item.getOrgname());

		this.tvSenderUsername.setText(item.getSenderusernameHead() + ": " + item.getSenderusername());

		// The date is joined to its label with only a space, unlike the other fields.
		this.tvSenddate.setText(item.getSenddateHead() + " " + item.getSenddate());
	}
}
