/*
 * The constructor links the given nodes in two passes. First it maps ids to nodes; then it looks
 * up each node's pId and adds the node to that parent's children, or to roots when none matches.
 * Roots and every child list are sorted by position. refresh flattens the tree into shown by a
 * depth-first walk that enters only expanded nodes, and every adapter method indexes that flat
 * list. Clicks arrive through onItemClick from TreeListViewOrg: choosing a unit goes to
 * staffListener.onItemShow, and toggling a branch goes to both listeners.
 */
package com.norviza.pushchat.finance.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.finance.reimbursement.TreeNodeOrg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of the unit tree: the nodes are linked by their parent ids (in any order they come;
 * siblings are shown by their position), each row indented by its level, and only the children of
 * expanded nodes shown. The roots (nodes whose parent id names no node) start expanded.
 */
public class TreeAdapterOrg extends BaseAdapter {

    public interface OnNodeClickListener {
        void onNodeClicked(TreeNodeOrg node, String content);
    }

    private final Context context;
    private final List<TreeNodeOrg> roots = new ArrayList<>();
    /**
     * Flat list of rows in display order, rebuilt by refresh after each change to expansion.
     */
    private final List<TreeNodeOrg> shown = new ArrayList<>();
    private final OnNodeClickListener nodeClickListener;
    /**
     * Set later through TreeListViewOrg; until then choices and toggles do not reach it.
     */
    private TreeListViewOrg.OnStaffAdapterClickListener staffListener;

    public TreeAdapterOrg(Context context, List<TreeNodeOrg> nodes, OnNodeClickListener nodeClickListener) {
        this.context = context;
        this.nodeClickListener = nodeClickListener;
        Map<String, TreeNodeOrg> byId = new HashMap<>();
        for (TreeNodeOrg node : nodes) {
            // If two nodes share an id, the later one takes the map entry, and children link to
            // it.
            byId.put(node.getId(), node);
        }
        for (TreeNodeOrg node : nodes) {
            // The map already holds every node, so a parent is found whatever order the nodes came
            // in; a pId that matches no id makes a root.
            TreeNodeOrg parent = byId.get(node.getpId());
            if (parent == null) {
                roots.add(node);
            } else {
                node.setParent(parent);
                parent.getChildren().add(node);
            }
        }
        sortByPosition(roots);
        // Sorting each node's own child list covers every level, since every node is in this list.
        for (TreeNodeOrg node : nodes) {
            sortByPosition(node.getChildren());
        }
        for (TreeNodeOrg root : roots) {
            root.setExpand(true);
        }
        refresh();
    }

    private static void sortByPosition(List<TreeNodeOrg> nodes) {
        Collections.sort(nodes, new Comparator<TreeNodeOrg>() {
            @Override
            public int compare(TreeNodeOrg a, TreeNodeOrg b) {
                // Ascending by position; ties keep their input order because Collections.sort is
                // stable.
                return a.getPosition() - b.getPosition();
            }
        });
    }

    void setOnStaffAdapterClickListener(TreeListViewOrg.OnStaffAdapterClickListener staffListener) {
        this.staffListener = staffListener;
    }

    private void refresh() {
        shown.clear();
        for (TreeNodeOrg root : roots) {
            // Each root goes in with all its visible descendants before the next root.
            addShown(root);
        }
        notifyDataSetChanged();
    }

    private void addShown(TreeNodeOrg node) {
        shown.add(node);
        // A collapsed node adds itself but nothing below it.
        if (node.isExpand()) {
            for (TreeNodeOrg child : node.getChildren()) {
                addShown(child);
            }
        }
    }

    /**
     * A leaf row chooses its unit; any other row opens or closes (closing closes the whole
     * branch).
     */
    void onItemClick(int position) {
        // position indexes shown, the rows on screen, not the list given to the constructor.
        TreeNodeOrg node = shown.get(position);
        if (node.isLeaf()) {
            choose(node);
            return;
        }
        if (node.isExpand()) {
            // The whole branch is closed, so reopening it later shows only its direct children.
            collapse(node);
        } else {
            node.setExpand(true);
        }
        // Rebuilt before the listeners run, so they see the new rows.
        refresh();
        if (nodeClickListener != null) {
            nodeClickListener.onNodeClicked(node, node.getName());
        }
        if (staffListener != null) {
            // Passes the unit data of the branch that was toggled.
            staffListener.onItemClick(node.getEmployeeInfo());
        }
    }

    private static void collapse(TreeNodeOrg node) {
        node.setExpand(false);
        for (TreeNodeOrg child : node.getChildren()) {
            collapse(child);
        }
    }

    private void choose(TreeNodeOrg node) {
        if (staffListener != null) {
            staffListener.onItemShow(node);
        }
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public TreeNodeOrg getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shared_item_tree_org, parent, false);
        }
        final TreeNodeOrg node = shown.get(position);
        float density = context.getResources().getDisplayMetrics().density;
        // The indent is 20 dp per level; for example, level 2 at density 3 gives 120 pixels. Top
        // and bottom padding are set to 0.
        convertView.setPadding((int) (node.getLevel() * 20 * density), 0, convertView.getPaddingRight(), 0);
        ((TextView) convertView.findViewById(R.id.shared_tree_name)).setText(node.getName());
        ImageView arrow = convertView.findViewById(R.id.shared_tree_arrow);
        // INVISIBLE keeps the arrow's space, so leaf names line up with branch names.
        arrow.setVisibility(node.isLeaf() ? View.INVISIBLE : View.VISIBLE);
        arrow.setImageResource(node.isExpand() ? R.drawable.ic_arrow_top_gray : R.drawable.ic_arrow_down_gray);
        // A branch can be chosen as a whole too (the screen decides whether that unit may be).
        View choose = convertView.findViewById(R.id.shared_tree_choose);
        choose.setVisibility(node.isLeaf() ? View.GONE : View.VISIBLE);
        // Set on every bind because convertView is reused; each handler holds the node of its own
        // position.
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(node);
            }
        });
        return convertView;
    }
}
