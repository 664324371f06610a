/*
 * Describes a multimedia entry with four independent strings: type, format, a file path and Base64
 * content. None of them is validated, and neither the path nor the Base64 text is read or decoded
 * here.
 */
package com.dorvador.ofdview.models;

public class MultiMedia {
    /**多媒体标识*/
    private String Type;
    /**多媒体格式*/
    private String Format;
    /**多媒体文件路径*/
    private String MediaFile;
    /**多媒体文件Base64编码*/
    private String MediaFileBase64;

    public String getType() {
        return Type;
    }
    public void setType(String type) {
        Type = type;
    }
    public String getFormat() {
        return Format;
    }
    public void setFormat(String format) {
        Format = format;
    }
    public String getMediaFile() {
        return MediaFile;
    }
    public void setMediaFile(String mediaFile) {
        MediaFile = mediaFile;
    }
    public String getMediaFileBase64() {
        return MediaFileBase64;
    }
    /**
     * Stores the encoded text as given; decoding and checking it are left to whoever uses it.
     */
    public void setMediaFileBase64(String mediaFileBase64) {
        MediaFileBase64 = mediaFileBase64;
    }

}
