/*
 * Mutable data holder nested three levels deep. The top-level bean has two strings and one
 * DataBean. The DataBean has two strings and a list of ItemsBean, and each ItemsBean holds three
 * strings. Every field is read and written only through its getter and setter, and no values are
 * checked or converted.
 */
package com.norviza.pushchat.finance.model;

import java.util.List;

public class getOrderPhotoBean {

    private String businesstype;
    private String attchstype;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static so it can be created on its own, without an enclosing getOrderPhotoBean
     * instance.
     */
    public static class DataBean {

        private String pk_expensesreimb;
        /**
         * The date is kept as a raw String and is never parsed or validated here.
         */
        private String dbilldate;
        /**
         * Stays null until setItems is called, so callers must check for null before iterating.
         */
        private List<ItemsBean> items;

        public String getPk_expensesreimb() {
            return pk_expensesreimb;
        }

        public void setPk_expensesreimb(String pk_expensesreimb) {
            this.pk_expensesreimb = pk_expensesreimb;
        }

        public String getDbilldate() {
            return dbilldate;
        }

        public void setDbilldate(String dbilldate) {
            this.dbilldate = dbilldate;
        }

        /**
         * Returns the stored list reference itself, so a caller's changes to it show up in this
         * bean.
         */
        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean {

            private String pk_invoince;
            private String pk_body;

            public String getPk_body() {
                return pk_body;
            }

            public void setPk_body(String pk_body) {
                this.pk_body = pk_body;
            }

            /**
             * An ordinary private field like the other two, even though it is declared between
             * accessors.
             */
            private String invoice_time;

            public String getPk_invoince() {
                return pk_invoince;
            }

            public void setPk_invoince(String pk_invoince) {
                this.pk_invoince = pk_invoince;
            }

            public String getInvoice_time() {
                return invoice_time;
            }

            public void setInvoice_time(String invoice_time) {
                this.invoice_time = invoice_time;
            }
        }
    }
}
