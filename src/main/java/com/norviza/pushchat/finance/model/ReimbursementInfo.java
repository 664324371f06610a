/*
 * Serializable holder for one reimbursement record. It has a set of String descriptors, an int
 * approvestatus, a double totalamount and a list of ReimbursementItemInfo lines. Every member is a
 * plain accessor with no validation or conversion, so values come back exactly as a caller or a
 * deserializer stored them. The record and its lines serialize together because
 * ReimbursementItemInfo also implements Serializable.
 */
package com.norviza.pushchat.finance.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding, removing
 * or retyping a field changes that value, and instances serialized before the change then fail to
 * deserialize.
 */
public class ReimbursementInfo implements Serializable{

    private String billno;
    private String paystatusname;
    private String bearunitname;
    private String budgetitems;
    private String accnum;
    private String billnumber;
    private String proreturnsystem;
    private String subjectfile;
    private String summary;
    private String pk_expensesreimb;
    private String orgname;
    private String dbilldate;
    /**
     * Primitive int, so it reads 0 when never set; a missing status cannot be told apart from a
     * status of 0.
     */
    private int approvestatus;
    /**
     * Kept as a double, while ReimbursementItemInfo lines and ReimbursementInfoItem hold their
     * amounts as Strings, so moving values between these types needs explicit parsing or
     * formatting.
     */
    private double totalamount;
    /**
     * A String, so checks against it must compare text, for example with equals, and must allow
     * for null.
     */
    private String isphone;
    /**
     * Null until setItems is called; getItems then returns the same list object that was passed
     * in, not a copy.
     */
    private List<ReimbursementItemInfo> items;

    public String getIsphone() {
        return isphone;
    }

    public void setIsphone(String isphone) {
        this.isphone = isphone;
    }


    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getPaystatusname() {
        return paystatusname;
    }

    public void setPaystatusname(String paystatusname) {
        this.paystatusname = paystatusname;
    }

    public String getBearunitname() {
        return bearunitname;
    }

    public void setBearunitname(String bearunitname) {
        this.bearunitname = bearunitname;
    }

    public String getBudgetitems() {
        return budgetitems;
    }

    public void setBudgetitems(String budgetitems) {
        this.budgetitems = budgetitems;
    }

    public String getAccnum() {
        return accnum;
    }

    public void setAccnum(String accnum) {
        this.accnum = accnum;
    }

    public String getBillnumber() {
        return billnumber;
    }

    public void setBillnumber(String billnumber) {
        this.billnumber = billnumber;
    }

    public String getProreturnsystem() {
        return proreturnsystem;
    }

    public void setProreturnsystem(String proreturnsystem) {
        this.proreturnsystem = proreturnsystem;
    }

    public String getSubjectfile() {
        return subjectfile;
    }

    public void setSubjectfile(String subjectfile) {
        this.subjectfile = subjectfile;
    }

    public List<ReimbursementItemInfo> getItems() {
        return items;
    }

    /**
     * Stores the caller's list itself, so later additions or removals on that list show up through
     * getItems.
     */
    public void setItems(List<ReimbursementItemInfo> items) {
        this.items = items;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPk_expensesreimb() {
        return pk_expensesreimb;
    }

    public void setPk_expensesreimb(String pk_expensesreimb) {
        this.pk_expensesreimb = pk_expensesreimb;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getDbilldate() {
        return dbilldate;
    }

    public void setDbilldate(String dbilldate) {
        this.dbilldate = dbilldate;
    }

    public int getApprovestatus() {
        return approvestatus;
    }

    public void setApprovestatus(int approvestatus) {
        this.approvestatus = approvestatus;
    }

    public double getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(double totalamount) {
        this.totalamount = totalamount;
    }
}
