package com.norviza.pushchat.marketing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * The date picker of the list screens' search ranges: a dialog that offers the days between the
 * two given times, opens on the date of a "yyyy-MM-dd" text (the field's current text; a later
 * time of day in the text is ignored), and hands the chosen day (its 00:00, or the chosen time
 * when the precise time is shown) to the callback on "确定".
 */
public class CustomDatePickerMK {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Context context;
    private final Callback callback;
    private final long beginTimestamp;
    private final long endTimestamp;
    private boolean cancelable = true;
    private boolean canShowPreciseTime;
    private boolean canShowAnim = true;

    public CustomDatePickerMK(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        this.context = context;
        this.callback = callback;
        this.beginTimestamp = beginTimestamp;
        this.endTimestamp = endTimestamp;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
    }

    /** The calendar has no wheels, so there is nothing to loop. */
    public void setScrollLoop(boolean canLoop) {
    }

    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    public void show(String dateStr) {
        long selected = DateFormatUtilsMK.str2Long(dateStr, false);
        if (selected == 0) {
            selected = endTimestamp;
        }
        selected = Math.max(beginTimestamp, Math.min(endTimestamp, selected));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selected);

        final DatePicker datePicker = new DatePicker(context);
        datePicker.setMinDate(beginTimestamp);
        datePicker.setMaxDate(endTimestamp);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        if (canShowPreciseTime) {
            content.addView(timePicker);
        }

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar chosen = Calendar.getInstance();
                        chosen.clear();
                        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        if (canShowPreciseTime) {
                            chosen.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                            chosen.set(Calendar.MINUTE, timePicker.getMinute());
                        }
                        callback.onTimeSelected(chosen.getTimeInMillis());
                    }
                })
                .setCancelable(cancelable)
                .create();
        if (!canShowAnim && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(0);
        }
        dialog.show();
    }
}
