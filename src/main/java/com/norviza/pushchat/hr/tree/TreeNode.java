package com.norviza.pushchat.hr.tree;

import com.norviza.pushchat.hr.model.EmployeeInfo;

/**
 * One organisation in the staff tree: shown name, place among its siblings, the organisation, and
 * whether its children are shown.
 */
public class TreeNode extends TreePoint {
    private String name;
    private int order;
    private EmployeeInfo info;
    private boolean expanded;

    public TreeNode(String id, String parentId, String name, int order, EmployeeInfo info) {
        super(id, parentId);
        this.name = name;
        this.order = order;
        this.info = info;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public EmployeeInfo getInfo() {
        return info;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
