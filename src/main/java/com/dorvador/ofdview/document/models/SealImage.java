/*
 * Holds a generated seal picture as Base64 text together with its image type, height and width.
 * The values are read only through getters, and nothing here decodes the image data.
 */
package com.dorvador.ofdview.document.models;

import java.io.Serializable;

/**
 * 印章生成图片
 */
public class SealImage implements Serializable {
    private String ImageType;//印章图片类型
    private String ImageBase64;//图片data流(base64编码)
    private float ImageHeight;//印章图片高度
    private float ImageWidth;//印章图片宽度

    public String getImageType() {
        return ImageType;
    }

    public String getImageBase64() {
        return ImageBase64;
    }

    public float getImageHeight() {
        return ImageHeight;
    }

    public float getImageWidth() {
        return ImageWidth;
    }
}
