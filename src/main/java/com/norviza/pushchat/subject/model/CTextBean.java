/*
 * Groups a company name with a list of BTextBean entries; serializing it also serializes each
 * entry, which works because BTextBean is Serializable, provided the list object itself is a
 * serializable implementation.
 */
package com.norviza.pushchat.subject.model;

import java.io.Serializable;
import java.util.List;

public class CTextBean implements Serializable {

    private String companyName;
    private List<BTextBean> BTextBeanList;

    public List<BTextBean> getBTextBeanList() {
        return BTextBeanList;
    }

    public void setBTextBeanList(List<BTextBean> BTextBeanList) {
        this.BTextBeanList = BTextBeanList;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }


}
