/*
 * Holds one InvoiceInfo, which is set only through the constructor.
 */
package com.dorvador.ofdview.models;

public class ExcelInvoiceTitle {
    private InvoiceInfo eInvoice;

    public ExcelInvoiceTitle(InvoiceInfo eInvoice) {
        this.eInvoice = eInvoice;
    }
}
