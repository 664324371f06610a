/*
 * Serializable holder for one reimbursement bill whose values are nearly all Strings, including
 * approvestatus, totalamount and hxtotalamount. The nested ItemsBean carries the per-line invoice
 * and tax fields. All members are plain getters and setters with no validation, conversion or
 * cross-field logic. So every field stays null until something sets it, except ItemsBean's two
 * double fields, which read 0.0. The bill reaches its lines only through the items list, which is
 * passed in and out by reference.
 */
package com.norviza.pushchat.finance.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or on ItemsBean, so Java derives one from each class's
 * fields and methods. Any change to either class changes it, and data serialized before the change
 * will no longer deserialize.
 */
public class ReimbursementInfoItem implements Serializable{

    private String pk_org;
    private String orgname;
    private String def29;
    private String dbilldate;
    /**
     * A String here, while ReimbursementInfo keeps approvestatus as an int. Copying across needs
     * Integer.parseInt, which throws NumberFormatException for null or non-numeric text.
     */
    private String approvestatus;
    /**
     * A String here, while ReimbursementInfo uses a double. Double.parseDouble accepts text such
     * as "12.50" but throws NullPointerException on null and NumberFormatException on other
     * non-numeric text.
     */
    private String totalamount;

    private String billno;
    /**
     * paystatus and paystatusname are stored independently; setting one never updates the other,
     * so callers must keep them consistent.
     */
    private String paystatus;
    private String paystatusname;
    private String bearunitname;
    private String budgetitems;
    private String accnum;

    /**
     * The same field name also exists on each ItemsBean. Nothing here copies the bill's value down
     * to its lines or checks that they match.
     */
    private String pk_expensesreimb;
    private String summary;
    private String pk_bankacc;
    private String proreturnsystem;
    private String subjectfile;

    private String expbearunit;
    private String billnumber;

    /**
     * Each name or code field sits beside a matching value field, such as budgetitems,
     * proreturnsystem, subjectfile or ktjflb. Every one is set on its own, and none is derived
     * from its partner.
     */
    private String ktjflbname;
    private String budgetitemsname;
    private String proreturnsystemname;
    private String subjectfilename;
    private String fillmanexplain;
    private String bearunitcode;
    private String orgcode;

    public String getBearunitcode() {
        return bearunitcode;
    }

    public void setBearunitcode(String bearunitcode) {
        this.bearunitcode = bearunitcode;
    }

    public String getOrgcode() {
        return orgcode;
    }

    public void setOrgcode(String orgcode) {
        this.orgcode = orgcode;
    }

    public String getKtjflbname() {
        return ktjflbname;
    }

    public void setKtjflbname(String ktjflbname) {
        this.ktjflbname = ktjflbname;
    }

    /**
     * Reads a field declared further down the class body; Java allows that, so the scattered
     * declaration order has no effect on behaviour.
     */
    public String getKtjflb() {
        return ktjflb;
    }

    public void setKtjflb(String ktjflb) {
        this.ktjflb = ktjflb;
    }

    private String ktjflb;
    /**
     * fillman, fillmancode and fillmanname are separate Strings, as are reimbman, reimbmancode and
     * reimbmanname below. No method fills the code or name from the first value.
     */
    private String fillman;
    private String fillmancode;
    private String fillmanname;

    private String isoffice;

    private String reimbman;
    private String reimbmancode;
    private String reimbmanname;

    private String billtype;

    /**
     * Held apart from totalamount as another String; no code here compares the two or keeps them
     * in step.
     */
    private String hxtotalamount;

    private String ts;

    private String ssdw;
    /**
     * Because isphone is a String, a test has to be written as "1".equals(getIsphone()). Using ==
     * compares references, and calling equals on a null field throws NullPointerException.
     */
    private String isphone; //0pc  1手机

    public String getIsphone() {
        return isphone;
    }

    public void setIsphone(String isphone) {
        this.isphone = isphone;
    }

    public String getSsdw() {
        return ssdw;
    }

