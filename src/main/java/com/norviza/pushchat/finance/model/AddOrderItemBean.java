/*
 * Holds the text fields of one item line: invoice number, code and type, seller, goods, billing
 * date, tax amounts, memo and a set of numbered def fields. Each of the 25 fields is a String with
 * one plain getter and setter, so the bean stores values exactly as given and does no parsing,
 * rounding or checks. No constructor is declared, so a new instance has every field null until a
 * setter fills it.
 */
package com.norviza.pushchat.finance.model;

/**
 * Several field names here, such as invoicecode, invoicenumber, checkcode, billingdate, amount and
 * trainplane, are also field names in InvoiceInfo, so values can be copied across by name.
 */
public class AddOrderItemBean {

    /**
     * Each getter returns the stored reference unchanged, null included, so callers must handle
     * null before using a value.
     */
    private String invoicetype;
    private String deductax;
    private String pk_expdetailed_b;
    /**
     * taxbase, amount, tax, valoremtotal, deductax and amountofpayment hold money as text; any sum
     * or comparison needs the caller to parse them first. A value such as "12.50" stays exactly
     * that string.
     */
    private String taxbase;
    private String amount;
    /**
     * The numbered def fields are kept as separate strings with no link between them; only their
     * names tell them apart.
     */
    private String def9;
    private String valoremtotal;
    private String pk_moneycategory;
    private String invoicecode;
    private String invoicenumber;
    private String goodsname;
    private String sellername;
    private String tax;
    /**
     * Stored as text with no date parsing, so whatever format the setter receives is the format
     * the getter returns.
     */
    private String billingdate;
    private String def12;
    private String def5;
    private String checkcode;
    private String memo;
    private String amountofpayment;
    /**
     * Held as a String rather than a boolean, so any flag value is compared as text.
     */
    private String isrepinvoice;
    private String billnum;
    private String salestaxno;
    private String def13;
    private String def14;
    /**
     * Also has an accessor pair that, unlike InvoiceInfo, follows the field's own spelling:
     * getTrainplane and setTrainplane.
     */
    private String trainplane;

    public String getTrainplane() {
        return trainplane;
    }

    public void setTrainplane(String trainplane) {
        this.trainplane = trainplane;
    }

    public String getDef13() {
        return def13;
    }

    public void setDef13(String def13) {
        this.def13 = def13;
    }

    public String getDef14() {
        return def14;
    }

    public void setDef14(String def14) {
        this.def14 = def14;
    }

    public String getSalestaxno() {
        return salestaxno;
    }

    public void setSalestaxno(String salestaxno) {
        this.salestaxno = salestaxno;
    }

    public String getPk_expdetailed_b() {
        return pk_expdetailed_b;
    }

    public void setPk_expdetailed_b(String pk_expdetailed_b) {
        this.pk_expdetailed_b = pk_expdetailed_b;
    }

    public String getDef9() {
        return def9;
    }

    public void setDef9(String def9) {
        this.def9 = def9;
    }

    public String getPk_moneycategory() {
        return pk_moneycategory;
    }

    public void setPk_moneycategory(String pk_moneycategory) {
        this.pk_moneycategory = pk_moneycategory;
    }

    public String getInvoicetype() {
        return invoicetype;
    }

    public void setInvoicetype(String invoicetype) {
        this.invoicetype = invoicetype;
    }

    public String getInvoicecode() {
        return invoicecode;
    }

    public void setInvoicecode(String invoicecode) {
        this.invoicecode = invoicecode;
    }

    public String getInvoicenumber() {
        return invoicenumber;
    }

    public void setInvoicenumber(String invoicenumber) {
        this.invoicenumber = invoicenumber;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getSellername() {
        return sellername;
    }

    public void setSellername(String sellername) {
        this.sellername = sellername;
    }

    public String getBillingdate() {
        return billingdate;
    }

    public void setBillingdate(String billingdate) {
        this.billingdate = billingdate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getValoremtotal() {
        return valoremtotal;
    }

    public void setValoremtotal(String valoremtotal) {
        this.valoremtotal = valoremtotal;
    }

    public String getTaxbase() {
        return taxbase;
    }

    public void setTaxbase(String taxbase) {
        this.taxbase = taxbase;
    }

    public String getDeductax() {
        return deductax;
    }

    public void setDeductax(String deductax) {
        this.deductax = deductax;
    }

    public String getBillnum() {
        return billnum;
    }

    public void setBillnum(String billnum) {
        this.billnum = billnum;
    }

    public String getIsrepinvoice() {
        return isrepinvoice;
    }

    public void setIsrepinvoice(String isrepinvoice) {
        this.isrepinvoice = isrepinvoice;
    }

    public String getAmountofpayment() {
        return amountofpayment;
    }

    public void setAmountofpayment(String amountofpayment) {
        this.amountofpayment = amountofpayment;
    }

    public String getCheckcode() {
        return checkcode;
    }

    public void setCheckcode(String checkcode) {
        this.checkcode = checkcode;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getDef12() {
        return def12;
    }

    public void setDef12(String def12) {
        this.def12 = def12;
    }

    public String getDef5() {
        return def5;
    }

    public void setDef5(String def5) {
        this.def5 = def5;
    }
}
