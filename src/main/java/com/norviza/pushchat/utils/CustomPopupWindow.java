package com.norviza.pushchat.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.norviza.pushchat.R;

/**
 * The bottom sheet for adding a picture: take a photo, scan (only in the "add" sheet; the "detail"
 * sheet of an invoice has no scan), pick from the album, cancel. Each tap goes to the listener
 * with the tapped button; the listener closes the sheet.
 */
public class CustomPopupWindow extends PopupWindow implements View.OnClickListener {

    public interface OnItemClickListener {
        void setOnItemClick(View v);
    }

    private OnItemClickListener mListener;

    public CustomPopupWindow(Context context, String type) {
        super(context);
        View content = LayoutInflater.from(context).inflate(R.layout.shared_custom_popup_window, null);
        int[] buttons = {R.id.btn_take_photo, R.id.btn_scan, R.id.btn_select, R.id.btn_cancel};
        for (int id : buttons) {
            content.findViewById(id).setOnClickListener(this);
        }
        if (!"add".equals(type)) {
            content.findViewById(R.id.btn_scan).setVisibility(View.GONE);
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.setOnItemClick(v);
        }
    }
}
