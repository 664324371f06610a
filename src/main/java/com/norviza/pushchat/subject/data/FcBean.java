/*
 * Plain mutable holder for eight String values, shaped like DcBean. Each private field has a
 * getter that returns it and a setter that overwrites it, with no validation or conversion, so a
 * value such as jzmj stays exactly the text it was set to and reads as null until set.
 */
package com.norviza.pushchat.subject.data;

/**
 * The class declares no constructor, equals or hashCode and does not implement Serializable, so
 * writing it with Java object serialization fails with NotSerializableException.
 */
public class FcBean {
    private String dydcxx;
    private String fwsyqr;
    private String yygs;
    private String fczh;
    private String jzmj;
    private String imgurl;
    private String fwqlxz;
    private String fwzl;

    public String getDydcxx() {
        return dydcxx;
    }

    public void setDydcxx(String dydcxx) {
        this.dydcxx = dydcxx;
    }

    public String getFwsyqr() {
        return fwsyqr;
    }

    public void setFwsyqr(String fwsyqr) {
        this.fwsyqr = fwsyqr;
    }

    public String getYygs() {
        return yygs;
    }

    public void setYygs(String yygs) {
        this.yygs = yygs;
    }

    public String getFczh() {
        return fczh;
    }

    public void setFczh(String fczh) {
        this.fczh = fczh;
    }

    public String getJzmj() {
        return jzmj;
    }

    public void setJzmj(String jzmj) {
        this.jzmj = jzmj;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getFwqlxz() {
        return fwqlxz;
    }

    public void setFwqlxz(String fwqlxz) {
        this.fwqlxz = fwqlxz;
    }

    public String getFwzl() {
        return fwzl;
    }

    public void setFwzl(String fwzl) {
        this.fwzl = fwzl;
    }
}
