/*
 * Builds a horizontally scrolling table of text cells for one bill body. inflateConvertView must
 * run first because it creates the TableLayout. fillDataToView can then be called again and again
 * to rebuild the rows. The data last passed to fillDataToView is what a tap sends to
 * UATabShowActivity, together with the bill name and number.
 */
package com.norviza.pushchat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.bill.UATabShowActivity;
import com.norviza.pushchat.bill.model.TabBean;
import com.norviza.pushchat.model.item.UADetailBillEnclosureItem;

import java.util.List;

/**
 * Table of one bill body: data[row][column], row 0 holding the column titles. Type 1 is the cell
 * inside the bill detail list, a tap on it shows the whole table in UATabShowActivity; type 0 is
 * that full-screen table. The whole bill body and the enclosures that the meeting bills pass are
 * shown by the detail list's own cells, not here.
 */
public class MatchStatPlayerStatViewWrapper {

	private final Activity activity;
	private String[][] data;
	private final int type;
	private final String name;
	private final String billNo;

	/**
	 * Created by inflateConvertView; fillDataToView uses it.
	 */
	private TableLayout tableLayout;

	public MatchStatPlayerStatViewWrapper(Activity activity, String[][] data, int type, String name, String billNo,
			List<List<List<String>>> billBody) {
		this.activity = activity;
		this.data = data;
		this.type = type;
		this.name = name;
		this.billNo = billNo;
	}

	public MatchStatPlayerStatViewWrapper(Activity activity, String[][] data, int type, String name, String billNo,
			List<List<List<String>>> billBody, List<UADetailBillEnclosureItem> billEnclosure) {
		this(activity, data, type, name, billNo, billBody);
	}

	public View inflateConvertView(ViewGroup parent) {
		HorizontalScrollView scrollView = new HorizontalScrollView(activity);
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tableLayout = new TableLayout(activity);
		tableLayout.setBackgroundColor(activity.getResources().getColor(R.color.black_alpha_02));
		// The 1-pixel padding, together with the cells' 1-pixel margins, lets the table's
		// background show as grid lines between the cells.
		tableLayout.setPadding(1, 1, 1, 1);
		scrollView.addView(tableLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Only the cell inside the list reacts to taps; the full-screen table does not.
		if (type == 1) {
			tableLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showWholeTable();
				}
			});
		}
		return scrollView;
	}

	public void fillDataToView(String title, String[][] data) {
		// Kept, so a later tap opens the rows shown now.
		this.data = data;
		// Clearing first lets a reused view be refilled without piling up old rows.
		tableLayout.removeAllViews();
		// A null table leaves an empty view and a null data field.
		if (data == null) {
			return;
		}
		// Cell padding is 8 dp; at density 3 that is 24 px.
		int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
		for (int row = 0; row < data.length; row++) {
			TableRow tableRow = new TableRow(activity);
			// Each row uses its own length, so rows may have different numbers of cells.
			for (int col = 0; col < data[row].length; col++) {
				TextView cell = new TextView(activity);
				// Null entries show as empty cells.
				cell.setText(data[row][col] == null ? "" : data[row][col]);
				cell.setPadding(padding, padding, padding, padding);
				cell.setGravity(Gravity.CENTER_VERTICAL);
				cell.setTextSize(14);
				if (row == 0) {
					// 表头
					cell.setTypeface(Typeface.DEFAULT_BOLD);
					cell.setTextColor(activity.getResources().getColor(R.color.ua_dark_gray_text_color));
					cell.setBackgroundColor(Color.rgb(0xEE, 0xF3, 0xFA));
				} else {
					cell.setTextColor(activity.getResources().getColor(R.color.ua_dark_gray_text_color));
					cell.setBackgroundColor(Color.WHITE);
				}
				TableRow.LayoutParams lp = new TableRow.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				lp.setMargins(1, 1, 1, 1);
				tableRow.addView(cell, lp);
			}
			// Rows get the same listener, so a tap anywhere on a row opens the whole table.
			if (type == 1) {
				tableRow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showWholeTable();
					}
				});
			}
			tableLayout.addView(tableRow);
		}
	}

	/** 全屏显示表格 */
	private void showWholeTable() {
		TabBean bean = new TabBean();
		// The table travels to the full-screen screen inside the "bean" extra.
		bean.setNewList(data);
		Intent intent = new Intent(activity, UATabShowActivity.class);
		intent.putExtra("bean", bean);
		intent.putExtra("billName", name);
		intent.putExtra("billNo", billNo);
		activity.startActivity(intent);
	}
}
