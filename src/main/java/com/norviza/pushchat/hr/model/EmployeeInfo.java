package com.norviza.pushchat.hr.model;

import java.util.List;

/**
 * One organisation of the company list: its code in the tree (innercode, 4 more characters per
 * level), key, name, staff counts (total, joined and left this year, as text) and def7 ("Y" marks
 * an organisation that opens no staff list). children is filled on the phone from the innercodes.
 */
public class EmployeeInfo {
    private String innercode;
    private String pk_org;
    private String name;
    private String num;
    private String innum;
    private String outnum;
    private String def7;
    private List<EmployeeInfo> children;

    public String getInnercode() {
        return innercode;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public String getPk_org() {
        return pk_org;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public String getInnum() {
        return innum;
    }

    public String getOutnum() {
        return outnum;
    }

    public String getDef7() {
        return def7;
    }

    public List<EmployeeInfo> getChildren() {
        return children;
    }

    public void setChildren(List<EmployeeInfo> children) {
        this.children = children;
    }
}
