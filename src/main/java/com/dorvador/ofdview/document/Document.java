/*
 * Wraps one native OfdApi instance that holds one opened OFD or PDF document. Static factories
 * build it from a file, a byte array, an OFDStream or a blank page spec, and each first runs
 * license and plugin setup, which sets the static inited flag shared by all instances. Instance
 * methods take rwLock's read lock for queries and its write lock for edits, saves and signing.
 * They check inited, turn 0-based page numbers into the plugin's 1-based ones, send GsonUtil JSON
 * and parse the Result's JSON string back into model beans. Edits set isModify, while opening, a
 * successful save() and successful signing clear it.
 */
package com.dorvador.ofdview.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;
import android.util.Base64;

import com.dorvador.api.ExportInvoice;
import com.dorvador.api.OFDStream;
import com.dorvador.api.OfdApi;
import com.dorvador.api.Result;
import com.dorvador.ofdview.document.cmd.Annot;
import com.dorvador.ofdview.document.cmd.Dom;
import com.dorvador.ofdview.document.cmd.Invoice;
import com.dorvador.ofdview.document.cmd.Render;
import com.dorvador.ofdview.document.cmd.Signature;
import com.dorvador.ofdview.document.models.Attachment;
import com.dorvador.ofdview.document.models.ExportImage;
import com.dorvador.ofdview.document.models.OESPlugins;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDBookMark;
import com.dorvador.ofdview.document.models.OFDColor;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.document.models.OFDSafety;
import com.dorvador.ofdview.document.models.OFDSemantics;
import com.dorvador.ofdview.document.models.OFDSignature;
import com.dorvador.ofdview.document.models.OFDText;
import com.dorvador.ofdview.document.models.OesCert;
import com.dorvador.ofdview.document.models.OutLine;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.document.models.Range;
import com.dorvador.ofdview.document.models.Seal;
import com.dorvador.ofdview.document.models.SealImage;
import com.dorvador.ofdview.document.models.SealInfo;
import com.dorvador.ofdview.document.models.SearchTextLine;
import com.dorvador.ofdview.document.models.SignBase64;
import com.dorvador.ofdview.document.models.VerifyInfo;
import com.dorvador.ofdview.document.models.Watermark;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.document.models.graphic.OFDPath;
import com.dorvador.ofdview.document.util.Config;
import com.dorvador.ofdview.models.ExcelInvoiceTitle;
import com.dorvador.ofdview.models.InvoiceInfo;
import com.dorvador.ofdview.tools.DocumentsUtils;
import com.dorvador.ofdview.tools.GsonUtil;
import com.dorvador.ofdview.tools.InvokeUtils;
import com.dorvador.ofdview.tools.Logger;
import com.dorvador.ofdview.tools.MatrixUitls;
import com.dorvador.ofdview.tools.Utils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

/**
 * OFD文档管理类
 * 通过读写锁保证对插件接口调用的时序性。
 * 调用 {@link #open(File, String)} 导入创建Document后，
 * 调用 {@link #close()} 关闭该Document.
 */
public class Document implements Serializable{
    private static final String TAG = "OFDDocument";

    /**
     * Gives the absolute path of the file last passed to openFile, which is kept even when that
     * open failed. Documents opened from a buffer or stream, or made by createDocument, get null
     * unless openFile later ran on the same instance.
     */
    public String getFilePath() {
        if (mOfdFile != null) {
            return mOfdFile.getAbsolutePath();
        }
        return null;
    }
    /**
     * Reports ReentrantReadWriteLock's estimate of threads waiting for either the read or the
     * write lock, so a caller can see how many plugin calls are queued on this document.
     */
    public int getQueueLength() {
        return rwLock.getQueueLength();
    }

    /**
     * *下面是静态方法，用于创建OFDDocument
     **/

    /**
     * 打开文档
     *
     * @param file     读取的文件
     * @param fileType 文件类型
     * @return OFDDocument
     * @throws IOException 抛出异常
     */
    public static Document open(File file, String fileType) throws IOException {
        // Directories, missing files and unreadable files are rejected before any native work. A
        // false result from openFile, from a null or failed plugin result, becomes an IOException
        // here, while a license problem arrives as openFile's own IOException.
        if (!file.isFile() || !file.canRead()) {
            throw new IOException("File is not readable");
        }

        Logger.i(TAG, "open:" + file.getAbsolutePath() + "   " + fileType);
        Document document = new Document();
        if (!document.openFile(file, fileType)) {
            throw new IOException("open file failed!");
        }

        return document;
    }

    /**
     * Follows the same path as the file factory, but the null check lives here because openBuffer
     * hands the array straight to the plugin.
     */
    public static Document open(byte[] buffer, String fileType) throws IOException {
        Logger.i(TAG, "open: buffer");

        if (buffer == null) {
            throw new IOException("ofd buffer is null");
        }

        Document document = new Document();
        if (!document.openBuffer(buffer, fileType)) {
            throw new IOException("open buffer failed!");
        }

        return document;
    }

    /**
     * fileType must be non-null for this factory, because openStream upper-cases it before
     * building the type JSON.
     */
    public static Document open(OFDStream ofdStream, String fileType) throws IOException {
        Logger.i(TAG, "open: stream");

        if (ofdStream == null) {
            throw new IOException("ofd ofdStream is null");
        }

        Document document = new Document();
        if (!document.openStream(ofdStream, fileType)) {
            throw new IOException("open ofdStream failed!");
        }

        return document;
    }
    /**
     * *下面的openFile/openStream/openBuffer方法是打开/导入OFD文档
     **/
    public synchronized boolean openFile(File file, String fileType) throws IOException {
        // Opens a file in place, and saveAs and the PDF branch of save() use it to reopen.
        // initLicense returns quietly when the context or license values are missing, so the
        // inited check is what turns that case into an exception. close() runs before a fresh
        // OfdApi is made and releases any previous stream and native context. It takes the write
        // lock, which is reentrant, so saveAs and save can call this while already holding it.
        initLicense();
        if (!inited) {
            throw new IOException("ofd License not set!");
        }
        if (file == null) {
            throw new IOException("file not exist!");
        }
        close();
        mAPI = new OfdApi();
        long start = System.currentTimeMillis();
        Result result = mAPI.openFile(file.getAbsolutePath(), GsonUtil.getFileTypeJson(fileType));
        // A null result returns false before mOfdFile is assigned, and isOpen stays false because
        // close() has just cleared it.
        if (result == null) {
            Logger.e(TAG, "openFile: result=null");
            return false;
        }

        Logger.i(TAG, "openFile: cost" + (System.currentTimeMillis() - start) + "  id=" + mAPI.getApiCtx());
        //无论结果成功与否，文件都赋值
        mOfdFile = file;
        if (result.isSuccess()) {
            //ofd文档打开
            isOpen = true;
            //未被修改
            isModify = false;
        } else {
            //ofd文档未打开
            isOpen = false;
            Logger.i(TAG, "openFile: error " + result.toString());
        }
        return isOpen;
    }

    /**
     * Buffer twin of openFile, with the same license check and close-first order, but mOfdFile and
     * mOfdStream stay unset. A later save() therefore finds neither a stream nor a file and
     * returns false, while saveAs and saveToBuffer still work.
     */
    private synchronized boolean openBuffer(byte[] buffer, String fileType) throws IOException {
        initLicense();
        if (!inited) {
            throw new IOException("ofd License not set!");
        }
        close();
        mAPI = new OfdApi();
        Result result = mAPI.openFile(buffer, GsonUtil.getFileTypeJson(fileType));
        if (result == null) {
            Logger.e(TAG, "openBuffer: result=null");
            return false;
        }

        if (result.isSuccess()) {
            //ofd文档打开
            isOpen = true;
            //未被修改
            isModify = false;
        } else {
            //ofd文档未打开
            isOpen = false;
            Logger.i(TAG, "openFileBuffer: error " + result.toString());
        }
        return isOpen;
    }

    /**
     * close() must run before mOfdStream is assigned, because close() closes and nulls whatever
     * stream is stored. Keeping the new stream in the field is what later routes save() through
     * saveToOFDStream.
     */
    private synchronized boolean openStream(OFDStream ofdStream, String fileType) throws IOException {
        initLicense();
        if (!inited) {
            throw new IOException("ofd License not set!");
        }
        close();
        mOfdStream = ofdStream;
        mAPI = new OfdApi();
        // Stream opens upper-case the type before building the type JSON, while openFile and
        // openBuffer pass it as given.
        Result result = mAPI.openFile(mOfdStream, GsonUtil.getFileTypeJson(fileType.toUpperCase()));
        if (result == null) {
            Logger.e(TAG, "openStream: result=null");
            return false;
        }

        if (result.isSuccess()) {
            //ofd文档打开
            isOpen = true;
            //未被修改
            isModify = false;
        } else {
            //ofd文档未打开
            isOpen = false;
            Logger.i(TAG, "openFileBuffer: error " + result.toString());
        }
        return isOpen;
    }

    /***创建文档***/
    public static Document createDocument(int pageCount, float width, float height, String filePath) throws IOException {
        // Only a page count of exactly zero is rejected here, and width and height go to the
        // plugin as given.
        Logger.i(TAG, "open: buffer");

        if (pageCount == 0) {
            throw new IOException("ofd pages is 0");
        }

        Document document = new Document();
        if (!document.newDocument(pageCount, width, height, filePath)) {
            throw new IOException("open buffer failed!");
        }

        return document;
    }

    /**
     * With a non-empty filePath, the new document is written at once with save(null) and counts as
     * open only if that save succeeds. With an empty path the save is skipped, and a successful
     * creation alone marks it open.
     */
    private synchronized boolean newDocument(int pageCount, float width, float height, String filePath) throws IOException {
        initLicense();
        if (!inited) {
            throw new IOException("ofd License not set!");
        }
        close();
        mAPI = new OfdApi();
        Dom.CreateDocument.Input api_in = new Dom.CreateDocument.Input();
        api_in.setCount(pageCount);
        api_in.setWidth(width);
        api_in.setHeight(height);
        Result result = mAPI.createDocument(filePath, GsonUtil.toJson(api_in));
        if (result == null) {
            Logger.e(TAG, "newDocument: result=null");
            return false;
        }
        if (result.isSuccess()) {
            if (!TextUtils.isEmpty(filePath)) {
                //创建成功，保存创建的ofd
                result = mAPI.save(null);
                //保存是否成功
                if (result.isSuccess()) {
                    //ofd文档打开
                    isOpen = true;
                    //未被修改
                    isModify = false;
                } else {
                    //ofd文档未打开
                    isOpen = false;
                    Logger.i(TAG, "newDocument: error " + result.toString());
                }
            } else {
                //ofd文档打开
                isOpen = true;
                //未被修改
                isModify = false;
            }
        } else {
            //ofd文档未打开
            isOpen = false;
            Logger.i(TAG, "newDocument: error " + result.toString());
        }
        return isOpen;
    }

    /**
     * Runs on every open. It returns quietly, leaving inited as it was, when the context or either
     * license value is missing, so the caller's inited check reports that case. checkLicense
     * throws instead for a wrong package or an expired date. Fonts are set up on each pass that
     * gets past the license check, while the library load, Config build and Dom.Init repeat only
     * until one Init succeeds, because inited is static.
     */
    private void initLicense() throws IOException {
        if (Dom.appContext == null
                || TextUtils.isEmpty(Dom.LICENSE)
                || TextUtils.isEmpty(Dom.LICENSE_VALUE)) {
            return;
        }
        if (!Document.checkLicense(Dom.appContext, Dom.LICENSE)) {
            return;
        }
        //字体目录设置
        initFontDir();
        if (!inited) {
            // The extra native library is loaded only when a path is configured and that file
            // exists.
            if (!TextUtils.isEmpty(Dom.libraryPath) && new File(Dom.libraryPath).exists()) {
                InvokeUtils.invokeSystemLoadLibrary(Dom.appContext, Dom.libraryPath);
            }
            String cachePath = Dom.appContext.getCacheDir().getPath();
            Config config = new Config();
            config.setUseDefaultLogger(Dom.isLogger);
            config.license(cachePath, Dom.LICENSE, Dom.LICENSE_VALUE);
            // The signature plugin path is derived from the files directory by text replacement,
            // so "/data/data/pkg/files" becomes "/data/data/pkg/lib/liboes.so". String.replace
            // changes every occurrence of "files" in the path, not only the last segment.
            String oesPath = Dom.appContext.getFilesDir().getAbsolutePath().replace("files", "lib/liboes.so");
            config.signature(oesPath, "V4");
            if (Dom.isLogger) {
                config.log(Config.LogLevel.DEBUG, Dom.isLogger);
            }

            // Config.data() is turned into a JSON string through JSONObject, and that string is
            // what Dom.Init receives.
            JSONObject jsonObject = new JSONObject(config.data());
            String api_in = jsonObject.toString();
            Logger.i(TAG, "Init");
            Result result = Dom.Init(api_in);
            Logger.i(TAG, "Init result {" + result + "}");
            // The same oesPath and "V4" given to Config are registered with OfdApi only after Init
            // succeeds. A failed Init is logged and leaves inited false, so the calling open
            // method throws.
            if (result.isSuccess()) {
                inited = true;
                OfdApi.addOesPluginPath(oesPath, "V4");
            } else {
                Logger.e(TAG, "OFDPlugin Init falied!");
            }
        }
    }

    /**
     * Splits the license text on "-". The second part must equal the app's package name, and an
     * optional third part is an expiry date in yyyyMMdd. For example, "X-com.example.app-20301231"
     * passes for package com.example.app until the current time goes past the time Utils.getTime
     * gives for that date. One fixed test value is accepted before any package check. The date
     * test runs only when there are exactly three parts.
     */
    private static boolean checkLicense(Context context, String LICENSE) throws IOException {
        if (TextUtils.isEmpty(LICENSE)) {
            throw new IOException("OFD License is empty!");
        }
        //测试License
        String TEST_LICENSE = "测试";

        if (LICENSE.equals(TEST_LICENSE + "-" + "com.dorvador.sample")) {
            return true;
        }

        String packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            throw new IOException("get packageName failed!");
        }
        String[] split = LICENSE.split("-");
        // A license with no dash yields one part and is rejected here. A string made only of
        // dashes, such as "--", splits into an empty array and reaches the next check instead.
        if (split.length == 1) {
            throw new IOException("OFD License is invalid!");
        }

        if (split.length < 2) {
            throw new IOException("OFD License set failed!");
        }

        if (!packageName.equals(split[1])) {
            throw new IOException("applicationId " + packageName + " 匹配失败！");
        }

