/*
 * Carries a document's security policy as read-only values: integer permission flags, a printable
 * copy count, and the start and end dates of its validity.
 */
package com.dorvador.ofdview.document.models;

import java.io.Serializable;

/**
 * 安全策略
 */
public class OFDSafety implements Serializable {
    /**
     * The flags stay raw ints, and no getter turns them into booleans, so callers compare them
     * with 0 and 1 themselves.
     */
    private int Annot;//文档是否能添加或修改注解。0代表不能，1代表能
    private int Copies;//可打印的份数
    /**
     * Both dates are kept as raw strings; nothing here parses them or checks them against the
     * current time.
     */
    private String EndDate;//策略有效结束日期
    private int Export;//文档否能导出。0代表不能，1代表能
    private int Printable;//文档是否可打印
    private int Edit;//是否可以编辑
    private int Signature;//文档是否可签名。0代表不能，1代表能
    private int Watermark;//文档是否有水印
    private int PrintScreen;//文档是否能截屏。0代表不能，1代表能
    private String StartDate;//策略有效开始日期

    public int getEdit() {
        return Edit;
    }

    public int getAnnot() {
        return Annot;
    }

    public int getExport() {
        return Export;
    }

    public int getSignature() {
        return Signature;
    }

    public int getWatermark() {
        return Watermark;
    }

    public int getPrintScreen() {
        return PrintScreen;
    }

    public int getPrintable() {
        return Printable;
    }

    public int getCopies() {
        return Copies;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }
}
