package com.dorvador.ofdview.document.models;

/**
 * <p>
 * OFD文档附加资源
 * </p>
 * <p>
 * Desc: OFD文档附加资源
 * </p>
 */
public class Attachment {

    /**
     * 创建日期
     */
    private String CreationDate;

    /**
     * 附加资源存储位置
     */
    private String FileLoc;

    /**
     * 格式
     */
    private String Format;

    /**
     * 索引
     */
    private String Index;

    /**
     * 名称
     */
    private String Name;

    /**
     * 大小
     */
    private float Size;

    /**
     * 是否可见
     */
    private boolean Visible;

    /**
     * 获取创建日期
     * @return 日期
     */
    public String getCreationDate() {
        // Only getters are declared, so a field that is never filled elsewhere stays null, 0 or
        // false.
        return CreationDate;
    }

    /**
     * 获取附加资源的存储位置
     * @return 存储位置
     */
    public String getFileLoc() {
        return FileLoc;
    }

    /**
     * 获取附加资源格式
     * @return 附加资源格式
     */
    public String getFormat() {
        return Format;
    }

    /**
     * 获取索引
     * @return 索引值
     */
    public String getIndex() {
        return Index;
    }

    /**
     * 获取文件名称
     * @return 文件名称
     */
    public String getName() {
        return Name;
    }

    /**
     * 获取文件大小
     * @return 文件大小
     */
    public double getSize() {
        // The size is stored as a float and widened to double on return, so it keeps float
        // precision. For example, 0.1f comes back as 0.10000000149011612.
        return Size;
    }

    /**
     * 是否可见
     * @return 是否
     */
    public boolean isVisible() {
        return Visible;
    }
}
