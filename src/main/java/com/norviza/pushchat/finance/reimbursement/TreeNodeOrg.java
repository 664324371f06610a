package com.norviza.pushchat.finance.reimbursement;

import com.norviza.pushchat.finance.model.DataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One organisation in the unit picker's tree: its id, its parent's id ("0" for the root), its
 * name, its place among its siblings and the organisation record it stands for.
 */
public class TreeNodeOrg {
    private String id;
    private String pId;
    private String name;
    private int position;
    private DataBean employeeInfo;
    private boolean isExpand;
    private TreeNodeOrg parent;
    private List<TreeNodeOrg> children = new ArrayList<>();

    public TreeNodeOrg(String id, String pId, String name, int position, DataBean employeeInfo) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.position = position;
        this.employeeInfo = employeeInfo;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public DataBean getEmployeeInfo() {
        return employeeInfo;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /** Collapsing a node collapses its whole subtree. */
    public void setExpand(boolean expand) {
        isExpand = expand;
        if (!expand) {
            for (TreeNodeOrg child : children) {
                child.setExpand(false);
            }
        }
    }

    public TreeNodeOrg getParent() {
        return parent;
    }

    public void setParent(TreeNodeOrg parent) {
        this.parent = parent;
    }

    public List<TreeNodeOrg> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** The root is level 0, its children level 1, and so on. */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /** Shown when every ancestor is expanded. */
    public boolean isParentExpand() {
        return parent == null || (parent.isExpand() && parent.isParentExpand());
    }
}
