package com.dorvador.api;

import java.io.Serializable;

/**
 * The three Invoice2xlsx calls are static, while GetInvoiceInfo and IsInvoiced need an instance.
 * ExportInvoice wraps the static calls and supplies a shared context.
 */
public class JniInvoice implements Serializable {

    /**
     * The invoice is selected by an int index within the context's document.
     */
    protected native Result GetInvoiceInfo(long context, int index);


    /**
     * 调用流程
     * 初始化指定输出文档
     * 添加若干电子发票数据
     * 完成添加输出xlsx
     */

    /**
     * 初始化电子发票导出xlsx电子表格文件
     * @param [context,invoiceFilePath,xlsxFile]
     * @return long
     */

    protected static native long Invoice2xlsxInit(long context, String invoiceFilePath, String xlsxFile);

    /**
     * 添加电子发票数据到电子表格
     * @param [context,handle,jsonData]
     * @return com.dorvador.api.Result
     */
    protected static native Result Invoice2xlsxAddData(long context,long handle, String jsonData);

    /**
     * 完成添加
     * @param [context,handle]
     * @return com.dorvador.api.Result
     */
    protected static native Result Invoice2xlsxDone(long context,long handle);

    protected native Result IsInvoiced(long context);
}