        if (split.length == 3) {
            long time = Utils.getTime(split[2], "yyyyMMdd");
            long currentTime = System.currentTimeMillis();
            if (currentTime > time) {
                throw new IOException("OFD License授权过期！");
            }
        }
        return true;
    }

    /**
     * Writes the font config text to fonts.conf under the .fcconfig folder of Utils.getSDPath() on
     * every call. Font properties are then initialised once, guarded by Dom.isInitFontProperties.
     */
    private void initFontDir() {
        Utils.writeStringToFile(Dom.getFontConfig(), Utils.getSDPath() + "/.fcconfig", "fonts.conf");
        if (!Dom.isInitFontProperties()) {
            Dom.initFontProperties();
        }
    }

    /**
     * *下面是常用文档操作：读取和正常退出文档
     **/

    /**
     * *读取页数
     */
    public int getPageCount() {
        // Returns 0 when inited is false. It takes only the read lock, so methods that already
        // hold the write lock, such as addWaterMark and signatureSign, can call it, because
        // ReentrantReadWriteLock lets the write-lock owner also take the read lock.
        int pageCount = 0;
        rwLock.readLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return pageCount;
            }
            pageCount = mAPI.getPageCount();
            Logger.i(TAG, "getPageCount:" + pageCount);
        } finally {
            rwLock.readLock().unlock();
        }
        return pageCount;
    }

    /***
     * * 获取页面信息
     * @param page 文档页码
     * @param ratio 内容区域的外扩边距
     */
    public PageWH getPageInfo(int page, float ratio) {
        // contentBox is false here, so ratio has no effect and the returned PageWH carries the
        // whole page size.
        return getPageInfo(page, false, ratio);
    }

    /***
     * * 返回宽高
     * @param page 文档页码
     */
    public float[] getPageWH(int page) {
        // Returns {width, height} of the whole page, or null when the page info cannot be read or
        // inited is false.
        return getPageWH(page, 0f);
    }

    /***
     * * 返回宽高
     * @param page 文档页码
     * @param ratio 内容区域的外扩边距
     */
    public float[] getPageWH(int page, float ratio) {
        // Goes through getPageInfo(page, ratio), which asks without the content box, so ratio does
        // not change the two values returned.
        PageWH pageWH = getPageInfo(page, ratio);
        if (pageWH != null) {
            return new float[]{pageWH.getWidth(), pageWH.getHeight()};
        }
        return null;
    }

    /***
     * * 获取页面的宽高信息
     * @param page 文档页码
     * @param contentBox      是否获取内容区域
     * @param ratio 内容区域的外扩边距，结果不超出页面
     */
    public PageWH getPageInfo(int page, boolean contentBox, float ratio) {
        // The plugin is asked for page + 1, and the bean's page is set back to the caller's
        // 0-based value. When contentBox is requested, the box grows by ratio on every side and is
        // clipped to the page. For example, box (10, 20, 190, 270) on a 210 x 297 page becomes (5,
        // 15, 195, 275) with ratio 5 and (0, 0, 210, 297) with ratio 30. A missing content box
        // returns the bean unchanged.
        rwLock.readLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return null;
            }
            page = page + 1;
            Dom.GetPageInfo.Input api_in = new Dom.GetPageInfo.Input();
            api_in.setContentBox(contentBox);
            Result result = mAPI.getPageInfo(page, GsonUtil.toJson(api_in));
            if (result == null) {
                Logger.e(TAG, "getPageWH: result=null");
                return null;
            }

            if (result.isSuccess()) {
                PageWH page_wh = GsonUtil.toBean((String) result.getResult(), PageWH.class);
                page_wh.setPage(page - 1);
                if (!contentBox || page_wh.getContentBox() == null) {
                    return page_wh;
                }
                RectF cbox = page_wh.getContentBox();
                float left = cbox.left, top = cbox.top, right = cbox.right, bottom = cbox.bottom;
                left -= ratio;
                left = (left < 0) ? 0 : left;
                top -= ratio;
                top = (top < 0) ? 0 : top;
                right += ratio;
                right = (right > page_wh.getWidth()) ? page_wh.getWidth() : right;
                bottom += ratio;
                bottom = (bottom > page_wh.getHeight()) ? page_wh.getHeight() : bottom;
                cbox.set(left, top, right, bottom);
                return page_wh;
            } else {
                Logger.i(TAG, "getPageWH: error " + result.toString());
            }
        } finally {
            rwLock.readLock().unlock();
        }
        return null;
    }

    /***
     * * 渲染OFD文档为位图
     * @param page 文档页码
     * @param rect   内容裁剪区域(单位：mm)
     * @param scalex 横向拉伸倍率
     * @param scaley 纵向拉伸倍率
     * @return 位图数据
     * @throws Exception 异常
     */
    public Bitmap renderPageBitmap(int page, OFDRectF rect, float scalex, float scaley) throws Exception {
        // Renders anti-aliased, with no colour matrix and no background colour.
        return renderPageBitmap(page, rect, scalex, scaley, true);
    }

    /***
     * * 渲染OFD文档为位图
     * @param page 文档页码
     * @param rect   内容裁剪区域(单位：mm)
     * @param scalex 横向拉伸倍率
     * @param scaley 纵向拉伸倍率
     * @param isAnti  是否抗锯齿
     * @return 位图数据
     * @throws Exception 异常
     */
    public Bitmap renderPageBitmap(int page, OFDRectF rect, float scalex, float scaley, boolean isAnti) throws Exception {
        // Forwards with a null colour matrix and a null background colour.
        return renderPageBitmap(page, rect, scalex, scaley, null, null, isAnti);
    }

    /***
     * * 渲染OFD文档为位图
     * @param page 文档页码
     * @param rect   内容裁剪区域(单位：mm)
     * @param scalex 横向拉伸倍率
     * @param scaley 纵向拉伸倍率
     * @param colorMatrix 颜色矩阵
     * @return 位图数据
     * @throws Exception 异常
     */
    public Bitmap renderPageBitmap(int page, OFDRectF rect, float scalex, float scaley, String colorMatrix) throws Exception {
        // Anti-aliasing stays on, the colour matrix is applied and there is no background colour.
        return renderPageBitmap(page, rect, scalex, scaley, colorMatrix, null, true);
    }

    /***
     * * 渲染OFD文档为位图
     * @param page 文档页码
     * @param rect   内容裁剪区域(单位：mm)
     * @param scalex 横向拉伸倍率
     * @param scaley 纵向拉伸倍率
     * @param colorMatrix  颜色矩阵
     * @param color   背景色
     * @return 位图数据
     * @throws Exception 异常
     */
    public Bitmap renderPageBitmap(int page, OFDRectF rect, float scalex, float scaley, String colorMatrix, String color) throws Exception {
        return renderPageBitmap(page, rect, scalex, scaley, colorMatrix, color, true);
    }

    /***
     * * 渲染OFD文档为位图
     * @param page 文档页码
     * @param rect   内容裁剪区域(单位：mm)
     * @param scalex 横向拉伸倍率
     * @param scaley 纵向拉伸倍率
     * @param colorMatrix  颜色矩阵
     * @param color   背景色
     * @param isAnti    是否抗锯齿
     * @return 位图数据
     */
    public Bitmap renderPageBitmap(int page, OFDRectF rect, float scalex, float scaley, String colorMatrix, String color, boolean isAnti) throws OutOfMemoryError {
        // Runs under the read lock, so several renders of one document can reach the plugin at
        // once, and renderUpdatePageBitmap adds its own monitor on top. rect is copied into a
        // left, top, right, bottom array, and a null rect sends null. isAnti selects anti-aliasing
        // level 7, otherwise level 5 is used. The background colour is applied to the bitmap
        // first, then the colour matrix.
        rwLock.readLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return null;
            }
            //插件页码从1页开始
            page = page + 1;

            float[] pageRect = null;
            if (rect != null) {
                pageRect = new float[4];
                pageRect[0] = rect.left;
                pageRect[1] = rect.top;
                pageRect[2] = rect.right;
                pageRect[3] = rect.bottom;
            }

            long init_time = System.currentTimeMillis();
            //设置抗走样等级
            int antiAliasing = isAnti ? 7 : 5;
            //渲染页码
            Render.RenderPage.Input api_in = new Render.RenderPage.Input(page, pageRect, scalex, scaley, antiAliasing);
            Result result = mAPI.renderPageBitmap(GsonUtil.toJson(api_in));
            if (result == null) {
                Logger.e(TAG, "renderPageBitmap: result=null");
                return null;
            }
            if (result.isSuccess()) {
                // The result is a native bitmap handle. Width, height and the pixel bytes must all
                // be read before bitmapDestroy frees the handle, and the Android Bitmap is then
                // built from the returned byte array.
                long nativeAddress = (long) result.getResult();
                //获取位图宽度
                int width = mAPI.getBitmapWidth(nativeAddress);
                //获取位图高度
                int height = mAPI.getBitmapHeight(nativeAddress);
                //获取图像字节数组
                byte[] bitmap = (byte[]) mAPI.getBitmapBuffer(nativeAddress).getResult();
                //销毁Bitmap
                mAPI.bitmapDestroy(nativeAddress);
                Bitmap bmp = Utils.Bytes2Bitmap(bitmap, width, height);
                bmp = Utils.setBitmapBg(bmp, color);
                bmp = Utils.setColorMatrix(bmp, colorMatrix);
                Logger.i(TAG, "renderPageBitmap: cost" + (System.currentTimeMillis() - init_time) + "  id=" + mAPI.getApiCtx());
                return bmp;
            } else {
                Logger.i(TAG, "renderPageBitmap: page=" + page + "  error " + result.toString());
            }
        } finally {
            rwLock.readLock().unlock();
        }
        return null;
    }

    /***
     * * 渲染OFD文档为位图，同一时刻只允许一次更新渲染
     * @param page 文档页码
     * @param rect   内容裁剪区域(单位：mm)
     * @param scalex 横向拉伸倍率
     * @param scaley 纵向拉伸倍率
     * @param colorMatrix  颜色矩阵
     * @param color   背景色
     * @return 位图数据
     */
    public Bitmap renderUpdatePageBitmap(int page, OFDRectF rect, float scalex, float scaley, String colorMatrix, String color, boolean isAnti) throws OutOfMemoryError {
        // renderLock belongs to this instance, so only one call of this method per document runs
        // at a time. Plain renderPageBitmap calls still run alongside it under the shared read
        // lock.
        synchronized (renderLock) {
            return renderPageBitmap(page, rect, scalex, scaley, colorMatrix, color, isAnti);
        }
    }

    /**
     * 获取文本
     *
     * @param rect 文本范围，为null时取整页
     * @param page 文档页码
     */
    public List<OFDText> getDocumentTextInfo(int page, OFDRectF rect, int mode) {
        // A null rect is replaced by the full page from getPageWH, which is called before this
        // method locks because getPageWH takes its own lock. After the first selection with the
        // given mode, every re-selection uses mode 1. A single-line result is simply reselected
        // over the same rect. With more lines, the first and last lines are reselected with their
        // outer edges pulled back to the caller's rect.
        if (rect == null) {
            float[] docWH = getPageWH(page);
            if (docWH == null) {
                return null;
            }
            rect = new OFDRectF(0, 0, docWH[0], docWH[1]);
        }
        List<OFDText> ofdTexts = new ArrayList<>();
        rwLock.readLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return ofdTexts;
            }
            //插件页码从1页开始
            page = page + 1;
            Dom.DocumentTextInfo.Input api_in = new Dom.DocumentTextInfo.Input();
            api_in.setPageIndex(page);
            api_in.setMode(mode);
            List<OFDRectF> rects = new ArrayList<>();
            rects.add(rect);
            api_in.setBoundary(rects);
            String json = GsonUtil.toJson(api_in);
            Result result = mAPI.selectText(json);
            if (result == null) {
                Logger.e(TAG, "getDocumentTextInfo: result=null");
                return ofdTexts;
            }

            if (result.isSuccess()) {
                String docText = (String) result.getResult();
                Logger.i(TAG, "getDocumentTextInfo: " + docText);
                Dom.DocumentTextInfo.Output api_out = GsonUtil.toBean(docText, Dom.DocumentTextInfo.Output.class);
                if (api_out == null) {
                    return ofdTexts;
                }
                ofdTexts = api_out.getOfdTexts();
                if (ofdTexts == null) {
                    return new ArrayList<>();
                }

                //只有一行时，以模式1重新选取
                if (ofdTexts.size() == 1) {
                    mode = 1;
                    api_in.setMode(mode);
                    String json2 = GsonUtil.toJson(api_in);
                    Result result2 = mAPI.selectText(json2);

                    if (result2.isSuccess()) {
                        Dom.DocumentTextInfo.Output api_out2 = GsonUtil.toBean((String) result2.getResult(), Dom.DocumentTextInfo.Output.class);
                        if (api_out2 != null) {
                            return api_out2.getOfdTexts();
                        }
                    }

                    return new ArrayList<>();
                }
                // First-line fix-up: the boundary's left edge is replaced by rect.left. A line
                // reported from x 10 to 180, with the selection starting at 50, is reselected over
                // 50 to 180, and the new entry replaces the old one at index 0.
                OFDText ofdText0 = ofdTexts.get(0);
                OFDRectF boundary0 = ofdText0.getBoundary();

                //重置成原先选取的左边
                boundary0.left = rect.left;

                //修改选取模式
                mode = 1;
                Dom.DocumentTextInfo.Input api_in2 = new Dom.DocumentTextInfo.Input();
                api_in2.setPageIndex(page);
                api_in2.setMode(mode);
                List<OFDRectF> rects2 = new ArrayList<>();
                rects2.add(boundary0);
                api_in2.setBoundary(rects2);
                String json2 = GsonUtil.toJson(api_in2);
                Result result2 = mAPI.selectText(json2);
                if (result2.isSuccess()) {
                    Dom.DocumentTextInfo.Output api_out2 = GsonUtil.toBean((String) result2.getResult(), Dom.DocumentTextInfo.Output.class);
                    if (api_out2 != null) {
                        ofdTexts.remove(0);
                        //重新添加第一行内容
                        ofdTexts.add(0, api_out2.getOfdTexts().get(0));
                    }
                }

                //处理最后一行
                OFDText ofdText1 = ofdTexts.get(ofdTexts.size() - 1);
                // The last-line fix-up mirrors the first: the right edge becomes rect.right and
                // the reselected entry replaces the last element. With two or more lines the first
                // and last are different entries, so neither fix-up overwrites the other.
                OFDRectF boundary1 = ofdText1.getBoundary();

                //重置成原先选取的右边
                boundary1.right = rect.right;

                Dom.DocumentTextInfo.Input api_in3 = new Dom.DocumentTextInfo.Input();
                api_in3.setPageIndex(page);
                api_in3.setMode(mode);
                List<OFDRectF> rects3 = new ArrayList<>();
                rects3.add(boundary1);
                api_in3.setBoundary(rects3);
                String json3 = GsonUtil.toJson(api_in3);
                Result result3 = mAPI.selectText(json3);
                if (result3.isSuccess()) {
                    Dom.DocumentTextInfo.Output api_out3 = GsonUtil.toBean((String) result3.getResult(), Dom.DocumentTextInfo.Output.class);
                    if (api_out3 != null) {
                        ofdTexts.remove(ofdTexts.size() - 1);
                        //重新添加最后一行内容
                        ofdTexts.add(api_out3.getOfdTexts().get(0));
                    }
                }
            }
        } finally {
            rwLock.readLock().unlock();
        }
        return ofdTexts;
    }


    /**
     * *下面是文档属性操作：书签
     **/

    /**
     * * 添加书签
     *
     * @param page 书签页码
     * @param name 书签名
     * @return 是否添加成功
     */
    public boolean addBookMark(int page, String name) {
        // An empty name becomes "第N页" with N = page + 1, so page 2 gives "第3页", and the plugin
        // receives the 1-based page. Only a successful result marks the document modified.
        rwLock.writeLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return false;
            }
            Logger.i(TAG, "addBookMark: " + page + "  " + name);
            //生成书签名
            if (TextUtils.isEmpty(name)) {
                name = "第" + (page + 1) + "页";
            }
            Dom.AddBookMark.Input api_in = new Dom.AddBookMark.Input();
            api_in.addBookMark(page + 1, name);
            Result result = mAPI.addBookmark(GsonUtil.toJson(api_in));
            if (result == null) {
                Logger.e(TAG, "addBookMark: result=null");
                return false;
            }

            if (result.isSuccess()) {
                isModify = true;
                return true;
            } else {
                return false;
            }
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * *读取书签
     */
    public List<OFDBookMark> getBookMarks() {
        // Never returns null: an uninitialised plugin or any failure gives the empty list, and the
        // plugin's list replaces it only when present.
        rwLock.readLock().lock();
        List<OFDBookMark> ofdBookMarks = new ArrayList<>();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return ofdBookMarks;
            }
            Logger.i(TAG, "getBookMarks: ");
            //设置读取书签
            Dom.GetBookMark.Input api_in = new Dom.GetBookMark.Input();
            Result result = mAPI.getBookmark(GsonUtil.toJson(api_in));
            if (result == null) {
                Logger.e(TAG, "getBookMarks: result=null");
                return ofdBookMarks;
            }

            if (result.isSuccess()) {
                Dom.GetBookMark.Output api_out = GsonUtil.toBean((String) result.getResult(), Dom.GetBookMark.Output.class);
                if (api_out == null || api_out.getBookmarks() == null) {
                    return ofdBookMarks;
                }
                ofdBookMarks = api_out.getBookmarks();
            }
        } finally {
            rwLock.readLock().unlock();
        }
        return ofdBookMarks;
    }

    /**
     * *删除书签
     *
     * @param name 删除的书签名
     * @return 是否删除成功
     */
    public boolean removeBookMark(String name) {
        // Bookmarks are addressed by name only. A successful plugin result is needed both for true
        // and for isModify.
        rwLock.writeLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return false;
            }
            Logger.i(TAG, "removeBookMark: " + name);
            //设置删除书签
            Dom.RemoveBookMark.Input api_in = new Dom.RemoveBookMark.Input();
            api_in.addBookMarkName(name);
            Result result = mAPI.removeBookmark(GsonUtil.toJson(api_in));
            if (result == null) {
                Logger.e(TAG, "removeBookMark: result=null");
                return false;
            }

            if (result == null || !result.isSuccess()) {
                return false;
            }
            isModify = true;
        } finally {
            rwLock.writeLock().unlock();
        }
        return true;
    }

    /**
     * *修改书签
     *
     * @param oldName 原有书签名
     * @param newName 修改书签名
     * @return 是否修改成功
     */
    public boolean modifyBookMark(String oldName, String newName) {
        // Sends the old and new names as one entry, and marks the document modified only when the
        // plugin succeeds.
        rwLock.writeLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return false;
            }
            Logger.i(TAG, "modifyBookMark:" + oldName + "   " + newName);
            //设置修改书签
            Dom.ModifyBookMark.Input api_in = new Dom.ModifyBookMark.Input();
            api_in.addBookMarkName(oldName, newName);
            Result result = mAPI.modifyBookmark(GsonUtil.toJson(api_in));
            if (result == null) {
                Logger.e(TAG, "modifyBookmark: result=null");
                return false;
            }

            if (result == null || !result.isSuccess()) {
                return false;
            }
            isModify = true;
        } finally {
            rwLock.writeLock().unlock();
        }
        return true;
    }

    /**
     * *****文档属性操作
     ****
     **/

    /**
     * 添加一个图片资源
     *
     * @param filePath 资源路径
     * @return resourceID 返回的资源ID，失败时为0
     */
    public int addResource(String filePath) {
        // Adds a file as an Image resource. 0 is the value for an uninitialised plugin, a null
        // result and a failed result alike, so the return cannot tell those cases apart.
        rwLock.writeLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return 0;
            }
            Dom.AddResource.Input api_in = new Dom.AddResource.Input();
            api_in.setType("Image");
            api_in.setFilePath(filePath);
            Result result = mAPI.addResource(GsonUtil.toJson(api_in));
            if (result == null) {
                Logger.e(TAG, "addResource: result=null");
                return 0;
            }
            if (result.isSuccess()) {
                int resourceId = (int) result.getResult();
                return resourceId;
            } else {
                return 0;
            }
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * 根据资源ID获取资源内容
     *
     * @param resourceId 资源ID
     * @return 资源内容
     */
    public byte[] getResource(long resourceId) {
        // Reads a media resource's raw bytes by ID, and null covers every failure case.
        rwLock.readLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return null;
            }
            Result result = mAPI.getMediaResource(resourceId);
            if (result == null) {
                Logger.e(TAG, "addResource: result=null");
                return null;
            }
            if (result.isSuccess()) {
                byte[] resourceData = (byte[]) result.getResult();
                return resourceData;
            } else {
                return null;
            }
        } finally {
            rwLock.readLock().unlock();
        }
    }

    /**
     * 根据资源ID修改资源内容
     *
     * @param resourceId   资源ID
     * @param resourcePath 新的资源路径
     * @return 是否修改成功
     */
    public boolean modifyResource(long resourceId, String resourcePath) {
        // Replaces a resource's content from resourcePath and sends an empty ModifyResource input
        // as the options. Returns true only on a successful result.
        rwLock.writeLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return false;
            }
            Dom.ModifyResource.Input api_in = new Dom.ModifyResource.Input();
            Result result = mAPI.resetMediaResource(resourceId, resourcePath, GsonUtil.toJson(api_in));
            if (result == null) {
                Logger.e(TAG, "addResource: result=null");
                return false;
            }
            if (result.isSuccess()) {
            } else {
                return false;
            }
        } finally {
            rwLock.writeLock().unlock();
        }
        return true;
    }

    /***
     * * 添加注释
     * @param page 添加的页码
     * @param annot   注释信息
     * @return 返回添加注释的id
     */
    public long addAnnotation(int page, OFDAnnotation annot) {
        // Inserts the annotation on page + 1, with -1 as the second plugin argument. A non-zero id
        // is written back into annot, so the caller's object can then be used with the ID-based
        // methods. isModify is set whether or not an id came back, and the plugin error code is
        // only logged.
        rwLock.writeLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return 0;
            }
            String api_in = GsonUtil.toJson(annot);
            final long id = mAPI.insertAnnot(page + 1, -1, api_in);
            if (id != 0) {
                annot.setId(id);
            }
            Logger.i(TAG, "addAnnotation:id=" + id + "   error=" + mAPI.getErrorCode());
            isModify = true;
            return id;
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * Replaces the annotation found by annot.getId() with annot's JSON, casting the id to int for
     * setAnnotByID. It returns true without reading a plugin result, so only the logged error code
     * shows what happened.
     */
    public boolean modifyAnnotation(int page, OFDAnnotation annot) {
        rwLock.writeLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return false;
            }
            String api_in = GsonUtil.toJson(annot);
            mAPI.setAnnotByID(page + 1, (int) annot.getId(), api_in);
            Logger.i(TAG, "modifyAnnotation:id=" + annot.getId() + "   error=" + mAPI.getErrorCode());
            isModify = true;
            return true;
        } finally {
            rwLock.writeLock().unlock();
        }

    }

    /**
     * 改变注释可见性
     */
    public boolean setAnnotationVisible(int page, long id, boolean isVisible) {
        // Sends only the visibility flag through the annotation properties call, and returns true
        // once the call is made.
        rwLock.writeLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return false;
            }
            Annot.Visible.Input api_in = new Annot.Visible.Input();
            api_in.setVisible(isVisible);
            String api_inString = GsonUtil.toJson(api_in);
            mAPI.setAnnotPropertiesByID(page + 1, id, api_inString);
            Logger.i(TAG, "setAnnotationVisible:id=" + id + "  isVisible=" + isVisible + "   error=" + mAPI.getErrorCode());
            isModify = true;
            return true;
        } finally {
            rwLock.writeLock().unlock();
        }

    }

    /***
     * * 变换注释
     * @param page 变换的页码
     * @param id     注释id
     * @param matrix    注释的变换矩阵，用于确定缩放、平移和旋转变换
     */
    public void transformAnnot(int page, long id, Matrix matrix) {
        // MatrixUitls turns the Matrix into a CTM array, whose values are joined with single
        // spaces and no trailing space, so 1.0, 0.0, 2.5 becomes "1.0 0.0 2.5". A null CTM sends
        // nothing and leaves isModify unchanged.
        rwLock.writeLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return;
            }

            //获取文档页码，插件是从1位起始位置
            page = page + 1;
            StringBuffer transformStr;
            float[] ctm = MatrixUitls.matrixToCTM(matrix);
            if (ctm != null) {
                transformStr = new StringBuffer();
                //以空格拼接矩阵数值
                for (int i = 0; i < ctm.length; i++) {
                    if (i == ctm.length - 1) {
                        transformStr.append(ctm[i]);
                    } else {
                        transformStr.append(ctm[i] + " ");
                    }
                }
                //变化注释
                mAPI.transformAnnotByID(page, id, transformStr.toString());
                isModify = true;
            }
        } finally {
            rwLock.writeLock().unlock();
        }

    }

    /**
     * 设置注解颜色
     *
     * @param page  文档所在页码
     * @param id    注解ID
     * @param color 颜色
     */
    public void setAnnotColor(int page, long id, int color) {
        // Fetches the annotation under the read lock, edits its appearance units locally, then
        // writes them back under the write lock. The two locks are taken separately, so nothing
        // holds the annotation between them. Every unit gets the colour's alpha, and path units
        // also get stroke and fill set to the opaque RGB part: 0x80FF0000 gives alpha 128 and
        // colour 0xFFFF0000. An empty appearance list writes nothing.
        OFDAnnotation annot = getOFDAnnotationByID(page, id);
        List<GraphicUnit> graphics = annot.getAppearance();
        boolean haschange = false;
        int r = Color.red(color),
                g = Color.green(color),
                b = Color.blue(color);
        int cl = Color.rgb(r, g, b);
        int alpha = Color.alpha(color);
        for (int i = 0; i < graphics.size(); i++) {
            GraphicUnit graphicUnit = graphics.get(i);
            //会改变文字颜色
            graphicUnit.setAlpha(alpha);
            if (graphicUnit instanceof OFDPath) {
                OFDPath path = (OFDPath) graphicUnit;
                OFDColor color_ = new OFDColor();
                color_.setColor(cl);
                path.setStrokeColor(color_);
                path.setFillColor(color_);
            }
            haschange = true;
        }
        if (haschange)
            setAnnotAppearance(page, id, graphics);
    }

    /**
     * @param page   所在页码
     * @param id     注解ID
     * @param isFill 是否填充
     */
    public void setAnnotFill(int page, long id, boolean isFill) {
        // Only path units change: the fill flag is set, and the fill colour becomes the same
        // OFDColor object as the stroke colour. If the appearance has no path unit, nothing is
        // written back.
        OFDAnnotation annot = getOFDAnnotationByID(page, id);
        List<GraphicUnit> graphics = annot.getAppearance();
        boolean hasChange = false;
        for (int i = 0; i < graphics.size(); i++) {
            GraphicUnit graphicUnit = graphics.get(i);
            if (graphicUnit instanceof OFDPath) {
                OFDPath path = (OFDPath) graphicUnit;
                path.setFill(isFill);
                OFDColor color_ = path.getStrokeColor();
                //使用线条颜色填充
                path.setFillColor(color_);
                hasChange = true;
            }
        }
        if (hasChange)
            setAnnotAppearance(page, id, graphics);
    }

    /**
     * Sends the whole list as the appearance of annotation id on page + 1. A null list leaves both
     * the annotation and isModify as they were.
     */
    public void setAnnotAppearance(int page, long id, List<GraphicUnit> Graphics) {
        rwLock.writeLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return;
            }
            //获取文档页码，插件是从1位起始位置
            page = page + 1;
            if (Graphics != null) {
                mAPI.setAnnotAppearanceByID(page, id, GsonUtil.toJson(Graphics));
                isModify = true;
            }
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * 加锁保护功能，针对某个注解进行加锁
     */
    public void lockAnoot(int page, long id) {
        // Adds locked = "true" to the annotation's current parameters and writes the whole map
        // back, so existing keys are sent along. A missing annotation makes this a no-op.
        OFDAnnotation ofdAnnotation = getOFDAnnotationByID(page, id);
        if (ofdAnnotation != null) {
            Map<String, String> parameters = ofdAnnotation.getParameters();
            if (parameters == null) {
                parameters = new HashMap<>();
            }
            parameters.put("locked", "true");
            setAnnotParameters(page, id, parameters);
        }
    }
    /**
     * 设置注解参数信息.
     */
    public void setAnnotParameters(int page, long id, Map<String, String> parameters) {
        // A null map returns before locking. Otherwise the map is serialized whole and sent for
        // annotation id on page + 1. lockAnoot, applySign and setAnootConnectInfo all build their
        // map from the annotation's current parameters first.
        if (parameters == null) {
            return;
        }
        rwLock.writeLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return;
            }
            //获取文档页码，插件是从1位起始位置
            page = page + 1;
            String parameter = GsonUtil.toJson(parameters);
            mAPI.setAnnotParamsByID(page, id, parameter);
            isModify = true;
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * Adds "index" and "ConnectID" as strings to the annotation's current parameters; index 2 and
     * id_ 57 add {"index": "2", "ConnectID": "57"}. The whole map is then written as
     * setAnnotParameters does, and a missing annotation does nothing.
     */
    public void setAnootConnectInfo(int page, long id, int index, long id_) {
        OFDAnnotation annot = getOFDAnnotationByID(page, id);
        if (annot != null) {
            Map<String, String> parameters = annot.getParameters();
            if (parameters == null) {
                parameters = new HashMap<>();
            }
            parameters.put("index", String.valueOf(index));
            parameters.put("ConnectID", String.valueOf(id_));
            rwLock.writeLock().lock();
            try {
                if (!inited) {
                    Logger.i(TAG, "ofd License not set!");
                    return;
                }
                //获取文档页码，插件是从1位起始位置
                page = page + 1;
                String parameter = GsonUtil.toJson(parameters);
                mAPI.setAnnotParamsByID(page, id, parameter);
                isModify = true;
            } finally {
                rwLock.writeLock().unlock();
            }
        }
    }

    /**
     * 多页查询某个文档下所有批注
     * @param pages 查询的页码范围(0~pageSize)，为空时查询全部页
     *
     * @return 注释列表
     */
    public List<OFDAnnotation> getOFDAnnotationByPages(List<Integer> pages) {
        // A null or empty list walks pages 0 to getPageCount() - 1. Otherwise pages are read in
        // the given order, so a page listed twice contributes its annotations twice. Each page's
        // part comes in getOFDAnnotationByPage's reversed order.
        Logger.i(TAG, "getOFDAnnotationbyPages: ");
        List<OFDAnnotation> annotations = new ArrayList<>();
        if (pages == null || pages.size() == 0) {
            int pageCount = getPageCount();
            for (int i = 0; i < pageCount; i++) {
                List<OFDAnnotation> ofdAnnotationbyPage = getOFDAnnotationByPage(i);
                annotations.addAll(ofdAnnotationbyPage);
            }
        } else {
            for (int i = 0; i < pages.size(); i++) {
                List<OFDAnnotation> ofdAnnotationbyPage = getOFDAnnotationByPage(pages.get(i));
                annotations.addAll(ofdAnnotationbyPage);
            }
        }
        return annotations;
    }

    /**
     * 获取注释计数
     */
    public int getOFDAnnotationCount(int page) {
        // Asks the plugin for page + 1, and returns 0 when uninitialised.
        rwLock.readLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return 0;
            }
            //获取文档页数,插件是从1开始的
            page = page + 1;
            int annotCount = mAPI.getAnnotCount(page);
            return annotCount;
         } finally {
            rwLock.readLock().unlock();
        }
    }

    /**
     * 单页查询对应的批注
     * @param page 查询的页码
     * @return 注释列表
     */
    public List<OFDAnnotation> getOFDAnnotationByPage(int page) {
        // Plugin annotation indexes run from 1 to the count. Each index is fetched under its own
        // read lock, failed fetches are dropped, and the list is then reversed, so three
        // annotations come back as index 3, 2, 1.
        int annotCount = getOFDAnnotationCount(page);
        Logger.i(TAG, "getOFDAnnotationByPage: annotCount=" + annotCount);
        List<OFDAnnotation> annotatiions = new ArrayList<>();

        for (int i = 1; i <= annotCount; i++) {
            OFDAnnotation ofdAnnotation = getOFDAnnotationByIndex(page, i);
            if (ofdAnnotation != null) {
                annotatiions.add(ofdAnnotation);
            }
        }
        //顺序进行倒叙排列
        Collections.reverse(annotatiions);
        return annotatiions;
    }

    /**
     * 根据索引查询查询某一页的注释
     *
     * @param page  页码
     * @param index 注释索引
     * @return OFDAnnotation
     */
    public OFDAnnotation getOFDAnnotationByIndex(int page, int index) {
        // Reads one annotation by its 1-based plugin index on page + 1 and stamps it with the
        // caller's 0-based page. deleteAnnotationByNameId later uses that stored page to address
        // it.
        Logger.i(TAG, "getOFDAnnotationByIndex: page=" + page + "  annotIndex=" + index);
        OFDAnnotation annotation = null;
        rwLock.readLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return annotation;
            }
            //获取文档页数,插件是从1开始的
            page = page + 1;
            Result result = mAPI.getAnnotByIndex(page, index);
            if (result == null) {
                Logger.e(TAG, "getOFDAnnotationByIndex: result=null");
                return annotation;
            }

            if (!result.isSuccess()) {
                return null;
            }
            annotation = GsonUtil.toBean((String) result.getResult(), OFDAnnotation.class);
            if (annotation == null) {
                return null;
            }
            annotation.setPage(page - 1);
         } finally {
            rwLock.readLock().unlock();
        }
        return annotation;
    }

    /**
     * Unlike most readers here, it returns null rather than an empty list when uninitialised or
     * when the result is null. A failed result or unparsable output gives an empty list, and a
     * parsed output returns its appearance list as is.
     */
    public List<GraphicUnit> getAVIActions(int page) {
        Logger.i(TAG, "getAVIActions: page=" + page);
        rwLock.readLock().lock();
        List<GraphicUnit> graphicUnits = new ArrayList<>();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return null;
            }
            //获取文档页数,插件是从1开始的
            page = page + 1;
            Result result = mAPI.getAVIActions(page);
            if (result == null) {
                Logger.e(TAG, "getAVIActions: result=null");
                return null;
            }

            if (!result.isSuccess()) {
                return graphicUnits;
            }
            Dom.GetActions.Output output = GsonUtil.toBean((String) result.getResult(), Dom.GetActions.Output.class);
            if (output == null) {
                return graphicUnits;
            }

            return output.getAppearance();
         } finally {
            rwLock.readLock().unlock();
        }
    }

    /**
     * 根据注释名称查询批注
     *
     * @param name 注释名称
     * @return OFDAnnotation
     */
    public OFDAnnotation getOFDAnnotationByNameId(String name) {
        //查询全部的注释
        List<OFDAnnotation> annotations = getOFDAnnotationByPages(null);
        // Search order follows getOFDAnnotationByPages(null): pages ascending, and each page from
        // its highest index down. Only FreeText annotations that have parameters are compared,
        // using their "name" value with Utils.isTextMatch, and the first match wins.
        if (annotations == null || annotations.size() == 0) {
            return null;
        }
        for (int i = 0; i < annotations.size(); i++) {
            OFDAnnotation ofdAnnot = annotations.get(i);
            // 不是批注直接跳过
            if (!"FreeText".equals(ofdAnnot.getSubtype())) {
                continue;
            }
            Map<String, String> params = ofdAnnot.getParameters();
            if (params == null) {
                continue;
            }
            String nameid = params.get("name");
            if (Utils.isTextMatch(nameid, name)) {
                return ofdAnnot;
            }
        }
        return null;
    }

    /**
     * 根据注释名称删除批注
     *
     * @param name 注释名称
     * @return 是否删除成功
     */
    public boolean deleteAnnotationByNameId(String name) {
        // An id of 0 counts as not found. The delete uses the 0-based page stored on the found
        // annotation.
        OFDAnnotation annotation = getOFDAnnotationByNameId(name);
        if (annotation == null || annotation.getId() == 0) {
            return false;
        }
        return deleteAnnotation(annotation.getPage(), annotation.getId());
    }

    /**
     * 根据注释id查询某一页的注释
     *
     * @param page 页码
     * @param id   注释id
     * @return OFDAnnotation
     */
    public OFDAnnotation getOFDAnnotationByID(int page, long id) {
        // Works like getOFDAnnotationByIndex but looks up by annotation ID, and the returned
        // annotation carries the caller's 0-based page.
        Logger.i(TAG, "getOFDAnnotationByID: page=" + page + "  annotID=" + id);
        OFDAnnotation annotation = null;
        rwLock.readLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return annotation;
            }
            //获取文档页数,插件是从1开始的
            page = page + 1;

            Result result = mAPI.getAnnotByID(page, id);
            if (result == null) {
                Logger.e(TAG, "getOFDAnnotationByID: result=null");
                return null;
            }

            if (!result.isSuccess()) {
                return null;
            }
            annotation = GsonUtil.toBean((String) result.getResult(), OFDAnnotation.class);
            if (annotation == null) {
                return null;
            }
            annotation.setPage(page - 1);
         } finally {
            rwLock.readLock().unlock();
        }
        return annotation;
    }

    /**
     * 根据插件页码id来获取所在页码的索引
     *
     * @param pageID      页码Id
     * @return pageIndex，未初始化时为-1
     */
    public int getPageIndexByPageID(int pageID) {
        // Converts a plugin page ID to a 0-based index by subtracting one from the plugin's
        // 1-based index, so 3 gives 2. When uninitialised, -1 is returned from inside the try,
        // before the subtraction.
        Logger.i(TAG, "getPageIndexByPageID: pageid=" + pageID);
        int index = -1;
        rwLock.readLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return index;
            }
            //获取文档页码,插件是从1开始的
            index = mAPI.getPageIndexByPageID(pageID);
        } finally {
            rwLock.readLock().unlock();
        }
        return index - 1;
    }

    /**
     * 根据注释ID删除注释
     *
     * @param page 删除的文档页码
     * @param id   注释id
     * @return 是否删除成功
     */
    public boolean deleteAnnotation(int page, long id) {
        // Removes by ID on page + 1 and marks the document modified. It returns true without
        // reading a plugin result.
        rwLock.writeLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return false;
            }
            Logger.i(TAG, "deleteOFDAnnotationByID: " + page + "   " + id);
            mAPI.removeAnnotByID(page + 1, id);
            isModify = true;
        } finally {
            rwLock.writeLock().unlock();
        }
        return true;
    }

    /**
     * *****页面操作：删除/插入/导入
     ****
     **/

    /**
     * * 根据页码删除页面
     *
     * @param page 删除的文档页码
     * @return 是否删除成功
     */
    public boolean deleteDocPage(int page) {
        // Single-page form of deleteDocPages.
        List<Integer> pages = new ArrayList<>();
        pages.add(page);
        return deleteDocPages(pages);
    }

    /**
     * * 根据页码删除页面
     *
     * @param pages 待删除页码，为空时删除全部页
     * @return 是否删除成功
     */
    public boolean deleteDocPages(List<Integer> pages) {
        // Builds the Range before taking the write lock, including the getPageCount call for the
        // all-pages case. Listed pages are deduplicated with a LinkedHashSet and sorted, so [4, 1,
        // 4, 2] becomes 1, 2, 4. An empty range string returns false without calling the plugin.
        Range range = new Range();
        //是否删除全部页面
        if (pages == null || pages.size() == 0) {
            range.add(0, getPageCount() - 1);
        } else {
            LinkedHashSet<Integer> set = new LinkedHashSet(pages);
            List<Integer> newPages = new ArrayList<>(set);
            Collections.sort(newPages);
            for (int i = 0; i < newPages.size(); i++) {
                range.add(newPages.get(i));
            }
        }
        rwLock.writeLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return false;
            }
            String rangeString = range.getRange();
            Logger.i(TAG, "deleteDocPages: " + rangeString);
            if (TextUtils.isEmpty(rangeString)) {
                return false;
            }
            Result result = mAPI.removePages(range.getRange());
            if (result == null) {
                Logger.e(TAG, "deleteDocPages: result=null");
                return false;
            }

            if (result.isSuccess()) {
                isModify = true;
            } else {
                Logger.i(TAG, "deleteDocPages: error");
                return false;
            }
         } finally {
            rwLock.writeLock().unlock();
        }
        return true;
    }

    /***
     * * 添加图片水印
     */
    public void addWaterMark(float x, float y, int opacity, int rotate, float width, float height, String filePath, List<Integer> pages) {
        // Coordinates become strings with String.valueOf, so 12.5f gives "12.5", and the String
        // overload does the work.
        addWaterMark(String.valueOf(x), String.valueOf(y), opacity, rotate, width, height, filePath, pages);
    }

    /**
     * Adds an image watermark that is always visible and printable, on the listed pages or on all
     * pages when the list is null or empty. getPageCount runs while the write lock is held, which
     * the reentrant lock allows. Since the method returns nothing, a failed result is only logged.
     */
    public void addWaterMark(String x, String y, int opacity, int rotate, float width, float height, String filePath, List<Integer> pages) {
        Logger.i(TAG, "addWaterMark: ");
        rwLock.writeLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return;
            }

            Watermark water = new Watermark();
            water.setType(Watermark.WatermarkType.Image);
            water.setX(x);
            water.setY(y);
            water.setOpacity(opacity);
            water.setVisible(true);
            water.setPrint(true);
            water.setWidth(width);
            water.setHeight(height);
            water.setRotate(rotate);
            water.setImageFile(filePath);

            Annot.AddWatermark.Input api_in = new Annot.AddWatermark.Input();
            Range range = new Range();
            if (pages == null || pages.size() == 0) {
                int pageCount = getPageCount();
                range.add(0, pageCount - 1);
            } else {
                for (int i = 0; i < pages.size(); i++) {
                    range.add(pages.get(i));
                }
            }
            api_in.setWatermark(range, water);
            Result result = mAPI.addWatermark(GsonUtil.toJson(api_in));
            if (result == null) {
                Logger.e(TAG, "addWaterMark: result=null");
                return;
            }

            if (result.isSuccess()) {
                isModify = true;
            } else {
                Logger.i(TAG, "addWaterMark: error " + result.toString());
            }
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * 纯文本水印
     */
    public void addWaterMark(float x, float y, int opacity, int rotate, boolean isBold, int color, boolean isItalic, int max_size, String text, List<Integer> pages) {
        // Float coordinates are turned into strings and passed on.
        addWaterMark(String.valueOf(x), String.valueOf(y), opacity, rotate, isBold, color, isItalic, max_size, text, pages);
    }

    /**
     * Adds a text watermark in the fixed font "宋体", with max_size as the font size. The ARGB int
     * color is converted by Utils.getHexString before it is stored as the foreground colour. Page
     * selection and locking work as in the image watermark.
     */
    public void addWaterMark(String x, String y, int opacity, int rotate, boolean isBold, int color, boolean isItalic, int max_size, String text, List<Integer> pages) {
        rwLock.writeLock().lock();
        try {
            Logger.i(TAG, "addWaterMark: ");
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return;
            }
            Watermark water = new Watermark();
            water.setType(Watermark.WatermarkType.Text);
            water.setX(x);
            water.setY(y);
            water.setOpacity(opacity);
            water.setVisible(true);
            water.setPrint(true);
            water.setFontName("宋体");
            water.setFontSize(max_size);
            water.setBold(isBold);
            water.setItalic(isItalic);
            String hex = Utils.getHexString(color);
            water.setForeColor(hex);
            water.setText(text);
            water.setRotate(rotate);
            Range range = new Range();
            if (pages == null || pages.size() == 0) {
                int pageCount = getPageCount();
                range.add(0, pageCount - 1);
            } else {
                for (int i = 0; i < pages.size(); i++) {
                    range.add(pages.get(i));
                }
            }
            Annot.AddWatermark.Input api_in = new Annot.AddWatermark.Input();
            api_in.setWatermark(range, water);

            Result result = mAPI.addWatermark(GsonUtil.toJson(api_in));

            if (result == null) {
                Logger.e(TAG, "addWaterMark: result=null");
                return;
            }
            if (result.isSuccess()) {
                isModify = true;
            } else {
                Logger.i(TAG, "addWaterMark: error " + result.toString());
            }
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    /***
     * 以文字中心点定位，生成带文字水印的签章
     * @param left  文字中心点的横坐标
     * @param top  文字中心点的纵坐标
     * @param width 水印宽度
     * @param text 水印文字
     * @param pageIndex 签章页码
     * @param color 文字颜色，为空时使用黑色
     * @param opacity 水印透明度
     * @param derive   底纹推导参数
     * @return   true : 签名成功  false : 签名失败
     ***/
    public boolean signatureSign(float left, float top, float width, String text, int pageIndex, String color, int opacity, String derive, String oesName, String sealId, String password) {
        // 绘制水印对象
        Paint paint = new Paint();
        // 设置对象字体样式
        paint.setTextSkewX(0.5f);
        // 设置字体加粗
        paint.setFakeBoldText(true);
        // Centres the text on (left, top). A skewed, fake-bold Paint measures the text width, and
        // the height works out to fm.bottom - fm.top because the two left terms cancel. With width
        // 100, height 20 and point (30, 50), left becomes -20 and is clamped to 0, while top
        // becomes 40. Negative results are clamped to 0 before the String overload signs.
        paint.setTextSize(17.63889f);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = (fm.bottom + left) - (fm.top + left);

        left = left - paint.measureText(text) / 2; //让水印中心点在left、top的位置

        top = top - textHeight / 2;

        if (left < 0) {
            left = 0;
        }

        if (top < 0) {
            top = 0;
        }

        String x = String.valueOf(left);
        String y = String.valueOf(top);
        return signatureSign(x, y, width, text, pageIndex, color, opacity, derive, oesName, sealId, password);
    }

    /**
     * Signs one page with a text watermark: font "宋体" at size 50, neither bold nor italic, black
     * when color is empty, and derive stored as the DERIVE parameter. The single-page Range serves
     * as both the watermark range and the signing range, with sign set to true. A successful sign
     * clears isModify.
     */
    public boolean signatureSign(String x, String y, float width, String text, int pageIndex, String color, int opacity, String derive, String oesName, String sealId, String password) {
        rwLock.writeLock().lock();
        try {
            Logger.i(TAG, "signatureSign: ");
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return false;
            }
            Watermark water = new Watermark();
            water.setType(Watermark.WatermarkType.Text);
            water.setX(x);
            water.setY(y);
            water.setWidth(width);
            water.setOpacity(opacity);
            water.setVisible(true);
            water.setPrint(true);
            water.setFontName("宋体");
            water.setFontSize(50);
            water.setBold(false);
            water.setItalic(false);
            if (TextUtils.isEmpty(color)) {
                color = "#000000";
            }
            water.setForeColor(color);
            water.setText(text);
            //底纹推导参数
            water.putParameter("DERIVE", derive);
            Signature.Sign.Input signApiIn = new Signature.Sign.Input();
            Range range = new Range();
            range.add(pageIndex);
            signApiIn.setWatermark(range, water);
            signApiIn.setPageRange(range);
            signApiIn.setOesName(oesName);
            signApiIn.setSealId(sealId);
            signApiIn.setPassword(password);
            signApiIn.setSign(true);
            Result result = mAPI.sign(GsonUtil.toJson(signApiIn));

            if (result == null) {
                Logger.e(TAG, "signatureSign: result=null");
                return false;
            }

            if (result.isSuccess()) {
                isModify = false;
                return true;
            } else {
                Logger.i(TAG, "signatureSign: error " + result.toString());
            }

         } finally {
            rwLock.writeLock().unlock();
        }
        return false;
    }

    /***
     * ofd 数字签章(文字水印，多页)
     * @param x  水印横坐标
     * @param y  水印纵坐标
     * @param opacity 水印透明度
     * @param pages 签章页码列表，为空时全部页
     * @param derive   底纹推导参数
     * @return   true : 签名成功  false : 签名失败
     ***/
    public boolean signatureSign(String x, String y, float width, String text, List<Integer> pages, String color, int opacity, String derive, String oesName, String sealId, String password) {
        // Multi-page form of the text-watermark signature. A null or empty list becomes pages 0 to
        // getPageCount() - 1, read while the write lock is held; everything else matches the
        // single-page version.
        rwLock.writeLock().lock();
        try {
            Logger.i(TAG, "signatureSign: ");
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return false;
            }
            Watermark wm1 = new Watermark();
            wm1.setType(Watermark.WatermarkType.Text);
            wm1.setWidth(width);
            wm1.setX(x);
            wm1.setY(y);
            wm1.setOpacity(opacity);
            wm1.setVisible(true);
            wm1.setPrint(true);
            wm1.setFontName("宋体");
            wm1.setFontSize(50);
            wm1.setBold(false);
            wm1.setItalic(false);
            if (TextUtils.isEmpty(color)) {
                color = "#000000";
            }
            wm1.setForeColor(color);
            wm1.setText(text);
            //底纹推导参数
            wm1.putParameter("DERIVE", derive);

            Signature.Sign.Input signApiIn = new Signature.Sign.Input();
            Range range = new Range();
            if (pages == null || pages.size() == 0) {
                int pageCount = getPageCount();
                range.add(0, pageCount - 1);
            } else {
                for (int i = 0; i < pages.size(); i++) {
                    range.add(pages.get(i));
                }
            }
            signApiIn.setWatermark(range, wm1);
            signApiIn.setPageRange(range);
            signApiIn.setOesName(oesName);
            signApiIn.setSealId(sealId);
            signApiIn.setPassword(password);
            signApiIn.setSign(true);
            Result result = mAPI.sign(GsonUtil.toJson(signApiIn));
            if (result == null) {
                Logger.e(TAG, "signatureSign: result=null");
                return false;
            }

            if (result.isSuccess()) {
                isModify = false;
                return true;
            } else {
                Logger.i(TAG, "signatureSign: error " + result.toString());
            }

         } finally {
            rwLock.writeLock().unlock();
        }
        return false;
    }

    /***
     * ofd 数字签章(单页图片)
     * @param left  坐标距离左边位置
     * @param top  坐标距离上边位置
     * @param pageIndex 签章页码
     */
    public boolean signatureSign(float left, float top, int pageIndex, String oseName, String sealName, String sealPwd) {
        // Wraps the page in a list for the image signature below.
        List<Integer> pages = new ArrayList<>();
        pages.add(pageIndex);
        return signatureSign(left, top, pages, oseName, sealName, sealPwd);
    }

    /***
     * ofd 数字签章(单页或多页)
     * @param left  坐标距离左边位置
     * @param top  坐标距离上边位置
     * @param pages 签章页码列表，为空时全部页
     * @return   true : 签名成功  false : 签名失败
     ***/
    public boolean signatureSign(float left, float top, List<Integer> pages, String oseName, String sealName, String sealPwd) {
        // Places the seal at XPos and YPos with no watermark and sign set to false. Null or empty
        // pages selects every page. A successful result clears isModify.
        rwLock.writeLock().lock();
        try {
            Logger.i(TAG, "signatureSign: ");
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return false;
            }

            // 签章（纯图片签章）
            Signature.Sign.Input signApiIn = new Signature.Sign.Input();
            Range range = new Range();
            if (pages == null || pages.size() == 0) {
                int pageCount = getPageCount();
                range.add(0, pageCount - 1);
            } else {
                for (int i = 0; i < pages.size(); i++) {
                    range.add(pages.get(i));
                }
            }
            signApiIn.setXPos(left);
            signApiIn.setYPos(top);
            signApiIn.setPageRange(range);
            signApiIn.setOesName(oseName);
            signApiIn.setSealId(sealName);
            signApiIn.setPassword(sealPwd);
            signApiIn.setSign(false);
            Result result = mAPI.sign(GsonUtil.toJson(signApiIn));
            if (result == null) {
                Logger.e(TAG, "signatureSign: result=null");
                return false;
            }

            if (result.isSuccess()) {
                isModify = false;
                return true;
            } else {
                Logger.i(TAG, "signatureSign: error " + result.toString());
            }

         } finally {
            rwLock.writeLock().unlock();
        }
        return false;
    }

    /**
     * OFD申请签名
     */
    public boolean applySign(int page, long annotId, String oseName, String sealName, String sealPwd) {
        // Marks the annotation with sw_signstamp = "true" through setAnnotParameters, which takes
        // and releases the write lock itself. Only then is the write lock taken again for
        // applySignature. The parameter change stays in place even if the signature call fails.
        // applySignature receives only the OES name, seal ID and password, not the page or
        // annotation ID.
        OFDAnnotation annotation = getOFDAnnotationByID(page, annotId);
        if (annotation == null) {
            return false;
        }
        HashMap<String, String> parameters = annotation.getParameters();
        if (parameters == null) {
            parameters = new HashMap<>();
        }
        //签章申请的批注
        parameters.put("sw_signstamp", "true");
        setAnnotParameters(page, annotId, parameters);
        rwLock.writeLock().lock();
        try {
            Logger.i(TAG, "applySign: ");
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return false;
            }

            Signature.ApplySign.Input signApiIn = new Signature.ApplySign.Input();
            signApiIn.setOesName(oseName);
            signApiIn.setSealId(sealName);
            signApiIn.setPassword(sealPwd);
            Result result = mAPI.applySignature(GsonUtil.toJson(signApiIn));
            if (result == null) {
                Logger.e(TAG, "applySign: result=null");
                return false;
            }
            if (result.isSuccess()) {
                isModify = false;
                return true;
            } else {
                Logger.i(TAG, "applySign: error " + result.toString());
            }
         } finally {
            rwLock.writeLock().unlock();
        }
        return false;
    }

    /**
     * OFD关键字签名
     *
     * @param range   搜索范围，为null时为 "all"
     * @param isFirst 为true时先检索关键字，再按检索结果的坐标逐个签章
     * @param keyText 查询关键字
     * @return 是否签章成功
     */
    public boolean keyWordSignatureSign(String range, boolean isFirst, String keyText, boolean keyWordAll, boolean wholeWord, boolean caseSensitive, boolean SBCSensitive, int index, String oseName, String sealName, String sealPwd) {
        //确认搜索范围，未指定默认全部
        if (range == null) {
            // With isFirst, matches come from searchText and are signed one by one through the
            // image signatureSign, with each seal centred on its match: rect centre (100, 60) and
            // a 40 x 40 seal give position (80, 40). Without keyWordAll, index picks one match;
            // with three matches, 2 picks the second, 5 the last, -1 the last, -3 the first and -7
            // the first. The seal image is fetched again for each match, and true is returned once
            // the loop ends, whatever each signature returned.
            range = "all";
        }
        if (isFirst) {
            List<SearchTextLine> result = searchText(range, keyText, wholeWord, caseSensitive, SBCSensitive);
            if (result == null || result.size() == 0) {
                return false;
            }
            int searchSize = result.size();
            List<SearchTextLine> search = new ArrayList<>();
            if (keyWordAll) {
                //全部关键字位置签章
                search.addAll(result);
            } else {
                if (index >= 0 && index < searchSize) {
                    search.add(result.get(index - 1));
                } else if (index >= searchSize) {
                    search.add(result.get(searchSize - 1));
                } else if (index < 0 && index >= -searchSize) {
                    search.add(result.get(searchSize + index));
                } else if (index < -searchSize) {
                    search.add(result.get(0));
                }
            }
            if (search.size() == 0) {
                return false;
            }
            for (int i = 0; i < search.size(); i++) {
                SearchTextLine textLine = search.get(i);
                RectF rectF = textLine.getRect();
                int pageIndex = textLine.getPageIndex();
                SealImage sealImage = getSealImage(oseName, sealName, sealPwd);
                float imageWidth = sealImage.getImageWidth();
                float imageHeight = sealImage.getImageHeight();
                // 印章中心对齐关键字中心
                signatureSign(rectF.centerX() - imageWidth / 2, rectF.centerY() - imageHeight / 2, pageIndex, oseName, sealName, sealPwd);
            }

            return true;
        }
        // Only the plugin-side keyword path takes the write lock here, and the isFirst path relies
        // on each signatureSign call locking on its own.
        rwLock.writeLock().lock();
        try {
            Logger.i(TAG, "keyWordSignatureSign: ");
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return false;
            }
            // 签章（关键字签章）
            Signature.KeyWordSign.Input signApiIn = new Signature.KeyWordSign.Input();
            signApiIn.OesName = oseName;
            signApiIn.Password = sealPwd;
            signApiIn.SealId = sealName;
            signApiIn.KeyWordAll = keyWordAll;
            signApiIn.WholeWord = wholeWord;
            signApiIn.CaseSensitive = caseSensitive;
            signApiIn.SBCSensitive = SBCSensitive;

            Signature.KeyWordSign.Input.SearchParameter searchParameter = new Signature.KeyWordSign.Input.SearchParameter();
            searchParameter.Range = range;
            searchParameter.Index = index;
            searchParameter.Text = keyText;
            signApiIn.SearchParam = searchParameter;
            Result result = mAPI.sign(GsonUtil.toJson(signApiIn));
            if (result == null) {
                Logger.e(TAG, "keyWordSignatureSign: result=null");
                return false;
            }
            if (result.isSuccess()) {
                isModify = false;
                return true;
            } else {
                Logger.i(TAG, "keyWordSignatureSign: error " + result.toString());
            }
         } finally {
            rwLock.writeLock().unlock();
        }
        return false;
    }

    /**
     * 获取可添加印章的注解列表
     *
     * @return list
     */
    public List<String> getPurposeAnnots() {
        // Lists the parameter names the plugin reports for annotations that can take a seal. The
        // empty list covers an uninitialised plugin, a null result and unparsable output.
        rwLock.readLock().lock();
        List<String> annotsName = new ArrayList<>();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return annotsName;
            }
            Logger.i(TAG, "getPurposeAnnots: ");
            Result result = mAPI.getPurposeAnnotParams();
            if (result == null) {
                Logger.e(TAG, "getPurposeAnnots: result=null");
                return annotsName;
            }
            if (result.isSuccess()) {
                Annot.GetPurposeAnnotParams.Output api_out = GsonUtil.toBean((String) result.getResult(), Annot.GetPurposeAnnotParams.Output.class);
                if (api_out == null) {
                    return annotsName;
                }
                annotsName = api_out.getAnnotParameters();
            } else {
                Logger.i(TAG, "getPurposeAnnots: error" + result.toString());
            }
         } finally {
            rwLock.readLock().unlock();
        }
        return annotsName;
    }

    public boolean isSignStamp(int page, long annotId) {
        OFDAnnotation ofdAnnotation = getOFDAnnotationByID(page, annotId);
        return isSignStamp(ofdAnnotation);
    }

    /**
     * An annotation counts as a sign stamp when its parameters hold a non-empty SignRef. A null
     * annotation or a null parameter map gives false.
     */
    public boolean isSignStamp(OFDAnnotation ofdAnnot) {
        if (ofdAnnot != null) {
            HashMap<String, String> parameters = ofdAnnot.getParameters();
            if (parameters != null && !TextUtils.isEmpty(parameters.get("SignRef"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * * 验证一个签名
     *
     * @param sigId 签名ID
     * @return 验证结果 VerifyInfo
     */
    public VerifyInfo signatureVerifyById(int sigId) {
        // Maps a signature ID to its 1-based position in getSignaturesInfo() and verifies that
        // position as a range string. With IDs [7, 12, 30], sigId 12 sits at index 1 and is
        // verified as "2". An unknown ID or an empty verify list gives null, otherwise the first
        // VerifyInfo is returned.
        int id = -1;
        List<OFDSignature> signaturesInfo = getSignaturesInfo();
        for (int i = 0; i < signaturesInfo.size(); i++) {
            OFDSignature ofdSignature = signaturesInfo.get(i);
            int signatureId = ofdSignature.getSignatureId();
            if (signatureId == sigId) {
                id = i;
                break;
            }
        }
        if (id == -1) {
            return null;
        } else {
            //插件是从1开始计算索引的
            id += 1;
            List<VerifyInfo> verify = signatureVerify(id + "");
            if (verify != null && verify.size() > 0) {
                return verify.get(0);
            }

        }
        return null;
    }

    /**
     * * 验签
     *
     * @param range 验证的签名范围
     * @return 验证结果
     */
    public List<VerifyInfo> signatureVerify(String range) {
        // The range string goes to the plugin unchanged. The list is empty for every failure and
        // comes from the parsed output on success.
        rwLock.readLock().lock();
        List<VerifyInfo> signInfos = new ArrayList<>();
        try {
            Logger.i(TAG, "signatureVerify: ");
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return signInfos;
            }
            Signature.Verify.Input api_in = new Signature.Verify.Input();
            api_in.setRange(range);
            Result result = mAPI.verify(GsonUtil.toJson(api_in));

            if (result == null) {
                Logger.e(TAG, "signatureVerify: result=null");
                return signInfos;
            }

            // A successful call with a null result still leaves the empty list.
            if (result.isSuccess() && result.getResult() != null) {
                Signature.Verify.Output api_out = GsonUtil.toBean((String) result.getResult(), Signature.Verify.Output.class);
                if (api_out == null) {
                    return signInfos;
                }
                signInfos = api_out.getVerifyInfos();
                return signInfos;

            }
        } finally {
            rwLock.readLock().unlock();
        }
        return signInfos;
    }

    /**
     * 导出图片
     *
     * @param imageDir    文件夹路径
     * @param fileName    文件名
     * @param imageType   导出格式
     * @param pages       导出页码范围
     * @param isOneFile   是否输出为一个文件
     * @param dip         导出dpi
     * @param exportScale 导出图片的缩放
     * @param imgWidth    导出图片宽度
     * @param imgHeight   导出图片高度
     * @return Boolean
     */
    public boolean exportPictuare(String imageDir, String fileName, String imageType, String pages, boolean isOneFile, int dip, int exportScale, int imgWidth, int imgHeight) {
        // Holds only the read lock, since it writes image files without changing the document.
        // Size options take priority: any positive imgWidth or imgHeight sends both values, so 800
        // by 0 sends ImageHeight 0. Otherwise dip and exportScale are used only when both are
        // positive, and with neither, no image options are set.
        rwLock.readLock().lock();
        try {
            Logger.i(TAG, "exportPictuare: ");
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return false;
            }

            Dom.Export.Input apiIn = new Dom.Export.Input();
            apiIn.setDestType(imageType);
            apiIn.setPageRange(pages);
            boolean isPageWH = imgWidth > 0 || imgHeight > 0;
            if (isPageWH) {
                ExportImage.ExportImageWH imgWH = new ExportImage.ExportImageWH();
                imgWH.OneFile = isOneFile;
                imgWH.ImageWidth = imgWidth;
                imgWH.ImageHeight = imgHeight;
                apiIn.setImageOptions(imgWH);
            } else if (dip > 0 && exportScale > 0) {
                ExportImage.ExportImagePageZoom imgZoom = new ExportImage.ExportImagePageZoom();
                imgZoom.OneFile = isOneFile;
                imgZoom.Dpi = dip;
                imgZoom.PageZoom = exportScale;
                apiIn.setImageOptions(imgZoom);
            }

            Result result = mAPI.exportToFile(imageDir, fileName, GsonUtil.toJson(apiIn));
            if (result == null) {
                Logger.e(TAG, "exportPictuare: result=null");
                return false;
            }

            if (result.isSuccess()) {
                return true;
            } else {
                Logger.i(TAG, "exportPictuare: error" + result.toString());
            }
         } finally {
            rwLock.readLock().unlock();
        }
        return false;
    }

    /**
     * OFD获取原有证的信息
     */
    public String getOriginalInfo() {
        // Reads custom metadata key "key_licence_val.xml", Base64-decodes it and builds a String
        // with the platform default charset. A missing map or key gives null.
        Logger.i(TAG, "getOriginalInfo: ");
        Map<String, Object> customMap = getCustomMetadata();
		if (customMap == null) {
            return null;
        }
        String customInfo = (String) customMap.get("key_licence_val.xml");

        if  (customInfo == null) {
            return null;
        }
        byte[] decode = Base64.decode(customInfo, Base64.DEFAULT);
        String str = new String(decode);
        return str;
    }

    /**
     * 获取签章数量
     */
    public int getSignaturesCount() {
        // Signature count from the plugin, or 0 when uninitialised.
        rwLock.readLock().lock();
        try {
            Logger.i(TAG, "getSignaturesCount: ");
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return 0;
            }
            return mAPI.getSignatureCount();

         } finally {
            rwLock.readLock().unlock();
        }
    }

    /**
     * 获取OFD标准元数据
     *
     * @return map
     */
    public Map<String, Object> getStandardMetadata() {
        // Parses the plugin's standard metadata JSON into a map, and null means uninitialised or
        // failed.
        rwLock.readLock().lock();
        try {
            Logger.i(TAG, "getStandardMetadata: ");
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return null;
            }
            Result result = mAPI.getStandardMetadata();
            if (result == null) {
                Logger.e(TAG, "getStandardMetadata: result=null");
                return null;
            }
            if (result.isSuccess()) {
                String customStr = (String) result.getResult();
                Map<String, Object> customMaps = GsonUtil.toMaps(customStr);
                return customMaps;
            } else {
                Logger.i(TAG, "getStandardMetadata: error" + result.toString());
            }
         } finally {
            rwLock.readLock().unlock();
        }
        return null;
    }

    /**
     * 获取文档内容
     *
     * @return 文档内容
     */
    public String getTextDocument() {
        // The text content is stored in custom metadata under documentContent. Null is returned
        // when either the metadata or that key is missing.
        Map<String, Object> metadataInfo = getCustomMetadata();
	    if (metadataInfo == null) {
            return null;
        }
        return (String) metadataInfo.get("documentContent");
    }

    /**
     * 设置文档内容
     *
     * @param dataContent 文档内容，为空时删除原内容
     * @return 是否设置成功
     */
    public boolean setTextDocument(String dataContent) {
        // Custom metadata is read under the read lock, which is released before the write lock is
        // taken, so the two steps are not atomic. If documentContent exists, an empty argument
        // removes it (false if the stored value is empty too), an equal value returns false, and
        // anything else is sent as modify. Without the key, or without any metadata, the value is
        // added through addCustomMetadata even when it is empty. A non-null map already implied
        // inited, so the locked branch does not check it again.
        Map<String, Object> metadataInfo = getCustomMetadata();
	    if (metadataInfo != null && metadataInfo.containsKey("documentContent")) {
            rwLock.writeLock().lock();
            try {
                Dom.ModifyTextDoc.Input api_in = new Dom.ModifyTextDoc.Input();
                HashMap<String, String> contentinfo = new HashMap<>();
                if (TextUtils.isEmpty(dataContent)) {
                    //设置文档内容为空，删除文档内容，原内容为空时无需删除
                    dataContent = (String) metadataInfo.get("documentContent");
                    if (TextUtils.isEmpty(dataContent)) {
                        return false;
                    }
                    // The remove request carries the stored content as its value.
                    api_in.setType("remove");
                    contentinfo.put("documentContent",dataContent);
                } else {
                    //新设置的内容和原有的内容相同，不做改变
                    if (dataContent.equals(metadataInfo.get("documentContent"))) {
                        return false;
                    }
                    api_in.setType("modify");
                    contentinfo.put("documentContent",dataContent);
                }
                api_in.setCustomDatas(contentinfo);
                String api_inString = GsonUtil.toJson(api_in);
                Result result = mAPI.processMetadata(api_inString);
                if (result == null) {
                    Logger.e(TAG, "setTextDocument: result=null");
                    return false;
                }

                if (result.isSuccess()) {
                    isModify = true;
                } else {
                    Logger.i(TAG, "setTextDocument: error" + result.toString());
                    return false;
                }
             } finally {
                rwLock.writeLock().unlock();
            }
        } else {
            Map<String, String> contentinfo = new HashMap<>();
            contentinfo.put("documentContent",dataContent);
            return addCustomMetadata(contentinfo);
        }
        return true;
    }

    /**
     * 添加自定义元数据
     *
     * @param metadataInfo 需要添加的信息
     * @return 是否添加成功
     */
    public boolean addCustomMetadata(Map<String, String> metadataInfo) {
        // Null or empty maps return false before any plugin call, and the map is sent as one JSON
        // object.
        rwLock.writeLock().lock();
        try {
            Logger.i(TAG, "addCustomMetadata: ");
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return false;
            }
            if (metadataInfo == null || metadataInfo.size() == 0) {
                return false;
            }
            String metadataInfoString = GsonUtil.toJson(metadataInfo);
            Result result = mAPI.addCustomMetadata(metadataInfoString);

            if (result == null) {
                Logger.e(TAG, "addCustomMetadata: result=null");
                return false;
            }

            if (result.isSuccess()) {
                isModify = true;
            } else {
                Logger.i(TAG, "addCustomMetadata: error" + result.toString());
                return false;
            }
         } finally {
            rwLock.writeLock().unlock();
        }
        return true;
    }

    /**
     * 获取自定义元数据
     *
     * @return 自定义元数据
     */
    public Map<String, Object> getCustomMetadata() {
        // Calls the plugin with a null argument and parses the JSON result into a map. Null covers
        // an uninitialised plugin and every failure.
        rwLock.readLock().lock();
        try {
            Logger.i(TAG, "getCustomMetadata: ");
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return null;
            }
            Result result = mAPI.getCustomMetadata(null);
            if (result == null) {
                Logger.e(TAG, "getCustomMetadata: result=null");
                return null;
            }

            if (result.isSuccess()) {
                String customStr = (String) result.getResult();
                Map<String, Object> customMaps = GsonUtil.toMaps(customStr);
                return customMaps;
            } else {
                Logger.i(TAG, "getCustomMetadata: error" + result.toString());
            }
         } finally {
            rwLock.readLock().unlock();
        }
        return null;
    }

    /**
     * 获取所有元数据
     *
     * @return map
     */
    public Map<String, Object> getAllMetadata() {
        // All metadata as one map, or null when uninitialised or failed.
        rwLock.readLock().lock();
        try {
            Logger.i(TAG, "getAllMetadata: ");
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return null;
            }
            Result result = mAPI.getAllMetadata();
            if (result == null) {
                Logger.e(TAG, "getAllMetadata: result=null");
                return null;
            }
            if (result.isSuccess()) {
                String customStr = (String) result.getResult();
                Map<String, Object> customMaps = GsonUtil.toMaps(customStr);
                return customMaps;
            } else {
                Logger.i(TAG, "getAllMetadata: error" + result.toString());
            }
         } finally {
            rwLock.readLock().unlock();
        }
        return null;
    }
    /**
     * * *Attachment 附件操作
     */

    /**
     * 获取附件数量
     */
    public int getAttachmentCount() {
        rwLock.readLock().lock();
        try {
            Logger.i(TAG, "getAttachmentCount: ");
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return 0;
            }
            return mAPI.getAttachmentCount();
         } finally {
            rwLock.readLock().unlock();
        }
    }

    /**
     * 获取附件信息
     *
     * @param loc 附件路径
     */
    public List<Attachment> getAttachmentInfo(String loc) {
        // loc is passed through, and isInvoice passes null. The list is empty for uninitialised or
        // failed calls, and on success it is whatever the output holds.
        rwLock.readLock().lock();
        try {
            List<Attachment> attachmentArrayList = new ArrayList<>();
            Logger.i(TAG, "getAttachmentInfo: ");
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return attachmentArrayList;
            }
            Result result = mAPI.getAttachmentInfo(loc);
            if (result == null) {
                Logger.e(TAG, "getAttachmentInfo: result=null");
                return attachmentArrayList;
            }
            if (result.isSuccess()) {
                Dom.GetAttachmentInfo.Output api_out = GsonUtil.toBean((String) result.getResult(), Dom.GetAttachmentInfo.Output.class);
                if (api_out == null) {
                    return attachmentArrayList;
                }
                attachmentArrayList = api_out.getAttachments();
            } else {
                Logger.i(TAG, "getAttachmentInfo: error" + result.toString());
            }
            return attachmentArrayList;
         } finally {
            rwLock.readLock().unlock();
        }
    }

    /**
     * 导出附件
     *
     * @param loc  附件路径
     * @param DestFilePath 文件保存路径
     * @return 是否导出成功
     */
    public boolean exportAttachment(String loc, String DestFilePath) {
        // Writes one attachment to DestFilePath under the read lock, and returns true only on a
        // successful result.
        rwLock.readLock().lock();
        try {
            Logger.i(TAG, "exportAttachment: ");
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return false;
            }
            Dom.ExportAttachment.Input api_in = new Dom.ExportAttachment.Input(loc, DestFilePath);
            Result result = mAPI.exportAttachmentToFile(GsonUtil.toJson(api_in));
            if (result == null) {
                Logger.e(TAG, "exportAttachment: result=null");
                return false;
            }
            if (result.isSuccess()) {
                return true;
            } else {
                Logger.i(TAG, "exportAttachment: error" + result.toString());
            }
         } finally {
            rwLock.readLock().unlock();
        }
        return false;
    }

    /**
     * *    OES相关
     */

    /**
     * 功能描述:获取签名插件列表
     */
    public List<String> getOESPlugins() {
        // Parses the plugin list and drops the entry named "Default". An empty native string
        // leaves the empty list.
        rwLock.readLock().lock();
        Logger.i(TAG, "getOESPlugins: ");
        List<String> oESNames = new ArrayList<>();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return oESNames;
            }
            Result result = mAPI.getOESPlugins();
            if (result == null) {
                Logger.e(TAG, "getOESPlugins: result=null");
                return oESNames;
            }
            if (result.isSuccess()) {
                String nativeResult = (String) result.getResult();
                if (!TextUtils.isEmpty(nativeResult)) {
                    OESPlugins oesPlugins = GsonUtil.toBean(nativeResult, OESPlugins.class);
                    if (oesPlugins == null) {
                        return oESNames;
                    }
                    oESNames = oesPlugins.getOesName();
                }
                if (oESNames.contains("Default")) {
                    oESNames.remove("Default");
                }
            }
         } finally {
            rwLock.readLock().unlock();
        }
        return oESNames;
    }

    /**
     * * 获取印章列表
     */
    public List<Seal> getSealList(String oseName, String sealPwd) {
        // Sends OesName and Password as a JSON object and returns the parsed seals, or an empty
        // list on any failure.
        Logger.i(TAG, "getSealList: ");
        rwLock.readLock().lock();
        try {
            List<Seal> sealList = new ArrayList<>();
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return sealList;
            }
            Map<String, String> data = new HashMap<String, String>();
            data.put("OesName", oseName);
            data.put("Password", sealPwd);
            String api_in = GsonUtil.toJson(data);
            Result result = mAPI.getSealList(api_in);
            if (result == null) {
                Logger.e(TAG, "getSealList: result=null");
                return sealList;
            }
            if (result.isSuccess()) {
                Signature.GetSealList.Output api_out = GsonUtil.toBean((String) result.getResult(), Signature.GetSealList.Output.class);
                if (api_out == null) {
                    return sealList;
                }
                sealList = api_out.getSealList();
            } else {
                Logger.i(TAG, "getSealList: error" + result.toString());
            }
            return sealList;
         } finally {
            rwLock.readLock().unlock();
        }
    }

    /**
     * 获取印章图片
     */
    public SealImage getSealImage(String oseName, String sealName, String sealPwd) {
        // Takes no rwLock, only the inited check, so it can run while another thread holds the
        // write lock. The request carries OesName, SealId and Password, and null means
        // uninitialised or failed.
        Logger.i(TAG, "getSealImage: ");
        if (!inited) {
            Logger.i(TAG, "ofd License not set!");
            return null;
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("OesName", oseName);
        data.put("SealId", sealName);
        data.put("Password", sealPwd);
        String api_in = GsonUtil.toJson(data);
        Result result = mAPI.getSealImage(api_in);
        if (result == null) {
            Logger.e(TAG, "getSealImage: result=null");
            return null;
        }
        if (result.isSuccess()) {
            SealImage sealImage = GsonUtil.toBean((String) result.getResult(), SealImage.class);
            return sealImage;
        } else {
            Logger.i(TAG, "getSealImage: error" + result.toString());
        }
        return null;
    }

    /**
     * 获取印章信息
     */
    public SealInfo getSealInfo(String oseName, String sealName, String sealPwd) {
        // inited is checked before the read lock is taken. The seal is identified by OES name,
        // seal ID and password, and the parsed SealInfo or null comes back.
        Logger.i(TAG, "getSealInfo: ");
        if (!inited) {
            Logger.i(TAG, "ofd License not set!");
            return null;
        }
        rwLock.readLock().lock();
        try {
            Map<String, String> data = new HashMap<String, String>();
            data.put("OesName", oseName);
            data.put("SealId", sealName);
            data.put("Password", sealPwd);
            Result result = mAPI.getSealInfo(GsonUtil.toJson(data));
            if (result == null) {
                Logger.e(TAG, "getSealInfo: result=null");
                return null;
            }

            if (result.isSuccess()) {
                String info = (String) result.getResult();
                Logger.i(TAG, "getSealInfo: " + info);
                return GsonUtil.toBean(info, SealInfo.class);
            }
         } finally {
            rwLock.readLock().unlock();
        }
        return null;
    }

    /**
     * * 获取证书列表
     */
    public List<OesCert> getCertList(String oseName, String sealPwd) {
        // Uses the same request shape as getSealList but returns certificates, or an empty list on
        // failure.
        Logger.i(TAG, "getSealList: ");
        rwLock.readLock().lock();
        try {
            List<OesCert> certList = new ArrayList<>();
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return certList;
            }
            Map<String, String> data = new HashMap<String, String>();
            data.put("OesName", oseName);
            data.put("Password", sealPwd);
            String api_in = GsonUtil.toJson(data);
            Result result = mAPI.getCertList(api_in);
            if (result == null) {
                Logger.e(TAG, "getCertList: result=null");
                return certList;
            }
            if (result.isSuccess()) {
                Signature.GetCertList.Output api_out = GsonUtil.toBean((String) result.getResult(), Signature.GetCertList.Output.class);
                if (api_out == null) {
                    return certList;
                }
                certList = api_out.getCertList();
            } else {
                Logger.i(TAG, "getSealList: error" + result.toString());
            }
            return certList;
         } finally {
            rwLock.readLock().unlock();
        }
    }

    /**
     * OFD 数字签名值
     */
    public List<SignBase64> getDocSignatureData() {
        // Never returns null: an uninitialised plugin, a failure or an output without signatures
        // all give the empty list.
        rwLock.readLock().lock();
        List<SignBase64> signBase64s = new ArrayList<>();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return signBase64s;
            }
            //设置获取数字签名的参数
            Signature.GetSignatureValue.Input api_in = new Signature.GetSignatureValue.Input();
            //设置获取范围，null表示全部
            api_in.setRange(null);
            Result result = mAPI.getSignatureValue(GsonUtil.toJson(api_in));
            if (result == null) {
                Logger.e(TAG, "getDocSignatureData: result=null");
                return signBase64s;
            }
            if (result.isSuccess()) {
                Signature.GetSignatureValue.Output api_out = GsonUtil.toBean((String) result.getResult(), Signature.GetSignatureValue.Output.class);
                if (api_out == null || api_out.getSigns() == null) {
                    return signBase64s;
                }
                signBase64s = api_out.getSigns();
            }
         } finally {
            rwLock.readLock().unlock();
        }
        return signBase64s;
    }

    /**
     * OFD获取签章信息
     */
    public List<OFDSignature> getSignaturesInfo() {
        // Returns signatures in the plugin's order, which signatureVerifyById treats as 1-based
        // positions. Never returns null.
        Logger.i(TAG, "getSignaturesInfo: ");
        rwLock.readLock().lock();
        try {
            List<OFDSignature> ofdSignatures = new ArrayList<>();
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return ofdSignatures;
            }
            Result result = mAPI.getSignatureInfo(null);
            if (result == null) {
                Logger.e(TAG, "getSignaturesInfo: result=null");
                return ofdSignatures;
            }
            if (result.isSuccess()) {
                Signature.GetSignaturesInfo.Output api_out = GsonUtil.toBean((String) result.getResult(), Signature.GetSignaturesInfo.Output.class);
                if (api_out == null || api_out.getSignInfos() == null) {
                    return ofdSignatures;
                }
                ofdSignatures = api_out.getSignInfos();
            }
            return ofdSignatures;
         } finally {
            rwLock.readLock().unlock();
        }
    }

    /**
     * *插入一份文档到当前文档
     *
     * @param srcPath     源文件路径
     * @param insertIndex 插入的页码
     * @param range       插入范围
     */
    public boolean insertDocument(String srcPath, int insertIndex, String range) {
        // srcPath must exist on disk, and insertIndex and range pass through as given;
        // mergeDocumentToFile uses -1 and null. A successful insert returns true without setting
        // isModify.
        rwLock.writeLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return false;
            }
            File srcFile = new File(srcPath);
            if (!srcFile.exists()) {
                return false;
            }
            Dom.InsertDocument.Input api_in = new Dom.InsertDocument.Input();
            api_in.setOtherFile(srcPath);
            api_in.setInsertIndex(insertIndex);
            api_in.setRange(range);
            String jsonString = GsonUtil.toJson(api_in);
            Result result = mAPI.insertDocument(jsonString);
            if (result.isSuccess()) {
                return true;
            } else {
                return false;
            }
         } finally {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * 获取证书信息
     *
     * @return Map<String, String>
     */
    public Map<String, String> getCertificateInfo() {
        // Certificate info at index 0, parsed into a map on success, otherwise an empty
        // LinkedHashMap.
        rwLock.readLock().lock();
        Map result;
        try {
            result = new LinkedHashMap<>();
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return result;
            }
            Result nativeResult = mAPI.getCertificateInfo(0);
            if (nativeResult.isSuccess()) {
                String certificateInfo = (String) nativeResult.getResult();
                result = GsonUtil.toMaps(certificateInfo);
            }
         } finally {
            rwLock.readLock().unlock();
        }
        return result;
    }

    /**
     * @param filePath 原始文档路径
     * @param newPath  合并后路径
     */
    public static boolean mergeDocumentToFile(String filePath, String newPath, String fileType) {
        // With a single path, this opens that file and saves it again under newPath and fileType.
        List<String> files = new ArrayList<>();
        files.add(filePath);
        return mergeDocumentToFile(files, newPath, fileType);
    }

    /**
     * @return 是否合并成功
     */
    public static boolean mergeDocumentToFile(List<String> filePaths, String newPath, String fileType) {
        // Opens the first path as the main document, appends each later path with insertDocument
        // at index -1 and a null range, then saves with saveAs(newPath, fileType) and closes.
        // Paths A, B, C give A followed by B and C. A failed insert closes the main document and
        // returns false. An IOException from opening is printed, and the current isOk is returned.
        // The parent folder of newPath is created first.
        boolean isOk = false;
        if (filePaths == null || filePaths.size() <= 0) {
            return isOk;
        }
        File mergeFile = new File(newPath);
        File parentFile = mergeFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        Document mainDocument = null;
        try {
            for (int i = 0; i < filePaths.size(); i++) {
                if (i == 0) {
                    mainDocument = Document.open(new File(filePaths.get(i)), null);
                } else {
                    if (mainDocument != null && mainDocument.isOpen()) {
                        isOk = mainDocument.insertDocument(filePaths.get(i), -1, null);
                        if (!isOk) {
                            mainDocument.close();
                            return false;
                        }
                    }
                }
            }
            if (mainDocument != null && mainDocument.isOpen()) {
                isOk = mainDocument.saveAs(newPath, fileType);
                mainDocument.close();
            }
        } catch (IOException IOE) {
            IOE.printStackTrace();
        }
        return isOk;
    }

    /**
     * * 文档拆分
     *
     * @param filePath       原始文档
     * @param selectPageList 选择的页面
     * @param newPath        生成的新文档
     */
    public static boolean docSplit(String filePath, List<Integer> selectPageList, String newPath) {
        // Opens, splits and closes a temporary Document. Any exception, including an open failure,
        // is logged and yields false.
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return false;
            }
            Document document = Document.open(new File(filePath), null);
            boolean isSuccess = document.docSplit(selectPageList, newPath);
            document.close();
            return isSuccess;
        } catch (Exception exp) {
            Logger.e(TAG, exp.getMessage());
        }
        return false;
    }

    /**
     * * 文档拆分
     *
     * @param selectPageList 选择的页面，为空时全部页
     * @param newPath        生成的新文档
     */
    public boolean docSplit(List<Integer> selectPageList, String newPath) {
        // Page numbers become a 1-based comma list in the given order, so [0, 2, 5] becomes
        // "1,3,6", and a null or empty list gives "all". Missing parent folders of newPath are
        // created first.
        rwLock.writeLock().lock();
        try {
            Logger.i(TAG, "docSplit: " + newPath);
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return false;
            }
            if (TextUtils.isEmpty(newPath)) {
                return false;
            }
            File newFile = new File(newPath);
            if (!newFile.getParentFile().exists()) {
                newFile.getParentFile().mkdirs();
            }
            int sizeList = 0;
            if (selectPageList != null) {
                sizeList = selectPageList.size();
            }
            StringBuffer sb = null;
            for (int i = 0; i < sizeList; i++) {
                if (i == 0) {
                    sb = new StringBuffer();
                }
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(selectPageList.get(i) + 1);
            }
            String range = "all";
            if (sb != null) {
                range = sb.toString();
            }
            Dom.DocSplit.Input api_in = new Dom.DocSplit.Input();
            api_in.setRange(range);
            api_in.setFilePath(newPath);
            Result result = mAPI.docSplit(GsonUtil.toJson(api_in));
            if (result.isSuccess()) {
                return true;
            } else {
                return false;
            }
         } finally {
            rwLock.writeLock().unlock();
        }
    }

    /***
     * * 全文检索
     * @param search    查询的关键字
     * @return List (检索结果搜索返回的list)
     */
    public List<SearchTextLine> searchText(String search) {
        // Searches every page with whole-word, case and full/half-width matching all turned off.
        return searchText("all", search, false, false, false);
    }

    /***
     * * 全文检索
     * @param range  搜索范围
     * @param search   查询的关键字
     * @param isSingle 是否全词匹配
     * @param isMatchCase 是否需要匹配大小写
     * @param isHalf   是否区分全半角
     * @return List (检索结果搜索返回的list)
     */
    public List<SearchTextLine> searchText(String range, String search, boolean isSingle, boolean isMatchCase, boolean isHalf) {
        // Each argument maps to one SearchText input field. An empty list stands for uninitialised
        // or failed calls.
        rwLock.readLock().lock();
        try {
            List<SearchTextLine> searchTextLines = new ArrayList<>();
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return searchTextLines;
            }
            //查询搜索的关键字
            Dom.SearchText.Input api_in = new Dom.SearchText.Input();
            api_in.setSearchText(search);
            api_in.setWholeWord(isSingle);
            api_in.setCaseSensitive(isMatchCase);
            api_in.setSBCSensitive(isHalf);
            api_in.setRange(range);
            Result result = mAPI.searchText(GsonUtil.toJson(api_in));
            if (result == null) {
                Logger.e(TAG, "searchText: result=null");
                return searchTextLines;
            }

            if (result.isSuccess()) {
                String nativeResult = (String) result.getResult();
                Dom.SearchText.Output api_out = GsonUtil.toBean(nativeResult, Dom.SearchText.Output.class);
                searchTextLines = api_out.getSearchList();
            }
            return searchTextLines;
         } finally {
            rwLock.readLock().unlock();
        }
    }

    /**
     * * 获取语义化信息
     */
    public List<OFDSemantics> getSemantics() {
        // The result is a JSON array parsed into OFDSemantics, and an empty native string leaves
        // the empty list.
        rwLock.readLock().lock();
        List<OFDSemantics> semantics = new ArrayList<>();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return semantics;
            }
            Result result = mAPI.getSemantics();
            if (result == null) {
                Logger.e(TAG, "getSemantics: result=null");
                return semantics;
            }

            if (result.isSuccess()) {
                String nativeResult = (String) result.getResult();
                if (!TextUtils.isEmpty(nativeResult)) {
                    semantics = GsonUtil.toArrayList(nativeResult, OFDSemantics[].class);
                }
            }
         } finally {
            rwLock.readLock().unlock();
        }
        return semantics;
    }

    /**
     * * 获取语义化区域
     */
    public GraphicUnit getSemanticsRects(int page, int stId) {
        // Returns the region of semantic item stId on page + 1, parsed as a GraphicUnit, or null
        // otherwise.
        rwLock.readLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return null;
            }
            Result result = mAPI.getSemanticsRects(page + 1, stId);
            if (result == null) {
                Logger.e(TAG, "getSemanticsRects: result=null");
                return null;
            }
            if (result.isSuccess()) {
                String nativeResult = (String) result.getResult();
                return GsonUtil.toBean(nativeResult, GraphicUnit.class);
            }
         } finally {
            rwLock.readLock().unlock();
        }
        return null;
    }

    /**
     * 功能描述:获取安全配置数据
     */
    public OFDSafety getOFDSafety() {
        // Parses the permissions JSON into OFDSafety; null means uninitialised or failed.
        rwLock.readLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return null;
            }
            Result result = mAPI.getPermissions();
            if (result == null) {
                Logger.e(TAG, "getPermissions: result=null");
                return null;
            }

            if (result.isSuccess()) {
                String resultData = (String) result.getResult();
                //解析数据
                return GsonUtil.toBean(resultData, OFDSafety.class);
            }
         } finally {
            rwLock.readLock().unlock();
        }
        return null;
    }

    /**
     * * 获取大纲
     *
     * @return List<OutLine>
     */
    public List<OutLine> getOutLine() {
        // Asks for the outline with an empty-string argument. The list is empty rather than null
        // on any failure.
        rwLock.readLock().lock();
        List<OutLine> ofdAnnotArrayList = new ArrayList<>();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return ofdAnnotArrayList;
            }
            Result result = mAPI.getOutline("");
            if (result == null) {
                Logger.e(TAG, "getOutLine: result=null");
                return ofdAnnotArrayList;
            }

            if (result.isSuccess()) {
                Dom.GetOutLine.Output api_out = GsonUtil.toBean((String) result.getResult(), Dom.GetOutLine.Output.class);
                if (api_out == null || api_out.getOutlines() == null) {
                    return ofdAnnotArrayList;
                }
                ofdAnnotArrayList = api_out.getOutlines();
            }
         } finally {
            rwLock.readLock().unlock();
        }
        return ofdAnnotArrayList;
    }

    /***
     * * 判断是否为发票
     *@return 是否是发票
     *
     */
    public boolean isInvoice() {
        //获取附件信息
        List<Attachment> attachments = getAttachmentInfo(null);
        // Uses getAttachmentInfo(null), so locking happens only inside that call. A null or empty
        // list gives false, and the loop stops at the first matching location.
        if (attachments == null || attachments.size() == 0) {
            return false;
        }
        //含有原始发票附件 original_invoice.xml
        for (Attachment s : attachments) {
            if ("original_invoice.xml".equals(s.getFileLoc())) {
                return true;
            }
        }
        return false;
    }

    /**
     * ofd发票获取信息
     *
     * @return InvoiceInfo
     */
    public InvoiceInfo getInvoiceInfo() {
        // Reads invoice info at index 0, and returns null unless the parsed output contains an
        // invoice.
        rwLock.readLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return null;
            }
            Result result = mAPI.getInvoiceInfo(0);
            if (result == null) {
                Logger.e(TAG, "getInvoiceInfo: result=null");
                return null;
            }

            if (result.isSuccess()) {
                Invoice.GetInvoiceInfo.Output api_out = GsonUtil.toBean((String) result.getResult(), Invoice.GetInvoiceInfo.Output.class);
                if (api_out == null || api_out.getInvoice() == null) {
                    return null;
                }
                return api_out.getInvoice();
            }
         } finally {
            rwLock.readLock().unlock();
        }
        return null;
    }

    /**
     * 导出电子发票申报表
     *
     * @param templatePath excel模板文件路径
     * @param invoices     发票信息集合
     * @param destPath     导出文件的路径
     * @return true 导出成功 false 导出失败
     */
    public static boolean exportInvoices(String templatePath, List<InvoiceInfo> invoices, String destPath) {
        // Static, so it needs only the shared inited flag and no open document. One init handle
        // drives the whole batch, and zero means init failed. Each InvoiceInfo is wrapped in
        // ExcelInvoiceTitle and added as JSON with the add results ignored, so only the done
        // result decides the return. Three invoices give one init, three adds and one done.
        if (!inited) {
            Logger.i(TAG, "ofd License not set!");
            return false;
        }
        if (invoices == null || invoices.size() == 0) {
            //没有导出的数据
            return false;
        }
        File destFile = new File(destPath);
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        //初始化批量操作
        long id = ExportInvoice.invoice2xlsxInit(templatePath, destPath);
        if (id == 0) {
            Logger.e(TAG, "exportInvoices: id=0");
            return false;
        }
        for (int i = 0; i < invoices.size(); i++) {
            InvoiceInfo invoiceInfo = invoices.get(i);
            //添加发票
            ExportInvoice.invoice2xlsxAddData(id, GsonUtil.toJson(new ExcelInvoiceTitle(invoiceInfo)));
        }
        //结束批量操作
        Result result = ExportInvoice.invoice2xlsxDone(id);
        if (result.isSuccess()) {
            return true;
        } else {
            return false;
        }
    }

    /***
     * * 另存为
     */
    public boolean saveAs(String ofdPath, String ofdType) {
        // Saves a copy without switching this instance to it.
        return saveAs(ofdPath, ofdType, false);
    }

    /***
     * 另存为，可选择打开新文档
     */
    public boolean saveAs(String ofdPath, String ofdType, boolean isOpenNewDocument) {
        // "pdf" in any case exports through exportToFile, and any other type saves with
        // saveToFile. A successful save leaves isModify alone unless isOpenNewDocument reopens the
        // new file through openFile, which closes and reopens under the already held, reentrant
        // write lock. An IOException from that reopen is printed and makes the return false, even
        // though the file was written.
        rwLock.writeLock().lock();
        try {
            Result result;
            boolean isSuccess;
            Logger.i(TAG, "saveAs: " + ofdPath);
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return false;
            }

            if (ofdType.toLowerCase().equals("pdf")) {
                Dom.ExportToFile.Input api_in = new Dom.ExportToFile.Input();
                result = mAPI.exportToFile(ofdPath, null, GsonUtil.toJson(api_in));
            } else {
                result = mAPI.saveToFile(ofdPath, null);
            }

            if (result == null) {
                Logger.e(TAG, "saveAs: result=null");
                return false;
            } else {
                isSuccess = result.isSuccess();
                if (isSuccess) {
                    if (isOpenNewDocument) {
                        openFile(new File(ofdPath), ofdType);
                    }
                    return true;
                } else {
                    Logger.i(TAG, "save: error" + result.toString());
                    return isSuccess;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
         } finally {
            rwLock.writeLock().unlock();
        }
        return false;
    }

    /***
     * * 保存
     */
    public boolean save() {
        // A stream-opened document always saves through saveToOFDStream. A file that no longer
        // exists returns false, and a file that cannot be written is saved through a new OFDStream
        // on its path. The type is the text after the last dot, so "/x/report.PDF" gives "PDF";
        // with no dot the whole path becomes the type and takes the non-PDF branch.
        rwLock.writeLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return false;
            }
            if (mOfdStream != null) {
                return saveToOFDStream(mOfdStream);
            }
            if  (mOfdFile == null || !mOfdFile.exists()) {
                return false;
            }

            //文件不可写时通过流保存
            if (!mOfdFile.canWrite()) {
                return saveToOFDStream(new OFDStream(Dom.appContext, mOfdFile.getAbsolutePath()));
            }
            String ofdPath = mOfdFile.getAbsolutePath();
            Logger.i(TAG, "save: " + ofdPath);

            String ofdType = ofdPath.substring(ofdPath.lastIndexOf(".") + 1);
            if (ofdType.equalsIgnoreCase("pdf")) {
                //先导出到临时文件
                String tempPath = ofdPath + ".temp.pdf";
                // For PDF, the document is exported to a sibling temp path such as
                // "/x/a.pdf.temp.pdf". The original is then closed and deleted, the temp file
                // renamed over it and reopened as PDF. close and openFile take the write lock
                // again while it is held, which the reentrant lock allows. The results of delete
                // and renameTo are not checked.
                Result result = mAPI.exportToFile(tempPath, null, null);
                boolean isSuccess;
                Logger.i(TAG, "save: " + ofdType + "       " + result);
                if (result == null) {
                    Logger.e(TAG, "save: result=null");
                    return false;
                }
                isSuccess = result.isSuccess();
                if (isSuccess) {
                    isModify = false;
                    //关闭文档并删除原文件
                    File file = new File(ofdPath);
                    if (file.exists()) {
                        close();
                        file.delete();
                    }
                    File file2 = new File(tempPath);
                    if (file2.exists()) {
                        file2.renameTo(file);
                        openFile(file, "PDF");
                    }
                    return true;
                } else {
                    Logger.i(TAG, "save: error" + result.toString());
                    return isSuccess;
                }
            } else {
                //保存文档
                Result result = mAPI.save(null);
                // Non-PDF files are saved in place with save(null), and isModify is cleared on
                // success.
                Logger.i(TAG, "save: " + ofdType + "       " + result);
                if (result != null) {
                    boolean isSuccess = result.isSuccess();
                    if (isSuccess) {
                        isModify = false;
                        return true;
                    } else {
                        Logger.i(TAG, "save: error" + result.toString());
                        return isSuccess;
                    }
                } else {
                    Logger.e(TAG, "save: result=null");
                    return false;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
         } finally {
            rwLock.writeLock().unlock();
        }
        return false;
    }

    /**
     * Called only from save(), so the write lock is already held. The document is first written to
     * a temp stream next to the original, ".temp.pdf" by export or ".temp.ofd" by saveToStream,
     * and that stream is closed. On success the original stream and native context are closed, the
     * original DocumentFile is deleted, the temp is renamed to the original name, and a new
     * OFDStream and OfdApi reopen it. Once the write succeeded, true is returned even if the
     * reopen fails, except for a null open result.
     */
    private boolean saveToOFDStream(OFDStream ofdStream) throws IOException {
        if (ofdStream != null) {
            String ofdPath = ofdStream.getPath();
            Logger.i(TAG, "saveStream: " + ofdPath);
            String ofdType = ofdPath.substring(ofdPath.lastIndexOf(".") + 1);
            Result result;
            if (ofdType.equalsIgnoreCase("pdf")) {
                String tempPath = ofdPath + ".temp.pdf";
                OFDStream tempStream = new OFDStream(Dom.appContext, tempPath);
                result = mAPI.exportToStream(tempStream, null);
                tempStream.close();
                boolean isSuccess;
                Logger.i(TAG, "save: " + ofdType + "       " + result);
                if (result == null) {
                    Logger.e(TAG, "save: result=null");
                    return false;
                }
                isSuccess = result.isSuccess();
                if (isSuccess) {
                    isModify = false;
                    //先销毁原文件
                    DocumentFile parentDir = DocumentsUtils.getDocumentFile(new File(ofdPath), false, Dom.appContext);
                    if (parentDir != null && parentDir.exists()) {
                        //关闭流
                        if (ofdStream != null) {
                            try {
                                ofdStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                             }
                        }
                        if (mAPI != null) {
                            Logger.i(TAG, "ofd close " + mAPI.getApiCtx());
                            if (mAPI.getApiCtx() != 0) {
                                mAPI.close();
                            }
                        }
                        //再销毁原文件
                        parentDir.delete();
                    }
                    //临时文件改名为原文件
                    DocumentFile parentDirSave = DocumentsUtils.getDocumentFile(new File(tempPath), false, Dom.appContext);
                    if (parentDirSave != null && parentDirSave.exists()) {
                        //修改副本名称
                        parentDirSave.renameTo(parentDir.getName());
                        //重新生成流
                        mOfdStream = new OFDStream(Dom.appContext, ofdPath);
                        //重新创建插件实例并打开
                        mAPI = new OfdApi();
                        Result nativeResult = mAPI.openFile(mOfdStream, GsonUtil.getFileTypeJson("PDF"));
                        if (nativeResult == null) {
                            Logger.e(TAG, "openStream: result=null");
                            return false;
                        }

                        if (nativeResult.isSuccess()) {
                            //ofd文档打开
                            isOpen = true;
                            //未被修改
                            isModify = false;
                        } else {
                            //ofd文档未打开
                            isOpen = false;
                            Logger.i(TAG, "openFileBuffer: error " + nativeResult.toString());
                        }
                    }
                    return true;
                } else {
                    Logger.i(TAG, "save: error" + result.toString());
                    return isSuccess;
                }
            } else {
                String tempPath = ofdPath + ".temp.ofd";
                OFDStream tempStream = new OFDStream(Dom.appContext, tempPath);
                //保存文档到临时流
                result = mAPI.saveToStream(tempStream, null);
                tempStream.close();
                Logger.i(TAG, "save: " + ofdType + "       " + result);
                if (result == null) {
                    Logger.e(TAG, "save: result=null");
                    return false;
                }
                boolean isSuccess = result.isSuccess();
                if (isSuccess) {
                    isModify = false;
                    //先销毁原文件
                    DocumentFile parentDir = DocumentsUtils.getDocumentFile(new File(ofdPath), false, Dom.appContext);
                    if (parentDir == null) {
                        return false;
                    }
                    // The original name is read while the file still exists and is reused for the
                    // rename.
                    String ofdName = parentDir.getName();
                    if (parentDir.exists()) {
                        //关闭流
                        if (ofdStream != null) {
                            try {
                                ofdStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                             }
                        }
                        if (mAPI != null) {
                            Logger.i(TAG, "ofd close " + mAPI.getApiCtx());
                            if (mAPI.getApiCtx() != 0) {
                                mAPI.close();
                            }
                        }
                        //再销毁原文件
                        parentDir.delete();
                    }
                    //临时文件改名为原文件
                    DocumentFile parentDirSave = DocumentsUtils.getDocumentFile(new File(tempPath), false, Dom.appContext);
                    if (parentDirSave != null && parentDirSave.exists()) {
                        //修改副本名称
                        parentDirSave.renameTo(ofdName);
                        //重新生成流
                        mOfdStream = new OFDStream(Dom.appContext, ofdPath);
                        //重新创建插件实例并打开
                        mAPI = new OfdApi();
                        Result nativeResult = mAPI.openFile(mOfdStream, GsonUtil.getFileTypeJson("OFD"));
                        if (nativeResult == null) {
                            Logger.e(TAG, "openStream: result=null");
                            return false;
                        }
                        if (nativeResult.isSuccess()) {
                            //ofd文档打开
                            isOpen = true;
                            //未被修改
                            isModify = false;
                        } else {
                            //ofd文档未打开
                            isOpen = false;
                            Logger.i(TAG, "openFileBuffer: error " + nativeResult.toString());
                        }
                    }
                    return true;
                } else {
                    Logger.i(TAG, "save: error" + result.toString());
                    return isSuccess;
                }
            }
        }
        return false;
    }

    /**
     * OFD is the default type.
     */
    public byte[] saveToBuffer() {
        return saveToBuffer("OFD");
    }
    /**
     * "pdf" in any case exports to bytes, and other types save as OFD bytes. isModify is left
     * unchanged, and null covers every failure.
     */
    public byte[] saveToBuffer(String ofdType) {
        rwLock.writeLock().lock();
        try {
            Result result;
            Logger.i(TAG, "saveToBuffer: ");
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return null;
            }
            if ("pdf".equalsIgnoreCase(ofdType)) {
                //pdf文件
                Dom.ExportToBuffer.Input api_in = new Dom.ExportToBuffer.Input();
                result = mAPI.exportToBuffer(GsonUtil.toJson(api_in));
            } else {
                result = mAPI.saveToBuffer(null);
            }
            if (result == null) {
                Logger.e(TAG, "saveToBuffer: result=null");
                return null;
            }

            if (result.isSuccess()) {
                return (byte[]) result.getResult();
            } else {
                Logger.i(TAG, "save: error" + result.toString());
                return null;
            }
         } finally {
            rwLock.writeLock().unlock();
        }
    }

    /***
     * * 文档是否已打开
     */
    public boolean isOpen() {
        return isOpen;
    }
    /**
     * * 关闭文档
     */
    public void close() {
        // When inited is false, it returns early without touching the stream or the context.
        // Otherwise the stream is closed and cleared, the native context is closed only when its
        // handle is non-zero, and isOpen is cleared. mAPI and mOfdFile keep their references.
        // Every open path calls this first.
        Logger.i(TAG, "close: ");
        rwLock.writeLock().lock();
        try {
            if (!inited) {
                Logger.i(TAG, "ofd License not set!");
                return;
            }
            //关闭流
            if (mOfdStream != null) {
                try {
                    mOfdStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                 }
            }
            mOfdStream = null;
            if (mAPI != null) {
                Logger.i(TAG, "ofd close " + mAPI.getApiCtx());
                if (mAPI.getApiCtx() != 0) {
                    mAPI.close();
                }
            }
            isOpen = false;
         } finally {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * * 释放OFD资源
     */
    public void destoryOFDSource() {
        // inited is static, so this resets the plugin for every Document. Until an open runs
        // initLicense again, all instances' guarded methods return their uninitialised defaults
        // and close() returns early.
        if (inited) {
            inited = false;
            OfdApi.Dispose();
        }
    }

    /**
     * 文档是否被修改
     */
    public boolean isModify() {
        return isModify;
    }

    /**
     * Taken under the write lock, so it waits for any locked plugin call in progress.
     */
    public void setModify(boolean isModify) {
        rwLock.writeLock().lock();
        try {
            this.isModify = isModify;
            } finally {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * 全局只初始化一次
     **/
    private static volatile boolean inited;
    /**
     * Native API for the open document. It is replaced on each open and when saveToOFDStream
     * reopens, and it is still referenced after close().
     */
    private OfdApi mAPI;
    /**
     * True after a successful open; cleared by close() and by any failed open or reopen.
     */
    private boolean isOpen;
    /**
     * Set by edits; cleared by opening, a successful save() and successful signing.
     */
    private boolean isModify;
    /**
     * Set only by openFile, even when that open fails, and save() uses it when no stream is set.
     */
    private File mOfdFile;
    /**
     * A separate Integer object per instance, because new Integer does not share cached instances,
     * and it is the monitor for renderUpdatePageBitmap.
     */
    private Integer renderLock = new Integer(1);
    /**
     * Stream of a stream-opened document, nulled by close() and replaced after a stream save.
     * While it is set, save() writes through it.
     */
    private OFDStream mOfdStream;
    /**
     * The read lock is for queries that may run together, and the write lock is for edits, saves
     * and signing. It is reentrant and lets a write-lock owner also take the read lock, which
     * calls such as getPageCount inside addWaterMark rely on.
     */
    private ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
}
