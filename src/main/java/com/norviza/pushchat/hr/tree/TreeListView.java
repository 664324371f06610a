/*
 * Wraps the organisation tree's TreeAdapter in a MeasureListView and routes row taps to it. init
 * must run before setOnStaffAdapterClickListener, which hands the listener to the adapter that
 * init creates; calling init again builds a new adapter without the earlier staff listener.
 */
package com.norviza.pushchat.hr.tree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.norviza.pushchat.hr.model.EmployeeInfo;

import java.util.List;

/**
 * The organisation tree, measured at full height so it can sit in a ScrollView.
 */
public class TreeListView extends MeasureListView {

    public interface OnStaffAdapterClickListener {
        /** "查看" on a row: show that organisation's staff. */
        void onItemShow(EmployeeInfo employeeInfo);

        /** A row was opened or closed. */
        void onItemClick(EmployeeInfo employeeInfo);
    }

    /**
     * Null until init runs.
     */
    private TreeAdapter treeAdapter;

    public TreeListView(Context context) {
        super(context);
    }

    public TreeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TreeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(List<TreeNode> nodes, TreeAdapter.OnNodeClickListener listener) {
        treeAdapter = new TreeAdapter(getContext(), nodes, listener);
        setAdapter(treeAdapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter flips the node, rebuilds its rows, then tells the node and staff
                // listeners.
                treeAdapter.onItemClick(position);
            }
        });
    }

    public void setOnStaffAdapterClickListener(OnStaffAdapterClickListener listener) {
        // Not kept here; it lives only in the current adapter.
        treeAdapter.setOnStaffAdapterClickListener(listener);
    }
}
