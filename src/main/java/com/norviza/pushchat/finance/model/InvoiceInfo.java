/*
 * Describes one invoice as text fields plus a clicked flag. WalIngFragment gets a list of these
 * from the parsed reply and hands it to InvoiceListAdapter, so Gson fills the fields by matching
 * JSON keys to field names. Setters only store values and getters only return them, so amounts,
 * dates and statuses stay strings exactly as received.
 */
package com.norviza.pushchat.finance.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the default one is computed from the class shape, and adding
 * or removing fields changes it.
 */
public class InvoiceInfo implements Serializable {
    /**
     * status and statusname are separate strings; setting one does not update the other.
     */
    private String status;
    private String invoicetype;
    private String pk_org;
    private String invoicecode;
    private String invoicenumber;
    /**
     * amount, taxamount and totaltax are text, so callers must parse them before any arithmetic.
     */
    private String amount;
    private String checkcode;
    private String pk_invoicepool_h;
    /**
     * billingdate and billdate are separate fields, each with its own accessor pair.
     */
    private String billingdate;
    private String goodsortaxable;
    /**
     * base64 and fileBase64 are two independent strings, each with its own accessors.
     */
    private String base64;
    private String usercode;
    private String taxamount;
    private String totaltax;
    private String billdate;
    private String orgname;
    private String purchasername;
    /**
     * The same key name appears in InvoiceImgInfo and in the list in InvoiceDeleteInfo.
     */
    private String pk_invoice;
    private String invoicememo;
    private String orgcode;
    private String salesname;
    private String isoffice;
    private String filepath;
    private String salestaxno;
    private String suffixName;//图片后缀
    private String fileBase64;
    private String sellernsrsbh;
    /**
     * Gson matches this field by its own name, trainplane, while Java callers use getTrainPlane
     * and setTrainPlane.
     */
    private String trainplane;
    private String statusname;
    /**
     * Defaults to false and is false for any entry parsed without this key.
     */
    private boolean clicked;

    public String getTrainPlane() {
        return trainplane;
    }

    public void setTrainPlane(String trainplane) {
        this.trainplane = trainplane;
    }

    public String getStatusname() {
        return statusname;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public String getSellernsrsbh() {
        return sellernsrsbh;
    }

    public void setSellernsrsbh(String sellernsrsbh) {
        this.sellernsrsbh = sellernsrsbh;
    }

    public String getFileBase64() {
        return fileBase64;
    }

    public void setFileBase64(String fileBase64) {
        this.fileBase64 = fileBase64;
    }

    public String getSuffixName() {
        return suffixName;
    }

    public void setSuffixName(String suffixName) {
        this.suffixName = suffixName;
    }

    public String getSalestaxno() {
        return salestaxno;
    }

    public void setSalestaxno(String salestaxno) {
        this.salestaxno = salestaxno;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getIsoffice() {
        return isoffice;
    }

    public void setIsoffice(String isoffice) {
        this.isoffice = isoffice;
    }

    public String getSalesname() {
        return salesname;
    }

    public void setSalesname(String salesname) {
        this.salesname = salesname;
    }

    public String getOrgcode() {
        return orgcode;
    }

    public void setOrgcode(String orgcode) {
        this.orgcode = orgcode;
    }

    public String getInvoicememo() {
        return invoicememo;
    }

    public void setInvoicememo(String invoicememo) {
        this.invoicememo = invoicememo;
    }

    public String getPk_invoice() {
        return pk_invoice;
    }

    public void setPk_invoice(String pk_invoice) {
        this.pk_invoice = pk_invoice;
    }

    public String getPurchasername() {
        return purchasername;
    }

    public void setPurchasername(String purchasername) {
        this.purchasername = purchasername;
    }

    /**
     * Only stores and returns the flag; nothing here changes it when other entries change.
     */
    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getBilldate() {
        return billdate;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public String getTotaltax() {
        return totaltax;
    }

    public void setTotaltax(String totaltax) {
        this.totaltax = totaltax;
    }

    public String getTaxamount() {
        return taxamount;
    }

    public void setTaxamount(String taxamount) {
        this.taxamount = taxamount;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public String getPk_org() {
        return pk_org;
    }

    public void setPk_org(String pk_org) {
        this.pk_org = pk_org;
    }

    public String getInvoicetype() {
        return invoicetype;
    }

    public void setInvoicetype(String invoicetype) {
        this.invoicetype = invoicetype;
    }

    public String getCheckcode() {
        return checkcode;
    }

    public void setCheckcode(String checkcode) {
        this.checkcode = checkcode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getInvoicecode() {
        return invoicecode;
    }

    public void setInvoicecode(String invoicecode) {
        this.invoicecode = invoicecode;
    }

    public String getPk_invoicepool_h() {
        return pk_invoicepool_h;
    }

    public void setPk_invoicepool_h(String pk_invoicepool_h) {
        this.pk_invoicepool_h = pk_invoicepool_h;
    }

    public String getBillingdate() {
        return billingdate;
    }

    public void setBillingdate(String billingdate) {
        this.billingdate = billingdate;
    }

    public String getInvoicenumber() {
        return invoicenumber;
    }

    public void setInvoicenumber(String invoicenumber) {
        this.invoicenumber = invoicenumber;
    }

    public String getGoodsortaxable() {
        return goodsortaxable;
    }

    public void setGoodsortaxable(String goodsortaxable) {
        this.goodsortaxable = goodsortaxable;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
