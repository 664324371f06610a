/*
 * Plain data holder for an electronic invoice. Every scalar field is a String, including dates and
 * amounts, so nothing is parsed, checked or converted on the way in or out. Buyer, seller and
 * goods lines are held as nested static records. The nested records expose public fields directly
 * and only add toString. The accessors pass values and references straight through, nulls
 * included. toString joins every field, nested objects and the goods list into one line for
 * logging.
 */
package com.dorvador.ofdview.models;

import java.util.List;

/**
 * 电子发票信息
 *
 */
public class InvoiceInfo {

    /**
     * The accessors for this field are getDocId and setDocId, and toString labels it DocId, even
     * though the field itself is spelled DocID.
     */
    private String DocID;                   //OfdDocId
    private String InvoiceCode;             //发票代码
    private String InvoiceNo;               //发票号码
    /**
     * Kept as whatever text the caller supplied; no date format is imposed or checked here.
     */
    private String IssueDate;               //开票日期
    private String InvoiceCheckCode;        //校验码
    private String MachineNo;               //开票机号码
    private String TypeCode;                //发票类型代码
    private String TaxControlCode;          //发票防伪码
    private BuyerInfo Buyer;                //购买方
    private String Tpvn;                    //返利政策申报单号
    private SellerInfo Seller;              //销售方
    /**
     * All amount fields are text, so a caller that needs arithmetic must parse them, and nothing
     * here ensures they hold numbers.
     */
    private String TaxInclusiveTotalAmount; //价税合计(大写)
    private String Note;                    //备注
    private String InvoiceClerk;            //开票员
    private String Payee;                   //收款人
    private String Checker;                 //复核人
    private String TaxTotalAmount;          //总税额（小写）
    private String TaxExclusiveTotalAmount; //不含税金额（大写）

    private String GraphCode;               //印章数字摘要
    private String InvoiceSIA1;             //发票附签1&
    private String InvoiceSIA2;             //发票附签2&
    private String Signature;               //电子签名

    /**
     * Null until setGoodsInfos is called; toString then prints GoodsInfos=null.
     */
    private List<GoodsInfo> GoodsInfos;

    public String getDocId() {
        return DocID;
    }
    public void setDocId(String docId) {
        this.DocID = docId;
    }
    public String getInvoiceCode() {
        return InvoiceCode;
    }
    public void setInvoiceCode(String mInvoiceCode) {
        this.InvoiceCode = mInvoiceCode;
    }
    public String getInvoiceNo() {
        return InvoiceNo;
    }
    public void setInvoiceNo(String mInvoiceNo) {
        this.InvoiceNo = mInvoiceNo;
    }
    public String getIssueDate() {
        return IssueDate;
    }
    public void setIssueDate(String mIssueDate) {
        this.IssueDate = mIssueDate;
    }
    public String getInvoiceCheckCode() {
        return InvoiceCheckCode;
    }
    public void setInvoiceCheckCode(String mInvoiceCheckCode) {
        this.InvoiceCheckCode = mInvoiceCheckCode;
    }
    public String getTypeCode() {
        return TypeCode;
    }
    public void setTypeCode(String mTypeCode) {
        this.TypeCode = mTypeCode;
    }
    public String getMachineNo() {
        return MachineNo;
    }
    public void setMachineNo(String mMachineNo) {
        this.MachineNo = mMachineNo;
    }
    public String getTaxControlCode() {
        return TaxControlCode;
    }
    public void setTaxControlCode(String mTaxControlCode) {
        this.TaxControlCode = mTaxControlCode;
    }
    public BuyerInfo getBuyer() {
        return Buyer;
    }
    public void setBuyer(BuyerInfo mBuyer) {
        this.Buyer = mBuyer;
    }
    public String getTpvn() {
        return Tpvn;
    }
    public void setTpvn(String tpvn) {
        // There is no this. prefix because the parameter tpvn and the field Tpvn differ in case,
        // and Java names are case-sensitive, so nothing is shadowed.
        Tpvn = tpvn;
    }
    public SellerInfo getSeller() {
        return Seller;
    }
    public void setSeller(SellerInfo mSeller) {
        this.Seller = mSeller;
    }
    public String getTaxInclusiveTotalAmount() {
        return TaxInclusiveTotalAmount;
    }
    public void setTaxInclusiveTotalAmount(String mTaxInclusiveTotalAmount) {
        this.TaxInclusiveTotalAmount = mTaxInclusiveTotalAmount;
    }
    public String getNote() {
        return Note;
    }
    public void setNote(String mNote) {
        this.Note = mNote;
    }
    public String getInvoiceClerk() {
        return InvoiceClerk;
    }
    public void setInvoiceClerk(String mInvoiceClerk) {
        this.InvoiceClerk = mInvoiceClerk;
    }
    public String getPayee() {
        return Payee;
    }
    public void setPayee(String payee) {
        Payee = payee;
    }
    public String getChecker() {
        return Checker;
    }
    /**
     * Same case-only difference between parameter and field as in setTpvn, so the plain assignment
     * reaches the field.
     */
    public void setChecker(String checker) { Checker = checker; }
    public String getTaxTotalAmount() {
        return TaxTotalAmount;
    }
    public void setTaxTotalAmount(String mTaxTotalAmount) {
        this.TaxTotalAmount = mTaxTotalAmount;
    }
    public String getTaxExclusiveTotalAmount() {
        return TaxExclusiveTotalAmount;
    }
    public void setTaxExclusiveTotalAmount(String mTaxExclusiveTotalAmount) {
        this.TaxExclusiveTotalAmount = mTaxExclusiveTotalAmount;
    }
    public String getGraphCode() {
        return GraphCode;
    }
    public void setGraphCode(String mGraphCode) {
        this.GraphCode = mGraphCode;
    }
    public String getInvoiceSIA1() {
        return InvoiceSIA1;
    }
    public void setInvoiceSIA1(String mInvoiceSIA1) {
        this.InvoiceSIA1 = mInvoiceSIA1;
    }
    public String getInvoiceSIA2() {
        return InvoiceSIA2;
    }
    public void setInvoiceSIA2(String mInvoiceSIA2) {
        this.InvoiceSIA2 = mInvoiceSIA2;
    }
    public String getSignature() {
        return Signature;
    }
    public void setSignature(String mSignature) {
        this.Signature = mSignature;
    }
    public List<GoodsInfo> getGoodsInfos() {
        // Returns the stored list itself, so adding or removing items through it changes this
        // invoice.
        return GoodsInfos;
    }
    public void setGoodsInfos(List<GoodsInfo> mGoodsInfos) {
        // Stores the caller's list by reference without copying it; later changes the caller makes
        // to that list show up here.
        this.GoodsInfos = mGoodsInfos;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while Buyer, Seller and GoodsInfos are
        // unquoted because their own toString output is inserted; a null string field prints as
        // 'null', for example InvoiceNo='null'.
        return "InvoiceInfo{" +
                "DocId='" + DocID + '\'' +
                ", InvoiceCode='" + InvoiceCode + '\'' +
                ", InvoiceNo='" + InvoiceNo + '\'' +
                ", IssueDate='" + IssueDate + '\'' +
                ", InvoiceCheckCode='" + InvoiceCheckCode + '\'' +
                ", MachineNo='" + MachineNo + '\'' +
                ", TypeCode='" + TypeCode + '\'' +
                ", TaxControlCode='" + TaxControlCode + '\'' +
                ", Buyer=" + Buyer +
                ", Tpvn='" + Tpvn + '\'' +
                ", Seller=" + Seller +
                ", TaxInclusiveTotalAmount='" + TaxInclusiveTotalAmount + '\'' +
                ", Note='" + Note + '\'' +
                ", InvoiceClerk='" + InvoiceClerk + '\'' +
                ", Payee='" + Payee + '\'' +
                ", Checker='" + Checker + '\'' +
                ", TaxTotalAmount='" + TaxTotalAmount + '\'' +
                ", TaxExclusiveTotalAmount='" + TaxExclusiveTotalAmount + '\'' +
                ", GraphCode='" + GraphCode + '\'' +
                ", InvoiceSIA1='" + InvoiceSIA1 + '\'' +
                ", InvoiceSIA2='" + InvoiceSIA2 + '\'' +
                ", Signature='" + Signature + '\'' +
                ", GoodsInfos=" + GoodsInfos +
                '}';
    }



