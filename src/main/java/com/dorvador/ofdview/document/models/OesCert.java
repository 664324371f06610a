/*
 * Plain holder for a signing-server certificate's identifier and display name. Both are strings
 * with getters and setters, and nothing checks them.
 */
package com.dorvador.ofdview.document.models;

/**
 * 签章服务器证书信息
 */
public class OesCert {
    private String CertId;
    private String CertName;

    public String getCertId() {
        return CertId;
    }

    public void setCertId(String certId) {
        CertId = certId;
    }

    public String getCertName() {
        return CertName;
    }

    public void setCertName(String certName) {
        CertName = certName;
    }
}
