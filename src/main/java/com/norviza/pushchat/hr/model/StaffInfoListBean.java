package com.norviza.pushchat.hr.model;

import java.util.List;
import java.util.Map;

/**
 * One department with its head count. person (search results only) lists maps of person key to
 * name. number (the department key), page and open are set on the phone.
 */
public class StaffInfoListBean {
    private String orgName;
    private int personNum;
    private List<Map<String, String>> person;
    private String number;
    private int page;
    private boolean open;

    public String getOrgName() {
        return orgName;
    }

    public int getPersonNum() {
        return personNum;
    }

    public List<Map<String, String>> getPerson() {
        return person;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean getOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
