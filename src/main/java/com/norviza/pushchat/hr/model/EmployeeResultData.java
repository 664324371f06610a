package com.norviza.pushchat.hr.model;

import java.util.List;

/**
 * The company list: every organisation in one flat list.
 */
public class EmployeeResultData {
    private List<EmployeeInfo> data;

    public List<EmployeeInfo> getData() {
        return data;
    }
}
