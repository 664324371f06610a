/*
 * Holds one item row's key and two extra values as plain strings, with only getters and setters,
 * so null or empty text passes through unchanged.
 */
package com.norviza.pushchat.finance.model;

/** One item row of an order to delete, sent as XML. */
public class DelOrderItemBean {
    private String pk_expdetailed_b;
    private String def13;
    private String def14;

    public String getPk_expdetailed_b() {
        return pk_expdetailed_b;
    }

    public void setPk_expdetailed_b(String pk_expdetailed_b) {
        this.pk_expdetailed_b = pk_expdetailed_b;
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
}
