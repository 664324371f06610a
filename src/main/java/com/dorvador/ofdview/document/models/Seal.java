/*
 * Pairs a seal's identifier with its name, both settable strings with no checks, and prints the
 * two together in toString.
 */
package com.dorvador.ofdview.document.models;

import java.io.Serializable;

/**
 * 印章
 */
public class Seal implements Serializable {
    private String SealId;
    private String SealName;

    public String getSealId() {
        return SealId;
    }

    public String getSealName() {
        return SealName;
    }

    public void setSealId(String sealId) {
        SealId = sealId;
    }

    public void setSealName(String sealName) {
        SealName = sealName;
    }

    @Override
    public String toString() {
        return "Seal{" +
                "SealId='" + SealId + '\'' +
                ", SealName='" + SealName + '\'' +
                '}';
    }
}
