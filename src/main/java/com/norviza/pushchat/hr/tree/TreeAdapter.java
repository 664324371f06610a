/*
 * Flattens TreeNodes into ListView rows. The constructor copies the nodes, sorts them by order,
 * indexes them by id for TreeUtils.getLevel, opens the roots and calls refresh, which rebuilds
 * shown by walking depth-first from each root into open nodes only. A row tap flips that node,
 * rebuilds shown and then tells both listeners; getView reads only shown, so any change to an
 * expanded flag needs a refresh.
 */
package com.norviza.pushchat.hr.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norviza.pushchat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the nodes of a tree in tree order (each node followed by its children, siblings by their
 * order), indented by level; only the children of expanded nodes are shown. The roots start
 * expanded. Tapping a row opens or closes it; tapping its "查看" opens the organisation's staff.
 */
public class TreeAdapter extends BaseAdapter {

    public interface OnNodeClickListener {
        void onNodeClicked(TreeNode treeNode, String content);
    }

    private final Context context;
    private final List<TreeNode> allNodes;
    private final HashMap<String, TreePoint> dataMap = new HashMap<>();
    private final List<TreeNode> shown = new ArrayList<>();
    private final OnNodeClickListener nodeClickListener;
    private TreeListView.OnStaffAdapterClickListener staffListener;

    public TreeAdapter(Context context, List<TreeNode> nodes, OnNodeClickListener nodeClickListener) {
        this.context = context;
        this.allNodes = new ArrayList<>(nodes);
        this.nodeClickListener = nodeClickListener;
        // Sorting once fixes sibling order everywhere, since refresh and addShown scan allNodes in
        // this order.
        Collections.sort(allNodes, new Comparator<TreeNode>() {
            @Override
            public int compare(TreeNode a, TreeNode b) {
                return a.getOrder() - b.getOrder();
            }
        });
        for (TreeNode node : allNodes) {
            // A duplicate id keeps the later node in dataMap.
            dataMap.put(node.getID(), node);
            // Only roots start open, so at first the roots and their direct children show.
            node.setExpanded("0".equals(node.getPARENTID()));
        }
        refresh();
    }

    public void setOnStaffAdapterClickListener(TreeListView.OnStaffAdapterClickListener staffListener) {
        this.staffListener = staffListener;
    }

    private void refresh() {
        shown.clear();
        for (TreeNode node : allNodes) {
            // A node whose parent id is neither "0" nor any node's id is never shown.
            if ("0".equals(node.getPARENTID())) {
                addShown(node);
            }
        }
        notifyDataSetChanged();
    }

    private void addShown(TreeNode node) {
        // E.g. roots A (order 1) and B (order 2), with A1 under A: open A gives A, A1, B; closed A
        // gives A, B.
        shown.add(node);
        if (!node.isExpanded()) {
            return;
        }
        for (TreeNode child : allNodes) {
            if (child.getPARENTID().equals(node.getID())) {
                addShown(child);
            }
        }
    }

    /** Opens or closes the node at this row. */
    public void onItemClick(int position) {
        // Taken before refresh reorders shown, since position indexes the rows as they were drawn.
        TreeNode node = shown.get(position);
        node.setExpanded(!node.isExpanded());
        refresh();
        // Listeners run after the rebuild, so they see the node's new state.
        if (nodeClickListener != null) {
            nodeClickListener.onNodeClicked(node, node.getName());
        }
        if (staffListener != null) {
            staffListener.onItemClick(node.getInfo());
        }
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public TreeNode getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; every view below is reset, the 查看 listener included.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hr_tree_node, parent, false);
        }
        final TreeNode node = shown.get(position);
        TextView name = convertView.findViewById(R.id.tv_tree_name);
        ImageView icon = convertView.findViewById(R.id.iv_tree_icon);
        TextView show = convertView.findViewById(R.id.tv_tree_show);
        int level = TreeUtils.getLevel(node, dataMap);
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp per level: level 2 at density 3 gives 120 px.
        convertView.setPadding((int) (level * 20 * density), 0, 0, 0);
        name.setText(node.getName());
        boolean hasChildren = false;
        // Searches all nodes, not shown, so a closed parent keeps its arrow.
        for (TreeNode child : allNodes) {
            if (child.getPARENTID().equals(node.getID())) {
                hasChildren = true;
                break;
            }
        }
        // INVISIBLE keeps the icon's space, so leaf names line up with parents'.
        icon.setVisibility(hasChildren ? View.VISIBLE : View.INVISIBLE);
        icon.setImageResource(node.isExpanded() ? R.drawable.ic_arrow_top_gray : R.drawable.ic_arrow_down_gray);
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (staffListener != null) {
                    staffListener.onItemShow(node.getInfo());
                }
            }
        });
        return convertView;
    }
}
