package com.norviza.pushchat.utils.selecttime;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Month picker dialog: a year wheel (the years from the begin to the end time given to the
 * constructor) and a month wheel, with 取消 and 确定. 确定 hands the first moment of the chosen
 * month to the callback, kept within the begin and end times.
 */
public class CustomDatePicker implements View.OnClickListener {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Callback mCallback;
    private final Calendar mBegin = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    private final Dialog mDialog;
    private final NumberPicker mYearPicker;
    private final NumberPicker mMonthPicker;
    private final Button mCancel;

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        mCallback = callback;
        mBegin.setTimeInMillis(beginTimestamp);
        mEnd.setTimeInMillis(endTimestamp);

        mYearPicker = new NumberPicker(context);
        mMonthPicker = new NumberPicker(context);
        mYearPicker.setMinValue(mBegin.get(Calendar.YEAR));
        mYearPicker.setMaxValue(mEnd.get(Calendar.YEAR));
        mMonthPicker.setMinValue(1);
        mMonthPicker.setMaxValue(12);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(mYearPicker);
        wheels.addView(mMonthPicker);

        mCancel = new Button(context);
        mCancel.setText("取消");
        mCancel.setOnClickListener(this);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(this);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        buttons.addView(mCancel);
        buttons.addView(ok);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(wheels);
        root.addView(buttons);
        mDialog = new Dialog(context);
        mDialog.setContentView(root);
    }

    /** Opens the picker at the month of dateStr ("yyyy-MM"), kept within the range. */
    public void show(String dateStr) {
        long time = Math.max(mBegin.getTimeInMillis(), Math.min(mEnd.getTimeInMillis(), DateFormatUtils.str2Long(dateStr, false)));
        Calendar shown = Calendar.getInstance();
        shown.setTimeInMillis(time);
        mYearPicker.setValue(shown.get(Calendar.YEAR));
        mMonthPicker.setValue(shown.get(Calendar.MONTH) + 1);
        mDialog.show();
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    /** The month picker has no day or time of day to show. */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
    }

    public void setScrollLoop(boolean canLoop) {
        mYearPicker.setWrapSelectorWheel(canLoop);
        mMonthPicker.setWrapSelectorWheel(canLoop);
    }

    public void setCanShowAnim(boolean canShowAnim) {
        if (!canShowAnim && mDialog.getWindow() != null) {
            mDialog.getWindow().setWindowAnimations(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != mCancel) {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(mYearPicker.getValue(), mMonthPicker.getValue() - 1, 1);
            // a month outside the range gives the nearest end of the range
            mCallback.onTimeSelected(Math.max(mBegin.getTimeInMillis(), Math.min(mEnd.getTimeInMillis(), chosen.getTimeInMillis())));
        }
        mDialog.dismiss();
    }
}
