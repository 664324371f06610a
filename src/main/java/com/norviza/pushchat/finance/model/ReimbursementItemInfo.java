/*
 * Serializable holder for one expense line in ReimbursementInfo's items list. It repeats many of
 * ItemsBean's fields but with different types: billnum, valoremtotal and dr are ints, while amount
 * and tax are Strings. Every member is a plain accessor with no validation, so ints read 0 and
 * Strings read null until set.
 */
package com.norviza.pushchat.finance.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the computed
 * one. Previously serialized lines, and any ReimbursementInfo containing them, then fail to
 * deserialize.
 */
public class ReimbursementItemInfo implements Serializable{

    /**
     * An int here but a String in ItemsBean. An unset billnum reads 0, so a real value of 0 cannot
     * be told apart from a missing one.
     */
    private int billnum;
    private String summary;
    /**
     * Carries its own copy of the parent bill's key; ReimbursementInfo neither sets nor checks it
     * when lines are added.
     */
    private String pk_expensesreimb;
    private String taxrate;
    private String sellernsrsbh;
    private String name;
    private String pk_expdetailed_b;
    /**
     * Holds whole numbers only. Filling it from ItemsBean's String valoremtotal with
     * Integer.parseInt throws NumberFormatException for text such as "12.50" or for null.
     */
    private int valoremtotal;
    /**
     * Only def5, def6 and def12 of ItemsBean's twenty def slots exist here, so copying a line from
     * ItemsBean into this type drops the other seventeen.
     */
    private String def5;
    /**
     * amount, and tax below, are Strings here although ItemsBean stores both as double. Converting
     * needs Double.parseDouble one way and String.valueOf the other, and String.valueOf(0.0)
     * yields "0.0".
     */
    private String amount;
    private String def6;
    private String taxratename;
    private String invoicetype;
    private String sellername;
    private String ts;
    private String addresspho;
    private String goodsname;
    private String invoicecode;
    private String isrepinvoice;
    private String checkcode;
    private String billingdate;
    private String pk_moneycategory;
    private String def12;
    /**
     * Defaults to 0 when never set, whereas ItemsBean keeps dr as a String that defaults to null.
     */
    private int dr;
    private String invoicenumber;
    private String tax;


    public String getDef12() {
        return def12;
    }

    public void setDef12(String def12) {
        this.def12 = def12;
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


    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getBillingdate() {
        return billingdate;
    }

    public void setBillingdate(String billingdate) {
        this.billingdate = billingdate;
    }

    public String getSellernsrsbh() {
        return sellernsrsbh;
    }

    public void setSellernsrsbh(String sellernsrsbh) {
        this.sellernsrsbh = sellernsrsbh;
    }

    public String getAddresspho() {
        return addresspho;
    }

    public void setAddresspho(String addresspho) {
        this.addresspho = addresspho;
    }

    public String getInvoicenumber() {
        return invoicenumber;
    }

    public void setInvoicenumber(String invoicenumber) {
        this.invoicenumber = invoicenumber;
    }

    public String getTaxratename() {
        return taxratename;
    }

    public void setTaxratename(String taxratename) {
        this.taxratename = taxratename;
    }


    public String getInvoicetype() {
        return invoicetype;
    }

    public void setInvoicetype(String invoicetype) {
        this.invoicetype = invoicetype;
    }


    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTaxrate() {
        return taxrate;
    }

    public void setTaxrate(String taxrate) {
        this.taxrate = taxrate;
    }

    public String getCheckcode() {
        return checkcode;
    }

    public void setCheckcode(String checkcode) {
        this.checkcode = checkcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSellername() {
        return sellername;
    }

    public void setSellername(String sellername) {
        this.sellername = sellername;
    }

    public int getDr() {
        return dr;
    }

    public void setDr(int dr) {
        this.dr = dr;
    }

    public String getPk_moneycategory() {
        return pk_moneycategory;
    }

    public void setPk_moneycategory(String pk_moneycategory) {
        this.pk_moneycategory = pk_moneycategory;
    }

    public String getInvoicecode() {
        return invoicecode;
    }

    public void setInvoicecode(String invoicecode) {
        this.invoicecode = invoicecode;
    }

    public String getDef5() {
        return def5;
    }

    public void setDef5(String def5) {
        this.def5 = def5;
    }

    public String getDef6() {
        return def6;
    }

    public void setDef6(String def6) {
        this.def6 = def6;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getPk_expdetailed_b() {
        return pk_expdetailed_b;
    }

    public void setPk_expdetailed_b(String pk_expdetailed_b) {
        this.pk_expdetailed_b = pk_expdetailed_b;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getIsrepinvoice() {
        return isrepinvoice;
    }

    public void setIsrepinvoice(String isrepinvoice) {
        this.isrepinvoice = isrepinvoice;
    }

    public int getBillnum() {
        return billnum;
    }

    public void setBillnum(int billnum) {
        this.billnum = billnum;
    }

    public int getValoremtotal() {
        return valoremtotal;
    }

    public void setValoremtotal(int valoremtotal) {
        this.valoremtotal = valoremtotal;
    }
}
