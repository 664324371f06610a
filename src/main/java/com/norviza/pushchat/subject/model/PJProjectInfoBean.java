/*
 * Holds thirteen string values for one project record, each with a getter and setter and no other
 * logic. Nothing converts or validates them, so every value stays the raw text the caller
 * supplied. Any parsing or format checks belong to the code that fills or reads the bean.
 */
package com.norviza.pushchat.subject.model;

/**
 * Does not implement Serializable, so it cannot be passed where Java serialization of the object
 * is required.
 */
public class PJProjectInfoBean {
    private String bdmc;
    private String gclx;
    private String pk_deftable_h;
    private String gcdd;
    private String kgrq;
    private String gcmc;
    private String jgrq;
    private String zbhte;
    private String xmfzr; // 项目负责人
    private String jsdw; // 建设单位
    private String sgdw; // 施工单位。
    /**
     * Every field, this one included, stays null until its setter is called, since the class has
     * no constructor that assigns values.
     */
    private String clrq; // 日期
    private String tzlx; // 投资来源

    public String getTzlx() {
        return tzlx;
    }

    public void setTzlx(String tzlx) {
        this.tzlx = tzlx;
    }

    public String getClrq() {
        return clrq;
    }

    public void setClrq(String clrq) {
        this.clrq = clrq;
    }

    public String getBdmc() {
        return bdmc;
    }

    public void setBdmc(String bdmc) {
        this.bdmc = bdmc;
    }

    public String getGclx() {
        return gclx;
    }

    public void setGclx(String gclx) {
        this.gclx = gclx;
    }

    public String getPk_deftable_h() {
        return pk_deftable_h;
    }

    public void setPk_deftable_h(String pk_deftable_h) {
        this.pk_deftable_h = pk_deftable_h;
    }

    public String getGcdd() {
        return gcdd;
    }

    public void setGcdd(String gcdd) {
        this.gcdd = gcdd;
    }

    public String getKgrq() {
        return kgrq;
    }

    public void setKgrq(String kgrq) {
        this.kgrq = kgrq;
    }

    public String getGcmc() {
        return gcmc;
    }

    public void setGcmc(String gcmc) {
        this.gcmc = gcmc;
    }

    public String getJgrq() {
        return jgrq;
    }

    public void setJgrq(String jgrq) {
        this.jgrq = jgrq;
    }

    public String getZbhte() {
        return zbhte;
    }

    public void setZbhte(String zbhte) {
        this.zbhte = zbhte;
    }

    public String getJsdw() {
        return jsdw;
    }

    public void setJsdw(String jsdw) {
        this.jsdw = jsdw;
    }

    public String getXmfzr() {
        return xmfzr;
    }

    public void setXmfzr(String xmfzr) {
        this.xmfzr = xmfzr;
    }

    public String getSgdw() {
        return sgdw;
    }

    public void setSgdw(String sgdw) {
        this.sgdw = sgdw;
    }
}
