/*
 * Offers two ways to size exported page images: a DPI and zoom percentage, or a fixed pixel width
 * and height. Both share the IExportImage marker interface, and both carry a OneFile flag.
 */
package com.dorvador.ofdview.document.models;

/**
 * OFD导出图片参数设置
 */
public class ExportImage {

    public interface IExportImage{}

    /**
     * 分辨率、页面缩放参数设置
     *
     * <h3>Dpi为分辨率，Dpi数值越大，显示越清晰，图片体积也越大</h3>
     *
     * <h3>PageZoom为页面缩放，导出图片时可以指定页面放大显示</h3>
     */
    public static class ExportImagePageZoom implements IExportImage {
        public boolean OneFile;
        public int Dpi = 96;
        public int PageZoom = 100;
    }

    /**
     * 指定导出图片宽度与高度
     */
    public static class ExportImageWH implements IExportImage {
        public boolean OneFile;
        public int ImageWidth = 0;
        public int ImageHeight = 0;
    }

}
