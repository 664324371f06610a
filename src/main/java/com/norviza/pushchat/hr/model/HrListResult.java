package com.norviza.pushchat.hr.model;

import java.util.List;

/**
 * An answer whose resultdata is a plain list of rows.
 */
public class HrListResult<T> {
    private int resultcode;
    private List<T> resultdata;

    public int getResultcode() {
        return resultcode;
    }

    public List<T> getResultdata() {
        return resultdata;
    }
}
