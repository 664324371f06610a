/*
 * Describes one digital signature and its seal. It holds signature and seal metadata as strings,
 * the certificates both as Base64 text and as parsed Cert entries, the seal image, and where the
 * stamps appear. Each PageInfo entry gives one stamp's page and rectangle, which getRectF turns
 * into an Android RectF from a top-left origin plus a size. Only index has a setter; every other
 * value is read through getters or, in the inner classes, through public fields. The inner classes
 * are non-static, so each PageInfo, Cert and Issuer instance is tied to an enclosing instance.
 */
package com.dorvador.ofdview.document.models;

import android.graphics.RectF;

import java.io.Serializable;
import java.util.List;

/**
 * 数字签名
 */
public class OFDSignature implements Serializable {
    /**
     * The only field with a setter; toString leaves it out.
     */
    private int index;//签名索引
    /**
     * A list, so one signature may carry several stamp placements, one PageInfo each.
     */
    private List<PageInfo> SignStampList;//签名盖章索引和矩形信息
    private String PropertyInfo;//数字签名属性文件
    /**
     * The seal and signing certificates are kept as Base64 text; nothing in this class decodes
     * them.
     */
    private String SealCertBase64;//签章证书base64编码字符串
    private String SignCertBase64;//签名证书base64编码字符串
    /**
     * Parsed certificate details, kept alongside the raw Base64 forms above.
     */
    private List<Cert> SignCertList;//证书信息列表
    private String SealId;//印章标识(印章Id)
    /**
     * An int, unlike the string SealId, so the two identifiers are not interchangeable.
     */
    private int SignatureId;//签名标识(签名序号)
    private String SealMakeTime;//印章制章时间
    private String SealName;//印章名称
    private String SealSignMethod;//印章签章算法
    private String SealType;//印章类型
    private String SealValidEnd;//印章有效结束时间
    private String SealValidStart;//印章有效开始时间
    private String SealVersion;//印章版本
    private String SignTime;//签名时间
    private String SignType;//签名类型
    private String SignVersion;//签名版本
    private String SignatureAlg;//签名算法摘要
    private String VenderId;//签章厂商标识
    /**
     * The seal picture as Base64 text, with its format in SealImageType and its size in the two
     * float fields below; toString leaves out all four image fields.
     */
    private String SealImageDataBase64;//图片data流(base64编码)
    private String SealImageType;//印章图片类型
    private float SealImageWidth;//印章图片宽度
    private float SealImageHeight;//印章图片高度

    public List<PageInfo> getSignStampList() {
        return SignStampList;
    }

    public String getPropertyInfo() {
        return PropertyInfo;
    }

    public String getSealCertBase64() {
        return SealCertBase64;
    }

    public String getSignCertBase64() {
        return SignCertBase64;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<Cert> getSignCertList() {
        return SignCertList;
    }

    public String getSealId() {
        return SealId;
    }

    public int getSignatureId() {
        return SignatureId;
    }

    public String getSealMakeTime() {
        return SealMakeTime;
    }

    public String getSealName() {
        return SealName;
    }

    public String getSealSignMethod() {
        return SealSignMethod;
    }

    public String getSealType() {
        return SealType;
    }

    public String getSealValidEnd() {
        return SealValidEnd;
    }

    public String getSealValidStart() {
        return SealValidStart;
    }

    public String getSealVersion() {
        return SealVersion;
    }

    public String getSignTime() {
        return SignTime;
    }

    public String getSignType() {
        return SignType;
    }

    public String getSignVersion() {
        return SignVersion;
    }

    public String getSignatureAlg() {
        return SignatureAlg;
    }

    public String getVenderId() {
        return VenderId;
    }

    public String getSealImageDataBase64() {
        return SealImageDataBase64;
    }

    public String getSealImageType() {
        return SealImageType;
    }

    public float getSealImageWidth() {
        return SealImageWidth;
    }

    public float getSealImageHeight() {
        return SealImageHeight;
    }

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing OFDSignature,
     * and Java serialization of a PageInfo writes that signature too.
     */
    public class PageInfo implements Serializable {
        private float Top;//基准点纵坐标
        private float Left;//基准点横坐标
        private float Width;//矩形区域的宽度
        private float Height;//矩形区域的高度
        private int PageIndex;//页面索引

        /**
         * Returns PageIndex as stored, without the minus-one step that OFDBookMark.getPage and
         * OFDText.getPage apply.
         */
        public int getPage(){
            return PageIndex;
        }

        /**
         * Turns an origin and a size into edge coordinates: Left 10, Top 20, Width 100, Height 50
         * gives RectF(10, 20, 110, 70).
         */
        public RectF getRectF(){
            return new RectF(Left,Top,Left+Width,Top+Height);
        }
    }

    /**
     * Parsed certificate fields, all strings except the two Issuer blocks, exposed as public
     * fields without getters.
     */
    public class Cert implements Serializable{
        //证书摘要算法名称
        public String SignatureHashAlg;
        //证书签名算法名称
        public String SignatureAlg;
        //证书公钥信息
        public String Pubkey;
        //Key Usage Extension
        public String KeyUsage;
        //Enhanced Key Usage
        public String EnhancedKeyUsage;
        // Subject 标志符
        public String SubjectKey;
        //authorized key 标志符
        public String AuthorizedKey;
        //Distribution points
        public String DistPoint;
        //AuthorityInfoAccess
        public String AccessDescription;
        //Basic Constraints
        public String BasicConstraints;
        //证书开始时间
        public String ValidStart;
        //证书结束时间
        public String ValidEnd;
        //证书发布者信息
        public Issuer Issuerinfo;
        //证书主体信息
        public Issuer Subjectinfo;
        //证书序列号
        public String Serial;
        //原文摘要值
        public String HashValue;
        //证书版本号
        public String Version;

        /**
         * Distinguished-name parts, used for both the issuer and the subject of a certificate.
         */
        public class Issuer implements Serializable{
            public String CountryName;
            public String ProvinceName;
            public String LocalityName;
            public String OrganizationName;
            public String OrganizationalUnitName;
            public String CommonName;
        }

    }

    /**
     * Prints the two Base64 certificates under the shorter labels SealCert and SignCert.
     */
    @Override
    public String toString() {
        return "OFDSignature{" +
                "SignStampList=" + SignStampList +
                ", PropertyInfo='" + PropertyInfo + '\'' +
                ", SealCert=" + SealCertBase64 +
                ", SignCert=" + SignCertBase64 +
                ", SignCertList=" + SignCertList +
                ", SealId='" + SealId + '\'' +
                ", SealMakeTime='" + SealMakeTime + '\'' +
                ", SealName='" + SealName + '\'' +
                ", SealSignMethod='" + SealSignMethod + '\'' +
                ", SealType='" + SealType + '\'' +
                ", SealValidEnd='" + SealValidEnd + '\'' +
                ", SealValidStart='" + SealValidStart + '\'' +
                ", SealVersion='" + SealVersion + '\'' +
                ", SignTime='" + SignTime + '\'' +
                ", SignType='" + SignType + '\'' +
                ", SignVersion='" + SignVersion + '\'' +
                ", SignatureAlg='" + SignatureAlg + '\'' +
                ", VenderId='" + VenderId + '\'' +
                '}';
    }
}
