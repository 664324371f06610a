/*
 * Holds a list of pk_invoice strings, as in the sample above, with one getter and setter.
 */
package com.norviza.pushchat.finance.model;

import java.util.List;

public class InvoiceDeleteInfo {

    /**
     * pk_invoice : ["","ASDF","dd"]
     */

    private List<String> pk_invoice;

    public List<String> getPk_invoice() {
        return pk_invoice;
    }

    public void setPk_invoice(List<String> pk_invoice) {
        this.pk_invoice = pk_invoice;
    }
}
