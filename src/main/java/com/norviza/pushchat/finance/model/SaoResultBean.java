/*
 * Holds the reading reply: the result code and message as text, and a direct list of invoice
 * entries. Unlike most replies here, there is no wrapper object between the reply and the list.
 * Each entry carries the invoice type, code, number, amount, date and check code, all as strings,
 * so nothing is parsed or checked here. An empty or null list is passed on as it is.
 */
package com.norviza.pushchat.finance.model;

import java.util.List;

/** Reply of invoiceOCR: the invoices read from a picture or file. */
public class SaoResultBean {
    private String resultcode;
    private String msg;
    /**
     * A list of entries rather than a wrapper object, so read it directly with getResultdata(). It
     * can hold more than one invoice read from one picture or file.
     */
    private List<ResultdataDTO> resultdata;

    public static class ResultdataDTO {
        private String invoiceType;
        private String invoiceCode;
        private String invoiceNumber;
        /**
         * A String, so a caller must parse it before doing any arithmetic.
         */
        private String amount;
        private String invoiceDate;
        private String checkCode;

        public String getInvoiceType() {
            return invoiceType;
        }

        public void setInvoiceType(String invoiceType) {
            this.invoiceType = invoiceType;
        }

        public String getInvoiceCode() {
            return invoiceCode;
        }

        public void setInvoiceCode(String invoiceCode) {
            this.invoiceCode = invoiceCode;
        }

        public String getInvoiceNumber() {
            return invoiceNumber;
        }

        public void setInvoiceNumber(String invoiceNumber) {
            this.invoiceNumber = invoiceNumber;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getInvoiceDate() {
            return invoiceDate;
        }

        public void setInvoiceDate(String invoiceDate) {
            this.invoiceDate = invoiceDate;
        }

        public String getCheckCode() {
            return checkCode;
        }

        public void setCheckCode(String checkCode) {
            this.checkCode = checkCode;
        }
    }

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ResultdataDTO> getResultdata() {
        return resultdata;
    }

    public void setResultdata(List<ResultdataDTO> resultdata) {
        this.resultdata = resultdata;
    }
}
