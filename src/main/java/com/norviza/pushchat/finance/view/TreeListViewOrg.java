package com.norviza.pushchat.finance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norviza.pushchat.finance.model.DataBean;
import com.norviza.pushchat.finance.reimbursement.TreeNodeOrg;

import java.util.List;

/**
 * The unit tree of the unit pickers (TreeAdapterOrg shows its rows). onItemShow gets the node
 * the user chose (a leaf row, or "选择" on a branch); onItemClick gets the unit of a branch that
 * was opened or closed.
 */
public class TreeListViewOrg extends ListView {

    public interface OnStaffAdapterClickListener {
        void onItemShow(TreeNodeOrg node);

        void onItemClick(DataBean employeeInfo);
    }

    private TreeAdapterOrg treeAdapter;

    public TreeListViewOrg(Context context) {
        super(context);
    }

    public TreeListViewOrg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TreeListViewOrg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(List<TreeNodeOrg> nodes, TreeAdapterOrg.OnNodeClickListener listener) {
        treeAdapter = new TreeAdapterOrg(getContext(), nodes, listener);
        setAdapter(treeAdapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                treeAdapter.onItemClick(position);
            }
        });
    }

    public void setOnStaffAdapterClickListener(OnStaffAdapterClickListener listener) {
        treeAdapter.setOnStaffAdapterClickListener(listener);
    }
}
