/*
 * Builds a search-and-pick dialog over a list of NextCropResult items. Each edit in the search box
 * filters the full list by substring on the item name and replaces the adapter's data. Picking a
 * row dismisses the dialog and passes the item to the listener registered through this class's own
 * nested interface, while the close button only dismisses. All views and listeners are set up in
 * the constructor, and show() only displays the dialog.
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
import com.norviza.pushchat.complaint.model.NextCropResult;
import com.norviza.pushchat.view.MyCleanEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表的dialog
 **/

public class ChooseNextCropDialog implements View.OnClickListener {
    private Context context;
    /**
     * Kept whole; each search filters a copy, so clearing the query restores every item.
     */
    private List<NextCropResult.DataBean> items;
    private Dialog dialog;
    private Button btClose;
    /**
     * The field has the same name as its class. In expressions such as setNewData, the name refers
     * to this field; after new, it refers to the type.
     */
    private PopSearchNextCropListAdapter PopSearchNextCropListAdapter;
    private RecyclerView rcStaff;  //搜索结果
    private MyCleanEditText myCleanEditText;
    /**
     * May be null, in which case a pick only closes the dialog.
     */
    private OnMyItemClickListener onMyItemClickListener;

    public ChooseNextCropDialog(Context context, List<NextCropResult.DataBean> items) {
        this.context = context;
        this.items = items;
        dialog = new Dialog(context, R.style.MyDialogTheme);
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
                // A new list on every edit. With names "North", "Northeast" and "South", the query
                // "North" keeps the first two. A blank or all-space query keeps everything,
                // because the trimmed text is empty.
                List<NextCropResult.DataBean> tempLt = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getName().contains(s.toString().trim())) {
                        tempLt.add(items.get(i));
                    }
                }
                // Shows only the matches; when nothing matches, the list is empty.
                PopSearchNextCropListAdapter.setNewData(tempLt);
            }
        });

        rcStaff = (RecyclerView) ll.findViewById(R.id.rc_staff); //搜索结果列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rcStaff.setLayoutManager(layoutManager);

        // The new expression names the adapter class; the result is stored in the same-named
        // field.
        PopSearchNextCropListAdapter = new PopSearchNextCropListAdapter(context, R.layout.item_fc_search_text);
        rcStaff.setHasFixedSize(true);
        rcStaff.setNestedScrollingEnabled(false);
        rcStaff.setAdapter(PopSearchNextCropListAdapter);
        // Initially every item is shown.
        PopSearchNextCropListAdapter.setNewData(items);
        PopSearchNextCropListAdapter.setOnMyItemClickListener(new PopSearchNextCropListAdapter.OnMyItemClickListener() {
            @Override
            public void OnMyItemClick(NextCropResult.DataBean item) {
                // Dismisses the dialog first and only then reports the pick to the caller.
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
        // Only the close button uses this listener, so any click here closes the dialog.
        dialog.dismiss();
    }

    /**
     * 设置搜索选中监听
     *
     * @param onMyItemClickListener
     */
    public void setOnMyItemClickListener(OnMyItemClickListener onMyItemClickListener) {
        this.onMyItemClickListener = onMyItemClickListener;
    }

    /**
     * 搜索选中监听接口
     */
    public interface OnMyItemClickListener {
        /**
         * Called once per pick with the chosen row's item.
         */
        void OnMyItemClick(NextCropResult.DataBean item);
    }


}
