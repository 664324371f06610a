/*
 * Holds the header fields of one expense reimbursement for submission: pk keys, bill number,
 * bearing unit, subject file, fill and reimburse people, budget items, totals and a set of
 * numbered def fields. Each field is a String with one getter and setter and no checks. It is
 * Serializable, and no constructor is declared, so every field starts null until set.
 */
package com.norviza.pushchat.finance.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the default one is computed from the class shape, and field
 * changes alter it.
 */
public class NewOrderCommitBean implements Serializable {
    /**
     * The pk fields are opaque string keys; the class does not check their format or link them to
     * one another.
     */
    private String pk_org;
    private String pk_group;
    private String pk_expensesreimb;
    /**
     * The numbered def fields are independent strings; only their names tell them apart.
     */
    private String def33;
    private String def40;
    private String def29;

    private String billnumber;
    private String expbearunit;
    private String subjectfile;

    /**
     * fillman and reimbman are separate fields, so filling one does not fill the other.
     */
    private String fillman;
    private String fillmanexplain;
    private String reimbman;
    private String proreturnsystem;
    private String budgetitems;

    private String def2;
    private String def3;
    private String def20;
    private String def32;
    private String def36;

    /**
     * totalamount and deductaxtotal are text; the class does not compute them from item lines, so
     * callers must set them, and parse them before any arithmetic.
     */
    private String totalamount;
    private String deductaxtotal;

    public String getDef40() {
        return def40;
    }

    public void setDef40(String def40) {
        this.def40 = def40;
    }

    public String getDef33() {
        return def33;
    }

    public void setDef33(String def33) {
        this.def33 = def33;
    }

    public String getPk_expensesreimb() {
        return pk_expensesreimb;
    }

    public void setPk_expensesreimb(String pk_expensesreimb) {
        this.pk_expensesreimb = pk_expensesreimb;
    }

    public String getPk_group() {
        return pk_group;
    }

    public void setPk_group(String pk_group) {
        this.pk_group = pk_group;
    }

    public String getPk_org() {
        return pk_org;
    }

    public void setPk_org(String pk_org) {
        this.pk_org = pk_org;
    }

    public String getBudgetitems() {
        return budgetitems;
    }

    public void setBudgetitems(String budgetitems) {
        this.budgetitems = budgetitems;
    }

    public String getProreturnsystem() {
        return proreturnsystem;
    }

    public void setProreturnsystem(String proreturnsystem) {
        this.proreturnsystem = proreturnsystem;
    }

    public String getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    public String getFillman() {
        return fillman;
    }

    public void setFillman(String fillman) {
        this.fillman = fillman;
    }

    public String getReimbman() {
        return reimbman;
    }

    public void setReimbman(String reimbman) {
        this.reimbman = reimbman;
    }

    public String getDef2() {
        return def2;
    }

    public void setDef2(String def2) {
        this.def2 = def2;
    }

    public String getDef3() {
        return def3;
    }

    public void setDef3(String def3) {
        this.def3 = def3;
    }

    public String getBillnumber() {
        return billnumber;
    }

    public void setBillnumber(String billnumber) {
        this.billnumber = billnumber;
    }

    public String getExpbearunit() {
        return expbearunit;
    }

    public void setExpbearunit(String expbearunit) {
        this.expbearunit = expbearunit;
    }

    public String getSubjectfile() {
        return subjectfile;
    }

    public void setSubjectfile(String subjectfile) {
        this.subjectfile = subjectfile;
    }

    public String getFillmanexplain() {
        return fillmanexplain;
    }

    public void setFillmanexplain(String fillmanexplain) {
        this.fillmanexplain = fillmanexplain;
    }

    public String getDef20() {
        return def20;
    }

    public void setDef20(String def20) {
        this.def20 = def20;
    }


    public String getDef29() {
        return def29;
    }

    public void setDef29(String def29) {
        this.def29 = def29;
    }

    public String getDeductaxtotal() {
        return deductaxtotal;
    }

    public void setDeductaxtotal(String deductaxtotal) {
        this.deductaxtotal = deductaxtotal;
    }


    public String getDef32() {
        return def32;
    }

    public void setDef32(String def32) {
        this.def32 = def32;
    }

    /**
     * This accessor pair uses a lowercase d, unlike the other def fields, so callers must use the
     * names getdef36 and setdef36.
     */
    public String getdef36() {
        return def36;
    }

    public void setdef36(String def36) {
        this.def36 = def36;
    }
}
