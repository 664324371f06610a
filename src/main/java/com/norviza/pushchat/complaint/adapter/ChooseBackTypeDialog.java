/*
 * Builds a search-and-pick dialog over a list of BackTypeResult items. Each edit in the search box
 * filters the full list by substring on the dict value and replaces the adapter's data. Picking a
 * row dismisses the dialog and hands the item to the listener set through the setter, while the
 * close button only dismisses. Everything is inflated and wired in the constructor, and show()
 * only displays the dialog.
 */
package com.norviza.pushchat.complaint.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.norviza.pushchat.R;
import com.norviza.pushchat.complaint.model.BackTypeResult;
import com.norviza.pushchat.view.MyCleanEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表的dialog
 **/

public class ChooseBackTypeDialog implements View.OnClickListener {
    private Context context;
    /**
     * Kept as given and never filtered in place, so every search starts from the full list;
     * deleting characters brings earlier matches back.
     */
    private List<BackTypeResult.DataBean> items;
    private Dialog dialog;
    private Button btClose;
    private PopSearchListAdapter popSearchListAdapter;
    private RecyclerView rcStaff;  //搜索结果
    private MyCleanEditText myCleanEditText;
    /**
     * May be null, in which case picking a row only dismisses the dialog.
     */
    private PopSearchListAdapter.OnMyItemClickListener onMyItemClickListener;

    public ChooseBackTypeDialog(Context context, List<BackTypeResult.DataBean> items) {
        this.context = context;
        this.items = items;
        dialog = new Dialog(context, R.style.MyDialogTheme);
        // Inflated with a null parent because the Dialog becomes the view's owner through
        // setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_search_list_base, null);
        dialog.setContentView(view);
        initDialog(view);
    }

    private void initDialog(View ll) {
        btClose = (Button) ll.findViewById(R.id.btClose);
        btClose.setOnClickListener(this);
        myCleanEditText = (MyCleanEditText) ll.findViewById(R.id.et_search);
        myCleanEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Builds a fresh list on each edit. With values "AB", "BC" and "CD", the query " B
                // " trims to "B" and keeps "AB" and "BC". An empty query keeps every item, because
                // contains("") is true.
                List<BackTypeResult.DataBean> tempLt = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getDictValue().contains(s.toString().trim())) {
                        tempLt.add(items.get(i));
                    }
                }
                // Replaces the shown rows with the matches; no match gives an empty list.
                popSearchListAdapter.setNewData(tempLt);
            }
        });

        rcStaff = (RecyclerView) ll.findViewById(R.id.rc_staff); //搜索结果列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the list size itself to its rows inside the dialog.
        layoutManager.setAutoMeasureEnabled(true);
        rcStaff.setLayoutManager(layoutManager);

        popSearchListAdapter = new PopSearchListAdapter(context, R.layout.item_fc_search_text);
        rcStaff.setHasFixedSize(true);
        rcStaff.setNestedScrollingEnabled(false);
        rcStaff.setAdapter(popSearchListAdapter);
        // The dialog opens showing the full, unfiltered list.
        popSearchListAdapter.setNewData(items);
        popSearchListAdapter.setOnMyItemClickListener(new PopSearchListAdapter.OnMyItemClickListener() {
            @Override
            public void OnMyItemClick(BackTypeResult.DataBean item) {
                // The dialog is dismissed before the caller's listener runs, so the caller
                // receives the item after the dialog is already closing.
                dialog.dismiss();
                if (onMyItemClickListener != null) {
                    onMyItemClickListener.OnMyItemClick(item);
                }
            }
        });

        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口距底部的偏移
        lp.y = 10;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //允许取消对话框
        dialog.setCancelable(true);
    }

    /**
     * 显示对话框
     */
    public void show() {
        dialog.show();
    }


    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, so any click here dismisses the
        // dialog.
        dialog.dismiss();
    }

    /**
     * 设置搜索选中监听
     *
     * @param onMyItemClickListener
     */
    public void setOnMyItemClickListener(PopSearchListAdapter.OnMyItemClickListener onMyItemClickListener) {
        // Takes the adapter's listener type, and the selection is forwarded through that same
        // type.
        this.onMyItemClickListener = onMyItemClickListener;
    }

    /**
     * 搜索选中监听接口
     */
    public interface OnMyItemClickListener {
        void OnMyItemClick(BackTypeResult.DataBean item);
    }


}
