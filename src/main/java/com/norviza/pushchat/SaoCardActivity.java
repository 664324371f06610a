/*
 * Shows a contact card parsed from vCard-style text passed in the "result" intent extra. From that
 * card the user can dial its phone number or hand its fields to the system contacts app. initView
 * binds the views, wires the dial row and the save button, then splits the text into lines. Those
 * lines fill both the shown TextViews and the six string fields. The dial row, showDialog,
 * saveExist and toContacts all later read those fields. The save button opens a bottom sheet whose
 * two options start either a new-contact insert or an insert-or-edit flow.
 */
package com.norviza.pushchat;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.utils.OnMultiClickListener;

public class SaoCardActivity extends UABaseActivity implements View.OnClickListener {
	private TextView tvCardName, tvCardTitle, tvCardOrganization, tvCardPhone,
			tvCardEmail, tvCardAddress, nav_title_title_text;
	private ImageButton nav_title_imagebtn_back;
	/**
	 * Default to empty strings so a card missing a property still yields non-null values for the
	 * dial URI and the contact extras. Parsing overwrites each one when its prefix is found.
	 */
	String name = "", address = "", cell = "", title = "", org = "",
			email = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_sao_card);
		initView();
	}

	private void initView() {
		nav_title_title_text = (TextView) findViewById(R.id.nav_title_title_text);
		nav_title_title_text.setText("详细资料");

		nav_title_imagebtn_back = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
		nav_title_imagebtn_back.setOnClickListener(this);
		tvCardName = (TextView) findViewById(R.id.tvCardName);
		tvCardTitle = (TextView) findViewById(R.id.tvCardTitle);
		tvCardOrganization = (TextView) findViewById(R.id.tvCardOrganization);
		tvCardPhone = (TextView) findViewById(R.id.tvCardPhone);
		tvCardEmail = (TextView) findViewById(R.id.tvCardEmail);
		tvCardAddress = (TextView) findViewById(R.id.tvCardAddress);
		Button btSave = (Button) findViewById(R.id.btSave);
		// Opens the bottom sheet that chooses between saving as a new contact and inserting into
		// or editing an existing one.
		btSave.setOnClickListener(new OnMultiClickListener() {

			@Override
			public void onMultiClick(View v) {
				showDialog();
			}
		});

		RelativeLayout rlCell = (RelativeLayout) findViewById(R.id.rlCell);
		rlCell.setOnClickListener(new OnMultiClickListener() {

			@Override
			public void onMultiClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in and does not place
				// the call. With no TEL;CELL line the URI is just "tel:".
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + cell));
				startActivity(intent);
			}
		});
		// Precondition: the starting intent must carry a "result" string. If it is null, the split
		// below throws and onCreate fails.
		String str = getIntent().getStringExtra("result");

		// Each line is checked against every prefix independently, and a later matching line
		// overwrites an earlier one. Lines are split on \n only, so CRLF text leaves a trailing \r
		// in each value.
		String[] betweens = str.split("\n");
		for (int i = 0; i < betweens.length; i++) {
			String data = betweens[i];
			// indexOf finds the prefix anywhere in the line, not only at its start, and replace
			// strips every occurrence of it.
			if (data.indexOf("FN:") != -1) {
				name = data.replace("FN:", "");
				tvCardName.setText(name);
			}
			if (data.indexOf("TITLE:") != -1) {
				title = data.replace("TITLE:", "");
				tvCardTitle.setText(title);
			}
			if (data.indexOf("ORG:") != -1) {
				org = data.replace("ORG:", "");
				tvCardOrganization.setText(org);
			}
			if (data.indexOf("ADR;WORK:") != -1) {
				address = data.replace("ADR;WORK:", "");
				tvCardAddress.setText(address);
			}
			// Example: "TEL;CELL:12345" sets cell to "12345", which the dial row and both contact
			// intents then use.
			if (data.indexOf("TEL;CELL:") != -1) {
				cell = data.replace("TEL;CELL:", "");
				tvCardPhone.setText(cell);
			}
			if (data.indexOf("EMAIL:") != -1) {
				email = data.replace("EMAIL:", "");
				tvCardEmail.setText(email);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so no other id reaches here.
		int id = v.getId();
		if (id == R.id.nav_title_imagebtn_back) {
			finish();

		}
	}

	// 显示底部弹出对话框
	public void showDialog() {
		// The sheet's camera and pic entries are routed to toContacts and saveExist. Every option,
		// cancel included, dismisses the dialog after acting.
		final Dialog dialog = new Dialog(this, R.style.DialogTheme);
		View view = LayoutInflater.from(this)
				.inflate(R.layout.pop_add_cell, null);
		TextView tv_camera = (TextView) view.findViewById(R.id.camera);
		TextView tv_pic = (TextView) view.findViewById(R.id.pic);
		TextView tv_cancel = (TextView) view.findViewById(R.id.cancel);
		tv_camera.setOnClickListener(new OnMultiClickListener() {

			@Override
			public void onMultiClick(View v) {
				toContacts();
				dialog.dismiss();
			}
		});
		tv_pic.setOnClickListener(new OnMultiClickListener() {

			@Override
			public void onMultiClick(View v) {
				saveExist();
				dialog.dismiss();
			}
		});
		tv_cancel.setOnClickListener(new OnMultiClickListener() {

			@Override
			public void onMultiClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		// Bottom gravity, zero decor padding and a MATCH_PARENT width together make the dialog
		// span the screen at its bottom edge. The changed attributes take effect only once written
		// back with setAttributes.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		Window w = dialog.getWindow();
		w.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		w.setAttributes(lp);
		dialog.show();
	}

	public void saveExist() {
		// Each setType call replaces the previous type, so the intent goes out with the
		// raw_contact item type. The extras use the contacts insert keys, so the chosen editor can
		// prefill name, phone, company, email and job title.
		Intent mIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		mIntent.setType("vnd.android.cursor.item/person");
		mIntent.setType("vnd.android.cursor.item/contact");
		mIntent.setType("vnd.android.cursor.item/raw_contact");
		mIntent.putExtra("name", name);
		mIntent.putExtra("phone", cell);
		mIntent.putExtra("company", org);
		mIntent.putExtra("email", email);
		mIntent.putExtra("job_title", title);
		mIntent.putExtra("phone_type", 3);
		startActivity(mIntent);
	}

	private void toContacts() {
		// Starts a fresh contact insert on the contacts provider authority with the same parsed
		// fields, but without the phone_type extra that saveExist adds.
		Intent intent = new Intent(
				Intent.ACTION_INSERT,
				Uri.withAppendedPath(Uri.parse("content://com.android.contacts"),
						"contacts"));
		intent.setType("vnd.android.cursor.dir/person");
		intent.putExtra("name", name);
		intent.putExtra("company", org);
		intent.putExtra("email", email);
		intent.putExtra("phone", cell);
		intent.putExtra("job_title", title);
		startActivity(intent);
	}

}
