/*
 * Serializable holder for a signature: the provider name, the list of OFDSignature.PageInfo
 * entries for its stamps, and the signature value as a string. The list is stored and returned by
 * reference, so callers share it with this object.
 */
package com.dorvador.ofdview.document.models;

import java.io.Serializable;
import java.util.List;

public class SignBase64 implements Serializable {

    private String  ProviderName;
    private List<OFDSignature.PageInfo> SignStampList;
    private String  SignatureValue;

    public String getProviderName() {
        return ProviderName;
    }

    public void setProviderName(String providerName) {
        this.ProviderName = providerName;
    }

    public List<OFDSignature.PageInfo> getSignStampList() {
        return SignStampList;
    }

    public void setSignStampList(List<OFDSignature.PageInfo> signStampList) {
        this.SignStampList = signStampList;
    }

    public String getSignatureValue() {
        return SignatureValue;
    }

    public void setSignatureValue(String signatureValue) {
        this.SignatureValue = signatureValue;
    }

}
