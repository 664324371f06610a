package com.norviza.pushchat.subject.model;

/**
 * One row of the company chooser on the held-assets project list.
 */
public class CompanyBean {
    private String companyName;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
