/*
 * Holds a list of OES extension names, read only through getOesName.
 */
package com.dorvador.ofdview.document.models;

import java.util.List;

/**
 * OES扩展数据集
 */
public class OESPlugins {
    private List<String> OesName;

    public List<String> getOesName() {
        return OesName;
    }
}
