/*
 * Shows the fields of one complaint list item in a fixed dialog layout, and its OK button closes
 * it. The views are looked up and filled in onCreate, so the item given to the constructor is read
 * when the dialog is first created, not when it is constructed.
 */
package com.norviza.pushchat.complaint.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.complaint.model.ComplaintListResult;

public class ComplaintDetailDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ComplaintListResult.DataBean.ListBean complaintInfo;
    private Button dialogButton;
    private TextView tv_complaintTitle, tv_complaintNum, tv_areaName, tv_dispatchTime, tv_dispatchOfficeName, tv_callerName, tv_callerPhone, tv_complaintType, tv_orderTypeStr, tv_deadlineDate, tv_expirationReminder;

    public ComplaintDetailDialog(Context context, ComplaintListResult.DataBean.ListBean complaintInfo) {
        super(context);
        this.context = context;
        // Stored only; its fields are read when onCreate runs at the first show.
        this.complaintInfo = complaintInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_detail_dialog);
        // Has to follow setContentView, because findViewById searches the content set there.
        initDialog();
    }

    private void initDialog() {
        dialogButton = (Button) findViewById(R.id.dialog_ok);
        dialogButton.setOnClickListener(this);
        tv_complaintTitle = findViewById(R.id.tv_complaintTitle);
        tv_complaintTitle.setText(complaintInfo.getTitle());
        tv_complaintNum = findViewById(R.id.tv_complaintNum);
        // The order id is what fills the complaint-number view.
        tv_complaintNum.setText(complaintInfo.getOrderId());
        tv_areaName = findViewById(R.id.tv_areaName);
        tv_areaName.setText(complaintInfo.getAreaName());
        tv_dispatchTime = findViewById(R.id.tv_dispatchTime);
        tv_dispatchTime.setText(complaintInfo.getDispatchTime());
        tv_dispatchOfficeName = findViewById(R.id.tv_dispatchOfficeName);
        tv_dispatchOfficeName.setText(complaintInfo.getDispatchOfficeName());
        tv_callerName = findViewById(R.id.tv_callerName);
        tv_callerName.setText(complaintInfo.getCallerName());
        tv_callerPhone = findViewById(R.id.tv_callerPhone);
        tv_callerPhone.setText(complaintInfo.getCallerPhone());
        // The complaint-type and expiration-reminder views are looked up but get no text here, so
        // they show whatever the layout gives them.
        tv_complaintType = findViewById(R.id.tv_complaintType);
        tv_orderTypeStr = findViewById(R.id.tv_orderTypeStr);
        tv_orderTypeStr.setText(complaintInfo.getOrderTypeStr());
        tv_deadlineDate = findViewById(R.id.tv_deadlineDate);
        tv_deadlineDate.setText(complaintInfo.getDeadlineDate());
        tv_expirationReminder = findViewById(R.id.tv_expirationReminder);
    }

    @Override
    public void onClick(View v) {
        // The OK button is the only view wired to this listener, so any click here dismisses the
        // dialog.
        dismiss();
    }
}
