/*
 * Plain mutable holder for eight String values. Each private field has a getter that returns it
 * and a setter that overwrites it, with no checks, copies or derived state, so every getter
 * returns null until its setter runs.
 */
package com.norviza.pushchat.subject.data;

/**
 * No constructor, equals or hashCode is declared, and the class is not Serializable. Its fields
 * yygs and imgurl share names with FcBean, but the two classes have no common type, so code that
 * handles both must read each one separately.
 */
public class DcBean {
    private String tdsyqr;
    private String sylx;
    private String tdzh;
    private String yygs;
    private String dyfcxx;
    private String imgurl;
    private String syqmj;
    private String zl;

    public String getTdsyqr() {
        return tdsyqr;
    }

    public void setTdsyqr(String tdsyqr) {
        this.tdsyqr = tdsyqr;
    }

    public String getSylx() {
        return sylx;
    }

    public void setSylx(String sylx) {
        this.sylx = sylx;
    }

    public String getTdzh() {
        return tdzh;
    }

    public void setTdzh(String tdzh) {
        this.tdzh = tdzh;
    }

    public String getYygs() {
        return yygs;
    }

    public void setYygs(String yygs) {
        this.yygs = yygs;
    }

    public String getDyfcxx() {
        return dyfcxx;
    }

    public void setDyfcxx(String dyfcxx) {
        this.dyfcxx = dyfcxx;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getSyqmj() {
        return syqmj;
    }

    public void setSyqmj(String syqmj) {
        this.syqmj = syqmj;
    }

    public String getZl() {
        return zl;
    }

    public void setZl(String zl) {
        this.zl = zl;
    }
}
