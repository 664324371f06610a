package com.norviza.pushchat.finance.model;

import java.io.Serializable;
import java.util.List;

/**
 * One organisation unit as the unit services send it (Gson reads the JSON keys by these field
 * names). It is a tree node too: children holds the units under it, linked by pk_fatherorg. It
 * travels between screens as Serializable and is kept in the recently-chosen lists.
 */
public class DataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String pk_org;
    private String name;
    private String code;
    /** "Y" for a unit that can be chosen. */
    private String isselect;
    /** "Y" for an office unit. */
    private String isoffice;
    private String pk_fatherorg;
    private List<DataBean> children;

    public String getPk_org() {
        return pk_org;
    }

    public void setPk_org(String pk_org) {
        this.pk_org = pk_org;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIsselect() {
        return isselect;
    }

    public void setIsselect(String isselect) {
        this.isselect = isselect;
    }

    public String getIsoffice() {
        return isoffice;
    }

    public void setIsoffice(String isoffice) {
        this.isoffice = isoffice;
    }

    public String getPk_fatherorg() {
        return pk_fatherorg;
    }

    public void setPk_fatherorg(String pk_fatherorg) {
        this.pk_fatherorg = pk_fatherorg;
    }

    public List<DataBean> getChildren() {
        return children;
    }

    public void setChildren(List<DataBean> children) {
        this.children = children;
    }
}
