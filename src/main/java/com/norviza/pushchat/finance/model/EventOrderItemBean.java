/*
 * Carries one edited order line: the InvoiceInfo it is based on, type and number strings, flags,
 * and two item lists. Callers set it up through plain setters; the class itself has no logic. It
 * is Serializable, so every object it holds must also be serialisable for that to succeed.
 */
package com.norviza.pushchat.finance.model;

import java.io.Serializable;
import java.util.List;

public class EventOrderItemBean implements Serializable {
    private String pk_expdetailed_b;
    /**
     * The field is spelled with a capital M, but its accessors are getMemo and setMemo.
     */
    private String Memo;
    private String JXNumber;
    private String PJNumber;
    private String DJPrice;
    private InvoiceInfo invoiceInfo;
    private String KXTypeCode;
    private String KXType;
    /**
     * A primitive, so it is false until setHB is called.
     */
    private boolean isHB;


    /**
     * Boxed, so it is null until setSWItem runs. Unboxing that null into a boolean throws a
     * NullPointerException.
     */
    private Boolean isSWItem;
    private String invoice_time;
    /**
     * items and delItems hold the same element type but are separate lists, so moving an entry
     * from one to the other takes two calls.
     */
    private List<SaveOrderPhotoBean.ItemsDTO.ItemDTO> items;
    private List<SaveOrderPhotoBean.ItemsDTO.ItemDTO> delItems;
    private String def14;
    /**
     * Kept as a String, so a numeric index must be parsed by the caller.
     */
    private String position;
    private String def6;

    public String getDef14() {
        return def14;
    }

    public void setDef14(String def14) {
        this.def14 = def14;
    }

    public String getDef6() {
        return def6;
    }

    public void setDef6(String def6) {
        this.def6 = def6;
    }

    public String getInvoice_time() {
        return invoice_time;
    }

    public void setInvoice_time(String invoice_time) {
        this.invoice_time = invoice_time;
    }

    public String getPk_expdetailed_b() {
        return pk_expdetailed_b;
    }

    public void setPk_expdetailed_b(String pk_expdetailed_b) {
        this.pk_expdetailed_b = pk_expdetailed_b;
    }

    /**
     * May return null; compare with Boolean.TRUE.equals rather than unboxing.
     */
    public Boolean getSWItem() {
        return isSWItem;
    }

    public void setSWItem(Boolean SWItem) {
        isSWItem = SWItem;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public List<SaveOrderPhotoBean.ItemsDTO.ItemDTO> getDelItems() {
        return delItems;
    }

    public void setDelItems(List<SaveOrderPhotoBean.ItemsDTO.ItemDTO> delItems) {
        this.delItems = delItems;
    }

    public List<SaveOrderPhotoBean.ItemsDTO.ItemDTO> getItems() {
        return items;
    }

    public void setItems(List<SaveOrderPhotoBean.ItemsDTO.ItemDTO> items) {
        this.items = items;
    }

    public String getKXTypeCode() {
        return KXTypeCode;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public void setKXTypeCode(String KXTypeCode) {
        this.KXTypeCode = KXTypeCode;
    }

    public String getKXType() {
        return KXType;
    }

    public void setKXType(String KXType) {
        this.KXType = KXType;
    }

    public boolean isHB() {
        return isHB;
    }

    public void setHB(boolean HB) {
        isHB = HB;
    }

    public String getJXNumber() {
        return JXNumber;
    }

    public void setJXNumber(String JXNumber) {
        this.JXNumber = JXNumber;
    }

    public String getPJNumber() {
        return PJNumber;
    }

    public void setPJNumber(String PJNumber) {
        this.PJNumber = PJNumber;
    }

    public String getDJPrice() {
        return DJPrice;
    }

    public void setDJPrice(String DJPrice) {
        this.DJPrice = DJPrice;
    }

    public InvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(InvoiceInfo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }
}
