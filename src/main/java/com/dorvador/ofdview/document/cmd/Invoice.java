/*
 * Result holder that exposes the invoice information from an invoice request through a single
 * getter.
 */
package com.dorvador.ofdview.document.cmd;

import com.dorvador.ofdview.models.InvoiceInfo;

public class Invoice {
    public static class GetInvoiceInfo {
        public static final class Output {
            private InvoiceInfo eInvoice;

            public InvoiceInfo getInvoice() {
                return eInvoice;
            }
        }
    }
}