    public void setSsdw(String ssdw) {
        this.ssdw = ssdw;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getHxtotalamount() {
        return hxtotalamount;
    }

    public void setHxtotalamount(String hxtotalamount) {
        this.hxtotalamount = hxtotalamount;
    }

    public String getBilltype() {
        return billtype;
    }

    public void setBilltype(String billtype) {
        this.billtype = billtype;
    }

    public String getIsoffice() {
        return isoffice;
    }

    public void setIsoffice(String isoffice) {
        this.isoffice = isoffice;
    }

    public String getFillman() {
        return fillman;
    }

    public void setFillman(String fillman) {
        this.fillman = fillman;
    }

    public String getFillmancode() {
        return fillmancode;
    }

    public void setFillmancode(String fillmancode) {
        this.fillmancode = fillmancode;
    }

    public String getFillmanname() {
        return fillmanname;
    }

    public void setFillmanname(String fillmanname) {
        this.fillmanname = fillmanname;
    }

    public String getReimbman() {
        return reimbman;
    }

    public void setReimbman(String reimbman) {
        this.reimbman = reimbman;
    }

    public String getReimbmancode() {
        return reimbmancode;
    }

    public void setReimbmancode(String reimbmancode) {
        this.reimbmancode = reimbmancode;
    }

    public String getReimbmanname() {
        return reimbmanname;
    }

    public void setReimbmanname(String reimbmanname) {
        this.reimbmanname = reimbmanname;
    }

    public String getFillmanexplain() {
        return fillmanexplain;
    }

    public void setFillmanexplain(String fillmanexplain) {
        this.fillmanexplain = fillmanexplain;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getProreturnsystem() {
        return proreturnsystem;
    }

    public void setProreturnsystem(String proreturnsystem) {
        this.proreturnsystem = proreturnsystem;
    }

    public String getSubjectfile() {
        return subjectfile;
    }

    public void setSubjectfile(String subjectfile) {
        this.subjectfile = subjectfile;
    }

    public String getPk_expensesreimb() {
        return pk_expensesreimb;
    }

    public void setPk_expensesreimb(String pk_expensesreimb) {
        this.pk_expensesreimb = pk_expensesreimb;
    }

    public String getPaystatusname() {
        return paystatusname;
    }

    public void setPaystatusname(String paystatusname) {
        this.paystatusname = paystatusname;
    }

    public String getBearunitname() {
        return bearunitname;
    }

    public void setBearunitname(String bearunitname) {
        this.bearunitname = bearunitname;
    }

    public String getBudgetitems() {
        return budgetitems;
    }

    public void setBudgetitems(String budgetitems) {
        this.budgetitems = budgetitems;
    }

    public String getAccnum() {
        return accnum;
    }

    public void setAccnum(String accnum) {
        this.accnum = accnum;
    }

    public String getBillnumber() {
        return billnumber;
    }

    public void setBillnumber(String billnumber) {
        this.billnumber = billnumber;
    }

    public String getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
    }

    public String getProreturnsystemname() {
        return proreturnsystemname;
    }

    public void setProreturnsystemname(String proreturnsystemname) {
        this.proreturnsystemname = proreturnsystemname;
    }

    public String getPk_org() {
        return pk_org;
    }

    public void setPk_org(String pk_org) {
        this.pk_org = pk_org;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getDef29() {
        return def29;
    }

    public void setDef29(String def29) {
        this.def29 = def29;
    }

    public String getDbilldate() {
        return dbilldate;
    }

    public void setDbilldate(String dbilldate) {
        this.dbilldate = dbilldate;
    }

    public String getApprovestatus() {
        return approvestatus;
    }

    public void setApprovestatus(String approvestatus) {
        this.approvestatus = approvestatus;
    }

    public String getExpbearunit() {
        return expbearunit;
    }

    public void setExpbearunit(String expbearunit) {
        this.expbearunit = expbearunit;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getBudgetitemsname() {
        return budgetitemsname;
    }

    public void setBudgetitemsname(String budgetitemsname) {
        this.budgetitemsname = budgetitemsname;
    }

    public String getPk_bankacc() {
        return pk_bankacc;
    }

    public void setPk_bankacc(String pk_bankacc) {
        this.pk_bankacc = pk_bankacc;
    }

    public String getSubjectfilename() {
        return subjectfilename;
    }

    public void setSubjectfilename(String subjectfilename) {
        this.subjectfilename = subjectfilename;
    }

    public String getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    /**
     * Declared after most accessors but, like every reference field, it is null once construction
     * finishes. getItems returns null, not an empty list, until setItems is called.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list reference, so adding or removing ItemsBean entries through either
     * reference affects both.
     */
    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    //报销明细内容
    public static class ItemsBean implements Serializable{

        /**
         * ItemsBean is a static nested class, so it holds no hidden reference to an enclosing
         * ReimbursementInfoItem and can be built on its own. It has to stay Serializable, because
         * serializing a bill whose items list holds a non-serializable element throws
         * NotSerializableException. amount and tax are primitive doubles and read 0.0 when never
         * set. The other amount-like fields are Strings and read null.
         */
        private double amount;
        private String name;
        /**
         * def1 to def20 are twenty String slots, each with its own getter and setter. This class
         * never reads any of them itself.
         */
        private String def8;
        private String def6;
        /**
         * A String here but an int in ReimbursementItemInfo. Integer.parseInt rejects text with a
         * decimal point such as "12.50", and it also rejects null.
         */
        private String valoremtotal;
        private String taxrate;
        /**
         * A String here but an int in ReimbursementItemInfo, so moving a line between the two
         * types needs parsing and must handle null.
         */
        private String dr;
        private String def3;
        /**
         * billingdate and invoice_time are independent Strings; no code here derives one from the
         * other or checks their format.
         */
        private String billingdate;
        private String def1;
        private String sellernsrsbh;
        /**
         * Independent of the enclosing bill's pk_expensesreimb. Attaching lines through setItems
         * neither copies this value nor checks it.
         */
        private String pk_expensesreimb;
        private String addresspho;
        private String checkcode;
        private String goodsname;
        private String def17;
        private String deductax;
        private String def11;
        private String def14;
        private String def9;
        private String def4;
        private String summary;
        private String def13;
        private String taxbase;
        private String invoicetype;
        private String def18;
        private String sellername;
        private String def5;
        private String amountofpayment;
        private String def20;
        private String def2;
        private String pk_moneycategory;
        private String isrepinvoice;
        private String memo;
        private String def12;
        private String ts;
        private String invoicenumber;
        private String pk_expdetailed_b;
        private String def15;
        private double tax;
        private String def19;
        private String invoicecode;
        private String def16;
        private String taxratename;
        /**
         * A String here while ReimbursementItemInfo stores billnum as an int, where an unset value
         * reads 0 instead of null.
         */
        private String billnum;
        private String invoice_time;
        private String purchasername;

        public String getStatusname() {
            return statusname;
        }

        public void setStatusname(String statusname) {
            this.statusname = statusname;
        }

        /**
         * Declared after its accessors. ItemsBean has no separate status code field, so this name
         * is the only status value a line carries.
         */
        private String statusname;


        public String getInvoice_time() {
            return invoice_time;
        }

        public void setInvoice_time(String invoice_time) {
            this.invoice_time = invoice_time;
        }

        public String getDef12() {
            return def12;
        }

        public void setDef12(String def12) {
            this.def12 = def12;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getDef13() {
            return def13;
        }

        public void setDef13(String def13) {
            this.def13 = def13;
        }

        public String getPk_expensesreimb() {
            return pk_expensesreimb;
        }

        public void setPk_expensesreimb(String pk_expensesreimb) {
            this.pk_expensesreimb = pk_expensesreimb;
        }


        public String getDef10() {
            return def10;
        }

        public void setDef10(String def10) {
            this.def10 = def10;
        }

        /**
         * def10 and def7 are declared next to their accessors rather than with the other def
         * fields. Where a field appears in the class body does not matter to Java.
         */
        private String def10;

        public String getDef11() {
            return def11;
        }

        public void setDef11(String def11) {
            this.def11 = def11;
        }


        public String getTs() {
            return ts;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getBillingdate() {
            return billingdate;
        }

        public void setBillingdate(String billingdate) {
            this.billingdate = billingdate;
        }

        public String getSellernsrsbh() {
            return sellernsrsbh;
        }

        public void setSellernsrsbh(String sellernsrsbh) {
            this.sellernsrsbh = sellernsrsbh;
        }

        public String getAddresspho() {
            return addresspho;
        }

        public void setAddresspho(String addresspho) {
            this.addresspho = addresspho;
        }

        public String getDef18() {
            return def18;
        }

        public void setDef18(String def18) {
            this.def18 = def18;
        }

        public String getDef19() {
            return def19;
        }

        public void setDef19(String def19) {
            this.def19 = def19;
        }

        public String getInvoicenumber() {
            return invoicenumber;
        }

        public void setInvoicenumber(String invoicenumber) {
            this.invoicenumber = invoicenumber;
        }

        public String getDef16() {
            return def16;
        }

        public void setDef16(String def16) {
            this.def16 = def16;
        }

        public String getTaxratename() {
            return taxratename;
        }

        public void setTaxratename(String taxratename) {
            this.taxratename = taxratename;
        }

        public String getDef17() {
            return def17;
        }

        public void setDef17(String def17) {
            this.def17 = def17;
        }

        public String getDef14() {
            return def14;
        }

        public void setDef14(String def14) {
            this.def14 = def14;
        }

        public String getInvoicetype() {
            return invoicetype;
        }

        public void setInvoicetype(String invoicetype) {
            this.invoicetype = invoicetype;
        }

        public String getDef15() {
            return def15;
        }

        public void setDef15(String def15) {
            this.def15 = def15;
        }

        /**
         * Returns 0.0 when never set, which cannot be told apart from a real zero amount; getTax
         * behaves the same way.
         */
        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getTaxrate() {
            return taxrate;
        }

        public void setTaxrate(String taxrate) {
            this.taxrate = taxrate;
        }

        public String getTaxbase() {
            return taxbase;
        }

        public void setTaxbase(String taxbase) {
            this.taxbase = taxbase;
        }

        public String getCheckcode() {
            return checkcode;
        }

        public void setCheckcode(String checkcode) {
            this.checkcode = checkcode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSellername() {
            return sellername;
        }

        public void setSellername(String sellername) {
            this.sellername = sellername;
        }

        public String getDr() {
            return dr;
        }

        public void setDr(String dr) {
            this.dr = dr;
        }

        public String getPk_moneycategory() {
            return pk_moneycategory;
        }

        public void setPk_moneycategory(String pk_moneycategory) {
            this.pk_moneycategory = pk_moneycategory;
        }

        public String getDef7() {
            return def7;
        }

        public void setDef7(String def7) {
            this.def7 = def7;
        }

        private String def7;

        public String getDef8() {
            return def8;
        }

        public void setDef8(String def8) {
            this.def8 = def8;
        }

        public String getInvoicecode() {
            return invoicecode;
        }

        public void setInvoicecode(String invoicecode) {
            this.invoicecode = invoicecode;
        }

        public String getDef5() {
            return def5;
        }

        public void setDef5(String def5) {
            this.def5 = def5;
        }

        public String getDef6() {
            return def6;
        }

        public void setDef6(String def6) {
            this.def6 = def6;
        }

        public String getDef9() {
            return def9;
        }

        public void setDef9(String def9) {
            this.def9 = def9;
        }

        public String getAmountofpayment() {
            return amountofpayment;
        }

        public void setAmountofpayment(String amountofpayment) {
            this.amountofpayment = amountofpayment;
        }

        public String getDeductax() {
            return deductax;
        }

        public void setDeductax(String deductax) {
            this.deductax = deductax;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public String getPk_expdetailed_b() {
            return pk_expdetailed_b;
        }

        public void setPk_expdetailed_b(String pk_expdetailed_b) {
            this.pk_expdetailed_b = pk_expdetailed_b;
        }

        public double getTax() {
            return tax;
        }

        public void setTax(double tax) {
            this.tax = tax;
        }

        public String getIsrepinvoice() {
            return isrepinvoice;
        }

        public void setIsrepinvoice(String isrepinvoice) {
            this.isrepinvoice = isrepinvoice;
        }

        public String getDef20() {
            return def20;
        }

        public void setDef20(String def20) {
            this.def20 = def20;
        }

        public String getBillnum() {
            return billnum;
        }

        public void setBillnum(String billnum) {
            this.billnum = billnum;
        }


        public String getDef4() {
            return def4;
        }

        public void setDef4(String def4) {
            this.def4 = def4;
        }

        public String getValoremtotal() {
            return valoremtotal;
        }

        public void setValoremtotal(String valoremtotal) {
            this.valoremtotal = valoremtotal;
        }


        public String getDef3() {
            return def3;
        }

        public void setDef3(String def3) {
            this.def3 = def3;
        }

        public String getDef2() {
            return def2;
        }

        public void setDef2(String def2) {
            this.def2 = def2;
        }

        public String getDef1() {
            return def1;
        }

        public void setDef1(String def1) {
            this.def1 = def1;
        }

    }
}
