/*
 * Builds a dialog in code with a row of cancel and confirm buttons over a year wheel bounded by
 * the years of the two given time stamps. show sets the wheel from a date string and opens the
 * dialog. Confirm turns the wheel value into a time stamp, passes it to the callback, then closes
 * the dialog; cancel only closes it. The setters only adjust the dialog window and the wheel.
 */
package com.norviza.pushchat.utils.selecttime;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A year picker dialog between two times: the chosen year comes back as the time stamp of its
 * 1 January, 00:00.
 */
public class CustomDatePickerYear {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Dialog mPickerDialog;
    private final NumberPicker mYearPicker;
    private final Callback mCallback;

    public CustomDatePickerYear(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        mCallback = callback;
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(beginTimestamp);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endTimestamp);

        mYearPicker = new NumberPicker(context);
        // Only the years count, so a begin on any day in 2020 and an end in 2025 give the choices
        // 2020 to 2025.
        mYearPicker.setMinValue(begin.get(Calendar.YEAR));
        mYearPicker.setMaxValue(end.get(Calendar.YEAR));
        // Blocks focus on the wheel's text field, so the year can only be scrolled, not typed.
        mYearPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        Button cancel = new Button(context);
        cancel.setText("取消");
        Button confirm = new Button(context);
        confirm.setText("确定");
        LinearLayout buttons = new LinearLayout(context);
        // Zero width with weight 1 splits the row evenly between the two buttons.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(buttons);
        content.addView(mYearPicker);

        mPickerDialog = new Dialog(context);
        mPickerDialog.setContentView(content);
        if (mPickerDialog.getWindow() != null) {
            mPickerDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPickerDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar selected = Calendar.getInstance();
                // Without clear() the stamp would keep the current time of day and milliseconds
                // from getInstance().
                selected.clear();
                selected.set(mYearPicker.getValue(), Calendar.JANUARY, 1);
                mCallback.onTimeSelected(selected.getTimeInMillis());
                mPickerDialog.dismiss();
            }
        });
    }

    public void setCancelable(boolean cancelable) {
        mPickerDialog.setCancelable(cancelable);
    }

    /** Only the year is picked, so there is no finer time to show. */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
    }

    /**
     * With looping on, scrolling past the last year wraps round to the first.
     */
    public void setScrollLoop(boolean canLoop) {
        mYearPicker.setWrapSelectorWheel(canLoop);
    }

    public void setCanShowAnim(boolean canShowAnim) {
        if (!canShowAnim && mPickerDialog.getWindow() != null) {
            mPickerDialog.getWindow().setWindowAnimations(0);
        }
    }

    /** Shows the dialog on the year of a "yyyy-MM-dd" date; an unreadable date keeps the latest year. */
    public void show(String dateStr) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(dateStr));
            int year = c.get(Calendar.YEAR);
            // A year outside the wheel's range is pulled to the nearest end, e.g. 2030 on a 2020
            // to 2025 wheel shows 2025.
            mYearPicker.setValue(Math.max(mYearPicker.getMinValue(), Math.min(mYearPicker.getMaxValue(), year)));
        } catch (ParseException e) {
            mYearPicker.setValue(mYearPicker.getMaxValue());
        }
        mPickerDialog.show();
    }
}