    /**
     * 发票-购买方相关信息
     *
     */
    public static class BuyerInfo {

        /**
         * Public mutable fields with no accessors: callers read and write them directly, and each
         * starts as null.
         */
        public String BuyerName;                //买方单位名称
        public String BuyerTaxID;               //纳税人识别号
        public String BuyerAddrTel;             //地址有电话
        public String BuyerFinancialAccount;    //开户行及账号

        @Override
        public String toString() {
            // Uses the same quoting style as the outer toString, so nested output reads as
            // BuyerInfo{BuyerName='...', ...}.
            return "BuyerInfo{" +
                    "BuyerName='" + BuyerName + '\'' +
                    ", BuyerTaxID='" + BuyerTaxID + '\'' +
                    ", BuyerAddrTel='" + BuyerAddrTel + '\'' +
                    ", BuyerFinancialAccount='" + BuyerFinancialAccount + '\'' +
                    '}';
        }
    }

    /**
     * 发票-销售方相关信息
     *
     */
    public static class SellerInfo {

        /**
         * Same shape as BuyerInfo with seller-side names; the two classes share no common type.
         */
        public String SellerName;                //卖方单位名称
        public String SellerTaxID;               //纳税人识别号
        public String SellerAddrTel;             //地址有电话
        public String SellerFinancialAccount;    //开户行及账号

        @Override
        public String toString() {
            // Gives the text that appears after Seller= in the outer invoice's toString.
            return "SellerInfo{" +
                    "SellerName='" + SellerName + '\'' +
                    ", SellerTaxID='" + SellerTaxID + '\'' +
                    ", SellerAddrTel='" + SellerAddrTel + '\'' +
                    ", SellerFinancialAccount='" + SellerFinancialAccount + '\'' +
                    '}';
        }
    }


    /**
     * 发票-货物项目信息
     *
     */
    public static class GoodsInfo {

        /**
         * One goods line with every value kept as text; nothing checks that Amount matches Price
         * times Quantity, or that TaxAmount matches TaxScheme applied to Amount.
         */
        public String Item;                     //项目名称
        public String Specification;            //规格型号
        public String MeasurementDimension;     //计量单位
        public String Price;                    //单价
        public String Quantity;                //数量
        public String Amount;                   //金额
        public String TaxScheme;                 //税率
        public String TaxAmount;                 //税额

        @Override
        public String toString() {
            // Called for each element when a GoodsInfos list is printed, so the outer toString
            // shows a bracketed, comma-separated list of these.
            return "GoodsInfo{" +
                    "Item='" + Item + '\'' +
                    ", Specification='" + Specification + '\'' +
                    ", MeasurementDimension='" + MeasurementDimension + '\'' +
                    ", Price='" + Price + '\'' +
                    ", Quantity='" + Quantity + '\'' +
                    ", Amount='" + Amount + '\'' +
                    ", TaxScheme='" + TaxScheme + '\'' +
                    ", TaxAmount='" + TaxAmount + '\'' +
                    '}';
        }
    }



}
