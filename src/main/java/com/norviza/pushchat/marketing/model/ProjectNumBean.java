package com.norviza.pushchat.marketing.model;

import java.util.List;

/**
 * One row of the filing count list: a field name, its project count and that field's projects.
 */
public class ProjectNumBean {
    private String name;
    private String num;
    private List<MKProjectInfoBean> infoList;

    public ProjectNumBean(String name, String num) {
        this.name = name;
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public List<MKProjectInfoBean> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<MKProjectInfoBean> infoList) {
        this.infoList = infoList;
    }
}
