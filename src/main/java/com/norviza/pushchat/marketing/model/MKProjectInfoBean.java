/*
 * Carries one project record as flat strings, with a getter and setter per field, and is
 * Serializable so instances can go through Java serialization. Every field, price included, is a
 * String, so no number is parsed or range-checked here. A null or empty value is stored just as
 * given.
 */
package com.norviza.pushchat.marketing.model;

import java.io.Serializable;

public class MKProjectInfoBean implements Serializable {


    public String getProjstate() {
        return projstate;
    }

    public void setProjstate(String projstate) {
        this.projstate = projstate;
    }

    private String projstate;  //状态
    private String billtype;
    private String billid;//单据id
    /**
     * Kept as text, unlike the int price of the entry types in ProjectFilingBean, so a value such
     * as 12.5, or one above 2147483647, survives unchanged.
     */
    private String price;//投标金额

    public String getBilltype() {
        return billtype;
    }

    public void setBilltype(String billtype) {
        this.billtype = billtype;
    }

    public String getBillid() {
        return billid;
    }

    public void setBillid(String billid) {
        this.billid = billid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    private String ownerorg;// 业务单元id

    public String getOwnerorg() {
        return ownerorg;
    }

    public void setOwnerorg(String ownerorg) {
        this.ownerorg = ownerorg;
    }


    private String v_projectposition;

    public String getV_projectposition() {
        return v_projectposition;
    }

    public void setV_projectposition(String v_projectposition) {
        this.v_projectposition = v_projectposition;
    }

    private String i_gcldw;

    public String getI_gcldw() {
        return i_gcldw;
    }

    public void setI_gcldw(String i_gcldw) {
        this.i_gcldw = i_gcldw;
    }

    /**
     * Same field name as the pk_deftable_h carried by CityListBean.SectiondataBean; nothing in
     * this class links the two.
     */
    private String pk_deftable_h;

    public String getPk_deftable_h() {
        return pk_deftable_h;
    }

    public void setPk_deftable_h(String pk_deftable_h) {
        this.pk_deftable_h = pk_deftable_h;
    }

    /**
     * Spelled approvestatus here, while InfoFactorBean holds a list named aprrovestatus; a
     * property lookup by name treats these as two different properties.
     */
    private String approvestatus;

    public String getApprovestatus() {
        return approvestatus;
    }

    public void setApprovestatus(String approvestatus) {
        this.approvestatus = approvestatus;
    }


    private String ownerorgname;

    public String getOwnerorgname() {
        return ownerorgname;
    }

    public void setOwnerorgname(String ownerorgname) {
        this.ownerorgname = ownerorgname;
    }


    private String v_projectname;

    public String getV_projectname() {
        return v_projectname;
    }

    public void setV_projectname(String v_projectname) {
        this.v_projectname = v_projectname;
    }

    /**
     * A String here, whereas the ProjectFilingBean entry types declare d_gcl as Object or int, so
     * moving a value between them needs an explicit conversion.
     */
    private String d_gcl;

    public String getD_gcl() {
        return d_gcl;
    }

    public void setD_gcl(String d_gcl) {
        this.d_gcl = d_gcl;
    }

    private String i_gclx;

    public String getI_gclx() {
        return i_gclx;
    }

    public void setI_gclx(String i_gclx) {
        this.i_gclx = i_gclx;
    }

    private String v_jsdw;// 业主单位

    public String getV_jsdw() {
        return v_jsdw;
    }

    public void setV_jsdw(String v_jsdw) {
        this.v_jsdw = v_jsdw;
    }
}
