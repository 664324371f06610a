/*
 * Holds one invoice image as text: its pk_invoice key, time, base64 content, attachment and
 * business types and file suffix. Each field is a String with a plain getter and setter.
 */
package com.norviza.pushchat.finance.model;

public class InvoiceImgInfo {

    private String pk_invoice;
    private String invoice_time;
    /**
     * Carries the whole file as one base64 string, so memory use grows with the image size.
     */
    private String base64;
    private String attchstype;
    private String businesstype;
    /**
     * Stored apart from base64, so the suffix and the content must be set separately.
     */
    private String suffixName;

    public String getSuffixName() {
        return suffixName;
    }

    public void setSuffixName(String suffixName) {
        this.suffixName = suffixName;
    }

    public String getBusinesstype() {
        return businesstype;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }

    public String getAttchstype() {
        return attchstype;
    }

    public void setAttchstype(String attchstype) {
        this.attchstype = attchstype;
    }

    public String getPk_invoice() {
        return pk_invoice;
    }

    public void setPk_invoice(String pk_invoice) {
        this.pk_invoice = pk_invoice;
    }

    public String getInvoice_time() {
        return invoice_time;
    }

    public void setInvoice_time(String invoice_time) {
        this.invoice_time = invoice_time;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }
}
