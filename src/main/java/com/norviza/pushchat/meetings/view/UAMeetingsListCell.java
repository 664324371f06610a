/*
 * Holds the text views of one meeting row and fills them from a UAMeetingsListItem. loadUI must
 * run first: it inflates the row layout and caches each TextView, and setDataWithMeetingsListItem
 * then stores the item and writes into those cached views, so calling it before loadUI would
 * dereference null fields. Each line joins a heading field (the one ending in h) and its value
 * with ": ", and the participation flag drives a separate label.
 */
package com.norviza.pushchat.meetings.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.meetings.model.UAMeetingsListItem;
import com.norviza.pushchat.utils.Constants;

public class UAMeetingsListCell {

    private UAMeetingsListItem meetingsListItem;

    private LayoutInflater inflater;

    private TextView tvBillno;
    private TextView tvBillType;
    private TextView tvBillType2;
    private TextView tvBillType3;
    private TextView tvOrgname;
    private TextView tvSenderUsername;
    private TextView tvIsparticipate;
    private TextView tvSenddate;

    public UAMeetingsListCell(Activity activity) {
	inflater = (LayoutInflater) activity
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setDataWithMeetingsListItem(UAMeetingsListItem anMeetingsListItem) {
	meetingsListItem = anMeetingsListItem;
	setContentData();
    }

    public View loadUI() {
	View v = inflater.inflate(
		com.norviza.pushchat.R.layout.ua_listview_meetings_list_item, null);

	tvBillno = (TextView) v
		.findViewById(R.id.listview_meetings_list_tv_bill_no);
	tvBillType = (TextView) v
		.findViewById(R.id.listview_meetings_list_tv_bill_type);
	tvBillType2 = (TextView) v
		.findViewById(R.id.listview_meetings_list_tv_bill_type2);
	tvBillType3 = (TextView) v
		.findViewById(R.id.listview_meetings_list_tv_bill_type3);
	tvOrgname = (TextView) v
		.findViewById(R.id.listview_meetings_list_tv_orgname);
	tvSenderUsername = (TextView) v
		.findViewById(R.id.listview_meetings_list_tv_senderusername);
	tvIsparticipate = (TextView) v
		.findViewById(R.id.listview_meetings_list_tv_isparticipate);
	tvSenddate = (TextView) v
		.findViewById(R.id.listview_meetings_list_tv_senddate);

	return v;
    }

    private void setContentData() {
	// A null item returns early, so a recycled row keeps the text of whatever item it showed
	// before.
	if (meetingsListItem == null) {
	    return;
	}
	// 单据号
	tvBillno.setText(Constants.VALID_STRING(meetingsListItem.getBillnohead())
		+ ": " + Constants.VALID_STRING(meetingsListItem.getBillno()));
	// 会议类型
	tvBillType.setText(Constants.VALID_STRING(meetingsListItem.getMeetingtypeh())
		+ ": " + Constants.VALID_STRING(meetingsListItem.getMeetingtype()));
	// 会议主题
	tvBillType2.setText(Constants.VALID_STRING(meetingsListItem.getThemeh())
		+ ": " + Constants.VALID_STRING(meetingsListItem.getTheme()));
	// 会议时间
	tvBillType3.setText(Constants.VALID_STRING(meetingsListItem.getMeetingtimeh())
		+ ": " + Constants.VALID_STRING(meetingsListItem.getMeetingtime()));
	// 会议地点
	tvOrgname.setText(Constants.VALID_STRING(meetingsListItem.getAddressh()) + ": "
		+ Constants.VALID_STRING(meetingsListItem.getAddress()));
	// 召集人
	tvSenderUsername.setText(Constants.VALID_STRING(meetingsListItem
		.getOrganizationh())
		+ ": " + Constants.VALID_STRING(meetingsListItem.getOrganization()));
	// 是否参会标志位
	tvIsparticipate.setVisibility(meetingsListItem.getIsparticipate() > 0 ? View.VISIBLE
		: View.GONE);
	// Only values above 0 show the label: 1 writes 参会 (attending), 2 writes 不参会 (not attending),
	// and any other positive value such as 3 leaves it visible but empty; 0 or a negative value
	// hides it with GONE so it takes no space.
	switch (meetingsListItem.getIsparticipate()) {
	case 1:
	    tvIsparticipate.setText("参会");
	    break;
	case 2:
	    tvIsparticipate.setText("不参会");
	    break;
	default:
	    tvIsparticipate.setText("");
	    break;
	}
	// The send date is shown as the showntime value alone, with no heading.
	tvSenddate.setText(Constants.VALID_STRING(meetingsListItem.getShowntime()));
    }
}
