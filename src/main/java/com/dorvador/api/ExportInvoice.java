/*
 * Exports invoice data to an xlsx document through static wrappers over the native JniInvoice
 * calls. invoice2xlsxInit returns a handle, invoice2xlsxAddData adds data to that handle, and
 * invoice2xlsxDone completes it. Before calling native code, each wrapper makes sure a shared
 * native API context exists, creating it through initApi and reusing apiCtx afterwards.
 */
package com.dorvador.api;

import java.io.Serializable;

/**
 * 电子发票导出类，用来把电子发票数据导出到xlsx文档
 */
public class ExportInvoice implements Serializable {

    private static JniApi jniApi;

    /**
     * Zero means no context exists yet; each wrapper checks for it before any native call.
     */
    private static long apiCtx = 0;

    /**
     * 初始化电子发票导出xlsx文档
     * @param [pInvoiceDoc]
     * @param [pXlsxDoc]
     * @return long
     */

    public static long invoice2xlsxInit(String pInvoiceDoc, String pXlsxDoc)
    {
        if(apiCtx==0)
        {
            initApi();
        }
        return JniInvoice.Invoice2xlsxInit(apiCtx, pInvoiceDoc, pXlsxDoc);
    }

    /**
     * 添加电子发票数据到电子表格
     * @param [handle,pJsonData]
     * @return com.dorvador.api.Result
     */
    public static Result invoice2xlsxAddData(long handle,String pJsonData)
    {
        if(apiCtx==0)
        {
            initApi();
        }
        return JniInvoice.Invoice2xlsxAddData(apiCtx,handle,pJsonData);
    }

    /**
     * 完成添加
     * @return com.dorvador.api.Result
     */
    public static Result invoice2xlsxDone(long handle)
    {
        if(apiCtx==0)
        {
            initApi();
        }
        return JniInvoice.Invoice2xlsxDone(apiCtx,handle);
    }
    /**
     * Each call creates a new context and replaces the one stored in apiCtx.
     */
    public static void initApi()
    {
        jniApi = new JniApi();
        apiCtx = jniApi.CreateApiContext();
    }
}
