/*
 * Serializable value object describing one electronic seal: its certificate and certificate chain
 * as Base64 text, name, type, version, vendor, signing algorithm and value, creation time and
 * validity window. Every field is a String held as given, with no parsing or checking of dates or
 * encodings.
 */
package com.dorvador.ofdview.document.models;

import java.io.Serializable;

public class SealInfo implements Serializable {
    private String SealCertBase64;//目标签章证书,如果是多证书，形成证书链，那么，SealCert为公钥证书。
    private String SealCertListBase64;//证书列表（证书链,包括上层证书和根证书）。
    private String SealMakeTime;//签章生成日期
    private String SealName;//签章名称
    private String SealSignMethod;//签名算法标识
    private String SealSignValue;//用户私钥签章
    private String SealType;//签章系统类型
    private String SealValidEnd;//签章有效期终止
    private String SealValidStart;//签章有效起始
    private String SealVersion;//版本标识
    private String VenderId;//厂商标识

    /**
     * Reads the same field as getSealCertBase64, so the two getters return the same value and both
     * reflect setSealCert.
     */
    public String getSealCert() {
        return SealCertBase64;
    }

    public void setSealCert(String sealCert) {
        this.SealCertBase64 = sealCert;
    }

    /**
     * Reads the same field as getSealCertListBase64, so setSealCertList changes what both getters
     * return.
     */
    public String getSealCertList() {
        return SealCertListBase64;
    }

    public void setSealCertList(String sealCertList) {
        this.SealCertListBase64 = sealCertList;
    }

    public String getSealMakeTime() {
        return SealMakeTime;
    }

    public void setSealMakeTime(String sealMakeTime) {
        this.SealMakeTime = sealMakeTime;
    }

    public String getSealName() {
        return SealName;
    }

    public void setSealName(String sealName) {
        this.SealName = sealName;
    }

    /**
     * SealSignMethod and SealSignValue have getters but no setters, so they stay null unless
     * filled some other way, such as Java deserialization.
     */
    public String getSealSignMethod() {
        return SealSignMethod;
    }

    public String getSealSignValue() {
        return SealSignValue;
    }

    public String getSealCertBase64() {
        return SealCertBase64;
    }

    public String getSealCertListBase64() {
        return SealCertListBase64;
    }

    public String getSealType() {
        return SealType;
    }

    public void setSealType(String sealType) {
        this.SealType = sealType;
    }

    /**
     * The validity bounds are plain strings, and nothing here compares them with the current time.
     */
    public String getSealValidEnd() {
        return SealValidEnd;
    }

    public void setSealValidEnd(String sealValidEnd) {
        this.SealValidEnd = sealValidEnd;
    }

    public String getSealValidStart() {
        return SealValidStart;
    }

    public void setSealValidStart(String sealValidStart) {
        this.SealValidStart = sealValidStart;
    }

    public String getSealVersion() {
        return SealVersion;
    }

    public void setSealVersion(String sealVersion) {
        this.SealVersion = sealVersion;
    }

    public String getVenderId() {
        return VenderId;
    }

    public void setVenderId(String venderId) {
        this.VenderId = venderId;
    }
}
