/*
 * Static helpers for an OFD document viewer: touch hit-testing, unit conversion between mm, dp, sp
 * and px, file and Base64 I/O, bitmap recoloring and flipping, rectangle math for visible page
 * regions, tangent geometry that turns pen circle samples into stroke outlines, callout geometry
 * for note-box annotations, ownership checks on annotations, and string serialization of vertices
 * and text fragments. Methods that take an OFDView only read its page size maps, scroll offsets
 * and scale. Methods that take an AnnotationModel or OneStroke write their results back into that
 * object. calcuTangent drives getTangent, which extends the last outline part on each call, so
 * circles must be fed in drawing order. getNoteVertices reads the start and center points that
 * calcuNoteBoxAnnotation stores, so it gives null until that method has run for the same mode.
 */
package com.dorvador.ofdview.tools;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.document.models.OFDText;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.interfaces.OnEraserAnnotationListener;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.models.TextFragment;
import com.dorvador.ofdview.pen.Circle;
import com.dorvador.ofdview.pen.OneStroke;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds no instance state; every member is static and works only on its arguments and the objects
 * they reference.
 */
public class Utils {
    private static final String TAG = "Utils";

    //屏幕点击处理方法
    public static boolean onTouchContent(MotionEvent event, RectF boundary) {
        // Each edge counts as inside: a touch at exactly boundary.right or boundary.bottom still
        // returns true.
        if (event.getX() < boundary.left
                || event.getX() > boundary.right
                || event.getY() < boundary.top
                || event.getY() > boundary.bottom
        ) {
            return false;
        }
        return true;
    }

    //字节数组去除尾部0，返回真实的数据长度
    public static int returnActualLength(byte b[]){
        // The index of the first zero byte is the length, so {5, 7, 0, 9} gives 2; an array with
        // no zero gives its full length.
        int i = 0;
        for(; i<b.length; i++) {
            if(b[i] == 0) {
                break;
            }
        }
        return i;
    }

    /**
     * The external cache folder, or the internal one when shared storage is not mounted.
     */
    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    //前30字节为资源扩展名，其余为资源数据，写入缓存目录
    public static String writeOfdResouceToFile(Context context,byte[] data) {
        // The header is a fixed 30-byte field padded with zeros, so the resource name is recovered
        // by cutting at the first zero.
        byte[] byResourceName = new byte[30];
        System.arraycopy(data, 0, byResourceName, 0, 30);
        int byResourceNameLen = returnActualLength(byResourceName);
        byte[] by = new byte[30];
        // Copying one byte past the name keeps a terminating zero; trim then drops every trailing
        // zero char, because String.trim removes all chars up to and including the space
        // character.
        System.arraycopy(byResourceName, 0, by, 0, byResourceNameLen+1);
        String resourceName = new String(by).trim();
        String filePath = getCacheDir(context).getAbsolutePath() + "/ofdResource";//ofd资源文件目录
        String fileName = Utils.generateFileName() + "." + resourceName;
        // An extension that changes the resolved name, such as one holding a path separator, would
        // make getName differ from fileName; such input is rejected with null, so the resource can
        // only be written directly inside the ofdResource folder.
        if (!new File(filePath, fileName).getName().equals(fileName)) {
            return null;
        }
        // Only the bytes after the header are written: for a 1030-byte array this is offset 30 and
        // count 1000.
        return bytesToFile(data, 30, data.length - 30,  filePath,  fileName);
    }



    /**
     * 保存文件
     */
    public static String bytesToFile(byte[] b, String desFileDir, String fileName){
        // Writes the whole array, from offset 0 for b.length bytes.
        return bytesToFile(b, 0, b.length, desFileDir, fileName );
    }

    /**
     * 保存文件
     */
    public static String bytesToFile(byte[] b, int offset, int count, String desFileDir, String fileName){
        File file = null;
        FileOutputStream writer = null;
        BufferedOutputStream bufStream = null;
        try {
            File fileDir = new File(desFileDir);
            file = new File(desFileDir + "/" + fileName);
            // mkdirs also creates any missing parent folders; an existing file is truncated when
            // the FileOutputStream opens it.
            if (!fileDir.exists()) {// 判断文件目录是否存在
                fileDir.mkdirs();
            }
            if(!file.exists()){
                file.createNewFile();
            }
            writer = new FileOutputStream(file);
            bufStream = new BufferedOutputStream(writer);
            bufStream.write(b, offset, count);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening or writing sets file to null, so the caller receives null
            // instead of a path.
            file = null;
        }finally{
            // Closing the buffered stream flushes its pending bytes, so a failure here also nulls
            // the result; a failure when closing the raw stream is only logged.
            if(bufStream != null){
                try {
                    bufStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    file = null;
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (file != null) {
            return file.getAbsolutePath();
        }

        return null;
    }

    //获取ofd资源文件缓存路径
    private static String getOFDResourceCacheFilePath(Context context) {
        // Builds a path with a random name under the internal cache folder ofdsource and creates
        // it as an empty file. The path string is returned even when creating the file throws.
        String path = null;
        try {
            path = context.getCacheDir().getAbsolutePath() + "/ofdsource/" + generateFileName();
            File file = new File(path);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    //生成文件名
    private static String generateFileName() {
        // Random UUID text, 36 chars with hyphens, so repeated calls give names that do not
        // collide in practice.
        return UUID.randomUUID().toString();
    }

    //将像素字节数据转为位图，采用int[]做转换
    public static Bitmap Bytes2Bitmap(byte[] data, int bmWidth, int bmHeight){
        // The buffer is read big-endian, so every 4 bytes form one ARGB int with the first byte as
        // alpha. The int array holds length / 4 entries (remaining * 8 / 32); a 16-byte array
        // gives 4 pixels, enough for a 2 x 2 bitmap. setPixels needs at least bmWidth * bmHeight
        // entries.
        ByteBuffer rgbaBuf = ByteBuffer.wrap(data, 0, data.length);
        int[] myPixels = new int[rgbaBuf.remaining() * 8 / 32];
        rgbaBuf.asIntBuffer().get(myPixels);
        Bitmap bm = Bitmap.createBitmap(bmWidth, bmHeight, Bitmap.Config.ARGB_8888);
        bm.setPixels(myPixels, 0/* offset */, bm.getWidth() /* stride */, 0, 0, bm.getWidth(), bm.getHeight());

        return bm;
    }

    //判断两个文件夹是否是相同的
    public static boolean isSameDir(File file0, File file1){
        // A missing file yields false even when both arguments name the same path.
        if (file0 == null || file1 == null || !file0.exists() || !file1.exists()) {
            return false;
        }
        try {
            // Canonical forms resolve "..", "." and symbolic links, so "/a/b/../c" and "/a/c"
            // compare equal.
            return file0.getCanonicalFile().equals(file1.getCanonicalFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    //弹窗设置
    public static PopupWindow getPopupWindow(View contentView, int width, int height){
        PopupWindow popupWindow = new PopupWindow(contentView); // 参数为要显示的View
        popupWindow.setWidth(width); // 宽度
        popupWindow.setHeight(height); // 高度
        popupWindow.setFocusable(true); // 获取焦点
        // 点击外部消失。设置此参数为 true，点击 PopupWindow 以外区域，弹窗会消失，如若不设置或设为 false，则点击 PopupWindow 以外区域，弹窗不会消失。
        // 注意：设置为 true，setBackgroundDrawable必须也设置，否则无效。touch事件必须设置，否则无效
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    //回收 Bitmap
    public static void recycleBitmap(Bitmap bitmap) {
        // Skips null and already recycled bitmaps, so the call can be repeated on the same object.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    //像素单位转换
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 is 27.5 + 0.5, giving 28 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * mm转px
     */
    public static float mm2px(Context context, float mm) {
        // xdpi is pixels per inch along x and an inch is 25.4 mm, so 10 mm at 320 xdpi gives about
        // 125.98 px; the result stays a float.
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (mm * displayMetrics.xdpi / 25.4f);
    }

    /**
     * px转mm
     */
    public static float px2mm(Context context, float px) {
        // The inverse of mm2px, also using the x density for either axis: 126 px at 320 xdpi gives
        // about 10.0 mm.
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (px / displayMetrics.xdpi * 25.4f);
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font size setting; 42 px at a scaledDensity of 2.0
        // gives 21 sp, rounded to nearest by the added 0.5.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // 14 sp at a scaledDensity of 3.0 gives 42 px; the 0.5 rounds fractional results to
        // nearest.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        // 300 px at density 2.0 gives 150 dp; like dp2px, the 0.5 rounds to nearest before
        // truncating.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static boolean isTabletDevice(Context context) {
        // The masked size class is compared as a number; LARGE and XLARGE both pass because their
        // constants are larger than SMALL and NORMAL.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenWidth(Context context) {
        // Reads the current display metrics, so width and height swap when the orientation
        // changes.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * drawable 转bitmap
     */
    public static Bitmap drawableToBitamp(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Opaque drawables use RGB_565 at 2 bytes per pixel; anything with transparency keeps
        // ARGB_8888. Intrinsic sizes must be positive, as createBitmap throws for a width or
        // height of 0 or less, such as the -1 a ColorDrawable reports.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * 读取文件字节流，转化为Base64编码
     *
     * @param filePath 文件路径
     * @return Base64 编码字符串
     */
    public static String fileToBase64(String filePath) {
        // Returns null when the file is missing or reading throws.
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream inputFile = new FileInputStream(file);
            // The buffer is sized from file.length(), so the file is encoded from one read into
            // that buffer.
            byte[] buffer = new byte[(int) file.length()];
            inputFile.read(buffer);
            inputFile.close();
            // DEFAULT flags wrap the output with a line break every 76 characters.
            return Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将bitmap转换成Base64
     *
     * @return base64字符串
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG has no alpha channel, so transparent pixels come out opaque; a null bitmap
                // gives a null result.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                // toByteArray still works after close, since closing a ByteArrayOutputStream has
                // no effect on its buffer.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 通过Base64字符串转换成Bitmap
     */
    public static Bitmap base64ToBitmap(Resources res, String base64Str) {
        // Base64.decode throws IllegalArgumentException on badly padded input; nothing here
        // catches it.
        byte[] decodedString = Base64.decode(base64Str, Base64.DEFAULT);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With a source density of 160 and the screen density as target, BitmapFactory scales
        // while decoding: a 100 px image decodes to 300 px on a 480 dpi screen.
        options.inTargetDensity = res.getDisplayMetrics().densityDpi;
        options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
    }

    /**
     * Base64转文件
     *
     * @param filePath  文件的路径（包括文件名）
     */
    public static void base64ToFile(String base64Str, String filePath) throws Exception {
        // The parent folder must already exist, since nothing here creates it; an existing file is
        // overwritten and every exception goes to the caller.
        byte[] b = Base64.decode(base64Str, Base64.DEFAULT);
        FileOutputStream fos = new FileOutputStream(filePath);
        fos.write(b);
        fos.close();
    }

    /**
     * 获取文件后缀名
     *
     * @param fileName 全文件名
     * @return 文件后缀
     */
    public static String getExtensionName(String fileName) {
        // Input without a usable extension comes back unchanged rather than empty: "a.tar.gz"
        // gives "gz", "readme" gives "readme", "file." gives "file.", and null or "" are returned
        // as is.
        if ((fileName != null) && (fileName.length() > 0)) {
            int dot = fileName.lastIndexOf('.');
            if ((dot > -1) && (dot < (fileName.length() - 1))) {
                return fileName.substring(dot + 1);
            }
        }
        return fileName;
    }


    /**
     * 将字符串按指定格式转换为时间戳
     */
    public static long getTime(String src, String pattern) {
        // The pattern uses the default locale and time zone; an invalid pattern throws
        // IllegalArgumentException, which is not caught here.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        long time = 0;
        try {
            // parse needs a match only at the start of src, so trailing text after a valid date is
            // ignored; a parse failure gives 0 instead of an exception.
            time = format.parse(src).getTime();
        } catch (ParseException e) {
            time = 0;
        }
        return time;
    }


    /**
     * 获取当前页可见区域与指定区域的交集
     */
    public static OFDRectF getScreenRect(OFDView ofdView, OFDRectF rect, int currentPage) {
        // The optimal size scaled by toCurrentScale gives the page's on-screen size in pixels, and
        // the plain size gives the page in the same units as rect; comparing them yields the
        // factor used below.
        float[] optimalWidthHeightArr = ofdView.getMapOptimalPagesWH().get(currentPage);
        float[] widthHeightArr = ofdView.getMapPagesWH().get(currentPage);

        if (widthHeightArr == null) {
            return null;
        }
        if (rect == null) {
            return null;
        }


        float ofdRectArea = rect.width() * rect.height();
        float ofdPageArea = widthHeightArr[0] * widthHeightArr[1];
        //不超过页面一定比例时直接返回原区域
        if (ofdRectArea / ofdPageArea <= 0.1) {
            return rect;
        }


        //缩放比例
        float zoom = ofdView.toCurrentScale(optimalWidthHeightArr[0]) / widthHeightArr[0];
        float width = ofdView.getContentRect().width();
        float height = ofdView.getContentRect().height();

        //未按缩放比例换算的偏移
        float offsetX;
        float offsetY;

        if (ofdView.isSwipeVertical()) {
            // upOffsetY is where the page top sits on screen. A positive value means the top is
            // visible and the window starts at 0; a negative value means that many pixels of the
            // page are scrolled above the view.
            float upOffsetY = ofdView.getVerticalPageTop(currentPage) + ofdView.getCurrentYOffset();
            offsetX = -ofdView.getCurrentXOffset();
            offsetY = upOffsetY > 0 ? 0 : -upOffsetY;
        } else {
            // In horizontal mode the page's left edge includes its gap; y is offset only after the
            // view scrolls past the vertical gap, and by the amount scrolled beyond it.
            float upOffsetX = ofdView.getHorizontalPageLeft(currentPage) + ofdView.calculateGabW(currentPage, true) + ofdView.getCurrentXOffset();
            offsetY = 0;
            if ((ofdView.getCurrentYOffset() + ofdView.calculateGabW(currentPage, false)) < 0) {
                offsetY = -(ofdView.calculateGabW(currentPage, false) + ofdView.getCurrentYOffset());
            }
            offsetX = upOffsetX > 0 ? 0 : -upOffsetX;
        }

        float startOffsetX = offsetX / zoom;
        float startOffsetY = offsetY / zoom;

        //如果超出，取小
        float tagHeight = offsetY + height > ofdView.toCurrentScale(optimalWidthHeightArr[1]) ? ofdView.toCurrentScale(optimalWidthHeightArr[1]) / zoom : (offsetY + height) / zoom;
        float tagWidth = offsetX + width > ofdView.toCurrentScale(optimalWidthHeightArr[0]) ? ofdView.toCurrentScale(optimalWidthHeightArr[0]) / zoom : (offsetX + width) / zoom;

        // In content-box mode both edges of the window shift by the content box's top-left corner.
        if (ofdView.isContentBox()) {
            PageWH pageWH = ofdView.getPageInfoMap().get(currentPage);
            if (pageWH != null) {
                startOffsetY += pageWH.getContentBox().top;
                startOffsetX += pageWH.getContentBox().left;
                tagHeight += pageWH.getContentBox().top;
                tagWidth += pageWH.getContentBox().left;
            }
        }

        OFDRectF ofdRectF = new OFDRectF(startOffsetX, startOffsetY, tagWidth, tagHeight);


        // The touching-edge test is inclusive, so a window that only meets rect at an edge yields
        // a zero-width result rather than null.
        if (intersectionRectF(ofdRectF, rect)) {
            // Each side keeps the inner edge of the two rectangles, which gives their
            // intersection; when the two do not meet at all the result is null.
            float left = ofdRectF.left < rect.left ? rect.left : startOffsetX;
            float top = ofdRectF.top < rect.top ? rect.top : startOffsetY;
            float right = ofdRectF.right > rect.right ? rect.right : tagWidth;
            float bottom = ofdRectF.bottom > rect.bottom ? rect.bottom : tagHeight;
            rect = new OFDRectF(left, top, right, bottom);
        } else {
            rect = null;
        }

        return rect;
    }


    //判断两个矩形是否相交
    public static boolean intersectionRectF(OFDRectF a, OFDRectF b) {
        // Closed test: rectangles that share only an edge, such as a.right == b.left, still count
        // as intersecting.
        if (a.right < b.left) {
            return false;
        }
        if (b.right < a.left) {
            return false;
        }
        if (a.bottom < b.top) {
            return false;
        }
        if (b.bottom < a.top) {
            return false;
        }
        return true;
    }


    /**
     * 荧光笔获取坐标
     */
    public static RectF getHighlightBoundary(List<OFDText> regionList) {
        // Builds the bounding box of every text boundary, seeded by the first entry; an empty list
        // gives a zero rect at the origin.
        float left = 0f;
        float top = 0f;
        float right = 0f, bottom = 0f;
        int size = regionList.size();

        for (int i = 0; i < size; i++) {
            OFDText ofdText = regionList.get(i);
            OFDRectF ofdRectF = ofdText.getBoundary();

            if (i == 0) {
                left = ofdRectF.left;
                top = ofdRectF.top;
                right = ofdRectF.right;
                bottom = ofdRectF.bottom;
            } else {
                left = ofdRectF.left < left ? ofdRectF.left : left;
                top = ofdRectF.top < top ? ofdRectF.top : top;
                right = right < ofdRectF.right ? ofdRectF.right : right;
                bottom = bottom < ofdRectF.bottom ? ofdRectF.bottom : bottom;
            }
        }
        return new RectF(left, top, right, bottom);
    }


    /**
     * 合并OFDRectf坐标
     */
    public static OFDRectF mergeRectF(OFDRectF old, OFDRectF news) {
        // Works on a copy, so neither input changes: merging (0,0,10,10) with (5,-2,20,8) gives
        // (0,-2,20,10).
        OFDRectF ofdRectF = new OFDRectF(old.left, old.top, old.right, old.bottom);
        if (news.left < ofdRectF.left) {
            ofdRectF.left = news.left;
        }
        if (news.top < ofdRectF.top) {
            ofdRectF.top = news.top;
        }
        if (news.right > ofdRectF.right) {
            ofdRectF.right = news.right;
        }
        if (news.bottom > ofdRectF.bottom) {
            ofdRectF.bottom = news.bottom;
        }
        return ofdRectF;
    }

    public static List<Integer> getVisiblePage(OFDView ofdView) {
        List<Integer> currentPageList = new ArrayList<>();
        if (ofdView.isSwipeVertical()) {
            //画面上y坐标
            int hy = ofdView.getPagePivotY(-ofdView.getCurrentYOffset());
            //画面下y坐标
            int dy = ofdView.getPagePivotY(ofdView.getContentRect().height() - ofdView.getCurrentYOffset());
            if (hy < dy) {
                for (; hy <= dy; hy++) {
                    currentPageList.add(hy);
                }
            } else {
                // When the top and bottom map to the same page, or the order is reversed, only the
                // top page is listed.
                currentPageList.add(hy);
            }
        } else {
            int hy = ofdView.getPagePivotX(-ofdView.getCurrentXOffset());
            int dy = ofdView.getPagePivotX(ofdView.getContentRect().width() - ofdView.getCurrentXOffset());
            // In horizontal mode the range widens by one page on each side, within 0 and pageCount
            // - 1: pages 3 to 4 of 10 give 2, 3, 4, 5.
            if (hy > 0) {
                hy--;
            }
            if (dy < (ofdView.getPageCount() - 1)) {
                dy++;
            }

            if (hy < dy) {
                for (; hy <= dy; hy++) {
                    currentPageList.add(hy);
                }
            } else {
                currentPageList.add(hy);
            }
        }
        return currentPageList;
    }

    public static double calcPenWidth(double penSize, double velocity) {
        // Width decays exponentially with speed: velocity 0 keeps penSize, velocity 1 gives about
        // 0.368 of it, and a negative velocity makes the line wider.
        double penWidth = penSize * Math.exp(-velocity);
        return penWidth;
    }

    /**
     * 计算墨迹
     */
    public static void calcuTangent(List<OneStroke> strokeList) {
        // Only strokes in MODE_PEN_SVG are processed; the outline parts are appended to each
        // stroke and never cleared here, so every call adds more parts.
        if (strokeList == null) {
            return;
        }
        for (int i = 0; i < strokeList.size(); i++) {
            OneStroke oneStroke = strokeList.get(i);
            if (oneStroke.getPenMode() != OFDView.MODE_PEN_SVG) {
                continue;
            }
            List<Circle> old_ArrStrokes = oneStroke.getOldCircles();
            Circle firstAutoAddCircle = null;
            // The first circle only seeds the previous circle; each later circle is joined to the
            // previous one by getTangent, which receives j so it can detect the final index.
            for (int j = 0; j < old_ArrStrokes.size(); j++) {
                // The final circle is not joined directly: a circle averaging position and radius
                // with the previous one is used, so previous (0,0,r 4) and last (10,0,r 2) give
                // (5,0,r 3). With exactly two circles this branch handles index 1.
                if (j > 0 && j == old_ArrStrokes.size() - 1 && firstAutoAddCircle != null) {//最后一个点与前一个圆取中间圆再画切线
                    Circle lastCircle = new Circle();
                    lastCircle.setValue(firstAutoAddCircle.page, (firstAutoAddCircle.x + old_ArrStrokes.get(j).x) / 2, (firstAutoAddCircle.y + old_ArrStrokes.get(j).y) / 2, (firstAutoAddCircle.r + old_ArrStrokes.get(j).r) / 2);
                    getTangent(oneStroke, firstAutoAddCircle, lastCircle, j);
                    firstAutoAddCircle = lastCircle;
                    continue;
                }
                if (j != 0) {
                    getTangent(oneStroke, firstAutoAddCircle, old_ArrStrokes.get(j), j);
                }
                firstAutoAddCircle = old_ArrStrokes.get(j);
            }
        }
    }

    //画两个圆的切线
    public static List<PointF> getTangentOnly(Circle circle1, Circle circle2) {
        // Returns the four points of the two outer tangents, or null when none exist.
        List<PointF> circlePoint = new ArrayList<>();
        double dis = Math.hypot(circle1.x - circle2.x, circle1.y - circle2.y);
        // Outer tangents are missing when one circle lies inside the other or touches it from
        // inside (distance at most the radius difference), which includes coincident centers.
        if (dis < Math.abs(circle1.r - circle2.r) || dis == 0 || dis == Math.abs(circle1.r - circle2.r)) {
            //不存在切线
            return null;
        }
        // ac is the direction from circle1 to circle2; bc is the angle between that line and the
        // radius reaching each tangent point, acos((r1 - r2) / distance). Equal radii give bc = 90
        // degrees.
        double ac = Math.atan2(circle2.y - circle1.y, circle2.x - circle1.x);
        double bc = Math.acos((circle1.r - circle2.r) / dis);

        double f = ac + bc;
        PointF startPoint1 = getPoint(circle1, f);
        PointF endPoint1 = getPoint(circle2, f);

        f = ac - bc;
        PointF endPoint2 = getPoint(circle2, f);
        PointF startPoint2 = getPoint(circle1, f);

        // The order start1, end1, end2, start2 walks along one tangent and back along the other,
        // forming a closed quad. For (0,0,r 2) and (10,0,r 2) this is (0,2), (10,2), (10,-2),
        // (0,-2).
        circlePoint.add(startPoint1);
        circlePoint.add(endPoint1);
        circlePoint.add(endPoint2);
        circlePoint.add(startPoint2);
        return circlePoint;
    }


    //画两个圆的切线
    public static void getTangent(OneStroke oneStroke, Circle circle1, Circle circle2, int i) {
        double dis = Math.hypot(circle1.x - circle2.x, circle1.y - circle2.y);
        //笔画数据
        List<OneStroke.Part> parts = oneStroke.getParts();
        // Same tangent geometry as getTangentOnly, but the result is merged into the stroke's last
        // outline part.
        if (dis < Math.abs(circle1.r - circle2.r) || dis == 0 || dis == Math.abs(circle1.r - circle2.r)) {
            //不存在切线
            if (parts.size() == 0 && i == oneStroke.getOldCircles().size() - 1) {//如果只有一个点的情况下，我们就画一个点
                OneStroke.Part part = new OneStroke.Part();
                part.getStartPoints().add(new PointF(circle2.x, circle2.y + circle2.r));
                part.getEndPoints().add(new PointF(circle2.x, circle2.y - circle2.r));
                parts.add(part);
            }
            return;
        }

        double ac = Math.atan2(circle2.y - circle1.y, circle2.x - circle1.x);
        double bc = Math.acos((circle1.r - circle2.r) / dis);

        double f = ac + bc;
        PointF startPoint1 = getPoint(circle1, f);
        PointF endPoint1 = getPoint(circle2, f);

        f = ac - bc;
        PointF endPoint2 = getPoint(circle2, f);
        PointF startPoint2 = getPoint(circle1, f);

        //两圆心距离过近时另起一段
        float len = getDistanceBetween2Points(new PointF(circle1.x, circle1.y), new PointF(circle2.x, circle2.y));
        // A new part starts for the first segment or when the centers are closer than half the
        // larger radius: radii 4 and 3 with centers 1.5 apart start a new part, since 1.5 < 2.
        if (len < Math.max(circle1.r, circle2.r) / 2 || parts.size() == 0) {//第一笔或者第一个点，直接存储
            OneStroke.Part part = new OneStroke.Part();
            part.getStartPoints().add(startPoint1);
            part.getStartPoints().add(endPoint1);
            // One side's tangent is appended to the start points while the other side is inserted
            // at the head of the end points, so the start list followed by the end list traces the
            // outline in one direction.
            part.getEndPoints().add(0, startPoint2);
            part.getEndPoints().add(0, endPoint2);
            parts.add(part);
            return;
        }
        //previous
        List<PointF> previousStart = parts.get(parts.size() - 1).getStartPoints();
        List<PointF> previousEnd = parts.get(parts.size() - 1).getEndPoints();
        //合并点
        PointF pointf = getEdgePointF(previousStart.get(previousStart.size() - 2), previousStart.get(previousStart.size() - 1), startPoint1, endPoint1);
        if (pointf != null) {
            previousStart.set(previousStart.size() - 1, pointf);
            previousStart.add(endPoint1);
        } else {
            previousStart.add(startPoint1);
            previousStart.add(endPoint1);
        }
        // Mirror of the step above for the other side. It works at the head of the end-point list
        // because that list is stored in reverse order.
        pointf = getEdgePointF(endPoint2, startPoint2, previousEnd.get(0), previousEnd.get(1));
        if (pointf != null) {
            previousEnd.set(0, pointf);
            previousEnd.add(0, endPoint2);
        } else {
            previousEnd.add(0, startPoint2);
            previousEnd.add(0, endPoint2);
        }
    }

    //  求直线ab直线cd的交叉点
    public static PointF getEdgePointF(PointF lineFirstP, PointF lineEndP, PointF CrioNextP, PointF CrioCurrentP) {
        // (a, b) is the direction of the first segment and (c, d) of the second; a zero x
        // component marks a vertical line.
        float a = lineFirstP.x - lineEndP.x;
        float b = lineFirstP.y - lineEndP.y;
        float c = CrioCurrentP.x - CrioNextP.x;
        float d = CrioCurrentP.y - CrioNextP.y;
        //两直线的交点，不一定落在线段上
        PointF pointF = null;
        // A vertical first segment fixes x at lineFirstP.x, and y comes from the second segment's
        // slope and intercept.
        if (a == 0 && c != 0) {
            float k2 = d / c;
            float b2 = CrioCurrentP.y - k2 * CrioCurrentP.x;
            float y = k2 * lineFirstP.x + b2;
            pointF = new PointF(lineFirstP.x, y);
            if (isPointOnLine(pointF.x, pointF.y, lineFirstP, lineEndP)
                    && isPointOnLine(pointF.x, pointF.y, CrioNextP, CrioCurrentP)) {
                return pointF;
            }
        } else if (a != 0 && c == 0) {
            float k1 = b / a;
            float b1 = lineEndP.y - k1 * lineEndP.x;
            float y = k1 * CrioNextP.x + b1;
            pointF = new PointF(CrioNextP.x, y);
            if (isPointOnLine(pointF.x, pointF.y, lineFirstP, lineEndP)
                    && isPointOnLine(pointF.x, pointF.y, CrioNextP, CrioCurrentP)) {
                return pointF;
            }
        } else if (a != 0 && c != 0) {
            // For two sloped lines, k1 x + b1 = k2 x + b2 gives x = (b1 - b2) / (k2 - k1).
            // Parallel lines (k1 == k2), like two vertical ones, leave pointF null.
            float k1 = b / a;
            float b1 = lineEndP.y - k1 * lineEndP.x;
            float k2 = d / c;
            float b2 = CrioCurrentP.y - k2 * CrioCurrentP.x;
            if (k1 != k2) {
                float x = (b1 - b2) / (k2 - k1);
                float y = k1 * x + b1;
                pointF = new PointF(x, y);
                // The crossing is returned at once only when it falls inside the bounding boxes of
                // both segments.
                if (isPointOnLine(pointF.x, pointF.y, lineFirstP, lineEndP)
                        && isPointOnLine(pointF.x, pointF.y, CrioNextP, CrioCurrentP)) {
                    return pointF;
                }
            } else if (b1 > b2) {

            } else if (b1 == b2) {

            } else {

            }
        }

        //找到小角度的顶点
        double angle = angle(a, b, c, d);
        if (pointF != null && angle >= 90 && angle < 180) {
            return pointF;
        } else if (angle == 180) {
            return lineEndP;
        } else {
            return getSamllAngleVertex(lineEndP, CrioNextP);
        }
    }

    private static PointF getSamllAngleVertex(PointF pointA, PointF pointB) {
        //小角的顶点Vertex
        float differenceX = pointB.x - pointA.x;
        float differenceY = pointB.y - pointA.y;
        float cos45 = (float) Math.cos(Math.PI / 4);
        float cosA = differenceX * cos45;
        float sinA = differenceY * cos45;
        PointF pointM = new PointF(pointA.x + cosA, pointA.y + sinA);
        return calcNewPoint(pointM, pointA, Math.PI / 4);
    }

    public static double angle(float a, float b, float c, float d) {
        // Returns the angle between two direction vectors in whole degrees: (1,0) and (0,1) give
        // 90, (1,0) and (-1,0) give 180. A zero-length vector yields NaN, which Math.round turns
        // into 0.
        double cos = (a * c + b * d) / (Math.hypot(a, b) * Math.hypot(c, d));
        double angle = Math.acos(cos);
        return Math.round(Math.toDegrees(angle));

    }

    //判断一个点是否在一个线段上
    public static boolean isPointOnLine(float x, float y, PointF lineStart, PointF lineEnd) {
        // Tests only the segment's bounding box, inclusive, not that the point lies on the line:
        // (1,5) passes for the segment from (0,0) to (10,10).
        if (lineStart.x <= lineEnd.x) {
            if (x < lineStart.x || x > lineEnd.x) {
                return false;
            }
        } else {
            if (x < lineEnd.x || x > lineStart.x) {
                return false;
            }
        }
        if (lineStart.y <= lineEnd.y) {
            if (y < lineStart.y || y > lineEnd.y) {
                return false;
            }
        } else {
            if (y < lineEnd.y || y > lineStart.y) {
                return false;
            }
        }
        return true;
    }

    private static PointF getPoint(Circle circle1, double angle) {
        // Point on the circle at the given angle in radians; angle 0 is to the right of the
        // center, and with y pointing down positive angles turn clockwise.
        return new PointF((float) (circle1.x + circle1.r * Math.cos(angle)), (float) (circle1.y + circle1.r * Math.sin(angle)));
    }

    /**
     * 根据指定颜色对位图赋色
     *
     * @param bm               源图像
     * @param drawingColor     颜色字符串，如“#FF0000”（由Color.parseColor()解析）
     */
    public static Bitmap setColorMatrix(Bitmap bm, String drawingColor) {
        if (TextUtils.isEmpty(drawingColor)) return bm;
        try {
            int red, blue, green, alpha;
            // parseColor throws for malformed text; the catch below then returns the original
            // bitmap without recycling it.
            final int color = Color.parseColor(drawingColor);
            red = Color.red(color);
            green = Color.green(color);
            blue = Color.blue(color);
            alpha = Color.alpha(color);
            float[] colorTransform = {//改变新图像的颜色
                    1/255f, 0, 0, 0, 0,
                    0, 1/255f, 0, 0, 0,
                    0, 0, 1/255f, 0, 0,
                    0, 0, 0, 1f, 0
            };
            // Each channel is multiplied by the target component over 255, so white becomes the
            // target color and black stays black. With "#80FF0000" an opaque white pixel turns red
            // with alpha 128.
            colorTransform[0] = red/255f;
            colorTransform[6] = green/255f;
            colorTransform[12] = blue/255f;
            colorTransform[18] = alpha/255f;
            //创建滤色矩阵
            ColorMatrix colorMatrix = new ColorMatrix(colorTransform);
            //创建颜色过滤器
            ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
            Paint paint = new Paint();
            // Creates the result with the same size and config; the source is recycled on success,
            // so callers must keep only the returned bitmap.
            Bitmap resultBm = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
            Canvas canvas = new Canvas(resultBm);
            paint.setColorFilter(colorMatrixFilter);
            canvas.drawBitmap(bm, 0, 0, paint);
            recycleBitmap(bm);
            return resultBm;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    public static void setBitmapContrast(Bitmap bm, float contrast) {
        // Multiplies red, green and blue by contrast, with results clamped to 255, and leaves
        // alpha unchanged: with 1.5, 100 becomes 150 and 200 becomes 255.
        float[] colorTransform = {//按比例调整RGB
                contrast, 0, 0, 0, 0,
                0, contrast, 0, 0, 0,
                0, 0, contrast, 0, 0,
                0, 0, 0, 1f, 0
        };
        //创建滤色矩阵
        ColorMatrix colorMatrix = new ColorMatrix(colorTransform);
        //创建颜色过滤器
        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
        Paint paint = new Paint();
        // Draws the bitmap onto a canvas over itself, so bm must be mutable, since a Canvas cannot
        // wrap an immutable bitmap.
        Canvas canvas = new Canvas(bm);
        paint.setColorFilter(colorMatrixFilter);
        canvas.drawBitmap(bm, 0, 0, paint);
    }

    /**
     * 用指定颜色填充位图背景
     *
     * @param bm               源图像
     * @param fillColor        RGB颜色值
     */
    public static Bitmap setBitmapBg(Bitmap bm, String fillColor) {
        if (TextUtils.isEmpty(fillColor)) return bm;
        Paint paint = new Paint();
        // parseColor throws for malformed text and nothing here catches it; only null or an empty
        // string returns bm unchanged.
        paint.setColor(Color.parseColor(fillColor));
        Bitmap drawImg = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
        Canvas canvas = new Canvas(drawImg);
        // The fill is drawn first so the color shows through transparent areas of the image. The
        // same paint then draws the image, so a fill color with alpha also fades the image.
        canvas.drawRect(0, 0, bm.getWidth(), bm.getHeight(), paint);
        canvas.drawBitmap(bm, 0, 0, paint);
        // The source is recycled; only the returned bitmap stays usable.
        recycleBitmap(bm);
        return drawImg;
    }

    /**
     * 根据Resource Id获取Bitmap对象，如果是xml资源文件，如果直接通过BitmapFactory.decodeResource获取的Bitmap对象会出错，所以需要通过改方法获取
     *
     * @param context 应用程序Context
     * @param resId   资源Id
     */
    public static Bitmap getBitmap(Context context, int resId) {
        Bitmap bmp = null;

        // On API 22 and above the drawable is rendered at its intrinsic size, which also handles
        // vector XML; below that decodeResource is used, and it returns null for resources that
        // are not raster images.
        if (Build.VERSION.SDK_INT > 21) {
            Drawable drawable = context.getDrawable(resId);
            bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            bmp = BitmapFactory.decodeResource(context.getResources(), resId);
        }

        return bmp;
    }

    /**
     * 根据给定的路径保存文件
     * filePath 文件路径
     * bitmap   文件类型数据
     */
    public static String saveBitmap(String filePath, android.graphics.Bitmap bitmap) {
        // Quality 100 is passed, though PNG compression is lossless and ignores it.
        return saveBitmap(filePath, Bitmap.CompressFormat.PNG, 100, bitmap);
    }

    /**
     * 根据给定的路径保存文件
     * filePath    文件路径
     * format      图片格式
     * compressPNG 图片压缩率
     * bitmap      文件类型数据
     */
    public static String saveBitmap(String filePath, Bitmap.CompressFormat format, int compressPNG, android.graphics.Bitmap bitmap) {
        File file = null;
        FileOutputStream fileOuputStream = null;
        try {
            file = new File(filePath);
            // Missing parent folders are created first; any IOException gives null instead of a
            // path.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            fileOuputStream = new FileOutputStream(file);
            bitmap.compress(format, compressPNG, fileOuputStream);
            fileOuputStream.flush();
            fileOuputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }


    public static File waterFromAsset(Context context ) {
        // Copies the bundled testLicense asset into the app's external files folder under
        // ofdwater, overwriting it on every call; null on failure.
        File pathFile = new File(context.getExternalFilesDir(null), "/ofdwater/testLicense");
        InputStream licenseStream = null;
        try {
            if (!pathFile.exists()) {
                pathFile.getParentFile().mkdirs();
                pathFile.createNewFile();
            }
            licenseStream = context.getAssets().open("testLicense");
            copy(licenseStream, pathFile);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return pathFile;
    }

    public static void copy(InputStream source, File target) throws IOException {
        OutputStream out = null;
        try {
            // Copies in 4 KB chunks until read returns -1.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[4096];
            int nread;
            while ((nread = source.read(buffer)) != -1) {
                out.write(buffer, 0, nread);
            }
        } finally {
            // The nested finally closes the output even when closing the source throws; the
            // caller's input stream is always closed here.
            try {
                if (source != null) {
                    source.close();
                }
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    public static boolean isReadOnly(OFDView ofdView, OFDAnnotation ofdAnnotation, OnEraserAnnotationListener mOnEraserAnnotationListener) {
        boolean islock = false;
        Map<String, String> pars = ofdAnnotation.getParameters();
        // Checked first: read-only mode without click-all access locks every annotation, whatever
        // its own flags say.
        if (ofdView.isReadOnlyMode() && !ofdView.isEnabledClickAllUserAnnot()) {//设置只读，且不允许激活
            return true;
        }
        // A SignName annotation whose confirm parameter is "1" is locked, and the remaining
        // checks, including visibility, are skipped for it.
        if (ofdAnnotation.getSubtype().equals("SignName") && pars != null && "1".equals(pars.get(("confirm")))) {
            islock = true;
        } else {
            // With click-all access enabled, the readonly, locked, sw_readonly and ownership
            // checks below are all bypassed.
            if (!ofdView.isEnabledClickAllUserAnnot()) {
                if (ofdAnnotation.isReadOnly()) {//注解只读，不允许修改
                    return true;
                }
                if (pars != null) {
                    if ("true".equals(pars.get("locked"))) {
                        return true;
                    }
                    if ("true".equals(pars.get("sw_readonly"))) {
                        return true;
                    }
                }
                // Another user's annotation is locked unless an eraser listener is supplied; with
                // a listener, ownership no longer blocks it.
                if (!Utils.userIdDataTag(ofdAnnotation, ofdView) && mOnEraserAnnotationListener == null) {
                    return true;
                }
            }
            // Hidden annotations are locked in every branch that reaches this check. For example,
            // with click-all disabled and parameters {locked: "true"}, the result is true before
            // visibility is read.
            if (!ofdAnnotation.isVisible()) {
                return true;
            }
        }
        return islock;
    }

    public static boolean userIdDataTag(OFDAnnotation ofdAnnotation, OFDView ofdView) {
        Map<String,String> pars = ofdAnnotation.getParameters();
        return userIdDataTag(pars, ofdView);
    }

    public static boolean userIdDataTag(AnnotationModel annotationModel, OFDView ofdView) {
        Map<String,String> pars = annotationModel.getParameters();
        return userIdDataTag(pars, ofdView);
    }

    public static boolean userIdDataTag(Map<String,String> pars, OFDView ofdView) {
        // Admin mode matches every annotation regardless of its owner.
        if (ofdView.isAdminMode()) {
            return true;
        }
        String userIDSelf = ofdView.getUserID();
        String dataTagSelf = ofdView.getDataTag();
        if (pars != null) {
            // The userinfo keys written by setUserInfo take priority; the shorter userID and
            // dataTag keys are read only when those are empty.
            String userID =  pars.get("userinfo.userid");
            if (TextUtils.isEmpty(userID)) {
                userID = pars.get("userID");
            }
            String dataTag =  pars.get("userinfo.datatag");
            if (TextUtils.isEmpty(dataTag)) {
                dataTag = pars.get("dataTag");
            }
            Logger.d("userIdDataTag", "uid "+userIDSelf+" "+userID);
            // Both the user id and the data tag must match; equalString treats null and "" as
            // equal, so an annotation without ids matches a viewer without ids.
            if (!equalString(userID, userIDSelf)) {
                return false;
            }
            if (!equalString(dataTag, dataTagSelf)) {
                return false;
            }
        } else {
            // With no parameter map, only a viewer whose user id and data tag are both empty
            // counts as the owner.
            if (!(TextUtils.isEmpty(userIDSelf) && TextUtils.isEmpty(dataTagSelf))) {
                return false;
            }
        }
        return true;
    }

    public static boolean equalString(String s0, String s1) {
        // null and "" are treated as the same value; otherwise the match is exact and
        // case-sensitive: ("a","a") is true, ("","a") is false.
        if (TextUtils.isEmpty(s0) && TextUtils.isEmpty(s1)) {
            return true;
        } else if (!TextUtils.isEmpty(s0)) {
            if (s0.equals(s1)) {
                return true;
            }
        } else {
            if (!TextUtils.isEmpty(s1)) {
                if (s1.equals(s0)) {
                    return true;
                }
            }
        }
        return false;
    }

    //计算view的宽高
    public static void measureView(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = 0;
        //判断给定的view是否有设置宽度，如果有设置则做具体的运算
        if (p.width > 0) {
            childWidthSpec = View.MeasureSpec.makeMeasureSpec(p.width, View.MeasureSpec.EXACTLY);
        } else {
            childWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        int childHeightSpec = 0;
        //判断给定的view是否有设置高度，如果有设置则做具体运算
        if (p.height > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(p.height, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        //进行运算获取最后的view的大小
        v.measure(childWidthSpec, childHeightSpec);
    }


    /**
     * 计算批注坐标
     */
    public static void calcuNoteBoxAnnotation(AnnotationModel annotationModel) {

        OFDRectF boundary;
        float pointX;
        float pointY;

        //这两个变量是临时的坐标，在修改文本框的大小的时候才会用到
        if (annotationModel.isTempChange()) {
            boundary = annotationModel.getTemNoteBoundary();
            pointX = annotationModel.getTemPointX();
            pointY = annotationModel.getTemPointY();
        } else {
            boundary = annotationModel.getNoteBoundary();
            pointX = annotationModel.getPointX();
            pointY = annotationModel.getPointY();
        }

        //批注起始坐标，以文本框四边中点为起始点
        PointF leftPf = new PointF(boundary.left, boundary.centerY());
        PointF rightPf = new PointF(boundary.right, boundary.centerY());
        PointF topPf = new PointF(boundary.centerX(), boundary.top);
        PointF bottomPf = new PointF(boundary.centerX(), boundary.bottom);
        float[] lines = new float[4];
        lines[0] = (float) Math.hypot(pointX - leftPf.x, pointY - leftPf.y);
        lines[1] = (float) Math.hypot(pointX - rightPf.x, pointY - rightPf.y);
        lines[2] = (float) Math.hypot(pointX - topPf.x, pointY - topPf.y);
        lines[3] = (float) Math.hypot(pointX - bottomPf.x, pointY - bottomPf.y);
        float distance = 0f;
        int index = 0;
        // Picks the edge midpoint nearest the anchor point. The comparison is strict, so a tie
        // keeps the earlier edge in the order left, right, top, bottom.
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                distance = lines[i];
                index = 0;
            } else if (distance > lines[i]) {
                distance = lines[i];
                index = i;
            }
        }
        float x1;
        float y1;
        PointF noteBoxStart;

        //获取批注与注释框的连接坐标
        switch (index) {
            // The elbow lies halfway between the edge midpoint and the anchor along one axis, at
            // the edge's own y, or x for top and bottom. With the left midpoint at (100,50) and
            // the anchor at (20,80): x1 = 80 / 2 + 20 = 60 and y1 = 50.
            case 0:
                x1 = Math.abs(leftPf.x - pointX) / 2 + pointX;
                y1 = leftPf.y;
                noteBoxStart = leftPf;
                break;
            case 1:
                x1 = rightPf.x + Math.abs(pointX - rightPf.x) / 2;
                y1 = rightPf.y;
                noteBoxStart = rightPf;
                break;
            case 2:
                x1 = topPf.x;
                y1 = Math.abs(topPf.y - pointY) / 2 + pointY;
                noteBoxStart = topPf;
                break;
            default:
                x1 = bottomPf.x;
                y1 = bottomPf.y + Math.abs(pointY - bottomPf.y) / 2;
                noteBoxStart = bottomPf;
                break;
        }
        PointF noteBoxCenter = new PointF(x1, y1);
        // Half the frame width pads every joined point, so the stroked line and arrowhead stay
        // inside the stored boundary.
        float noteBoxPaddingLine = annotationModel.getFramewidth() / 2;

        //箭头长度
        float noteTriLentgh = 3f;
        //箭头长度与连线长度的比例
        float size = noteTriLentgh / (float) Math.hypot(pointX - noteBoxCenter.x, pointY - noteBoxCenter.y);
        float dx = pointX - (pointX - noteBoxCenter.x) * size;
        float dy = pointY - size * (pointY - noteBoxCenter.y);
        PointF p0 = new PointF(dx, dy);

        PointF endPoint = new PointF(pointX, pointY);
        // Rotating p0 by plus and minus 30 degrees about the anchor gives the two ends of the
        // arrowhead's barbs.
        PointF pf1 = calcNewPoint(p0, endPoint, Math.PI * (30f / 180));
        PointF pf2 = calcNewPoint(p0, endPoint, -Math.PI * (30f / 180));

        // union grows the copy so it covers the note box plus a padded square around each callout
        // point: edge start, elbow, anchor and both barbs.
        OFDRectF newBoundary = new OFDRectF(boundary);
        newBoundary.union(new RectF(noteBoxStart.x - noteBoxPaddingLine, noteBoxStart.y - noteBoxPaddingLine, noteBoxStart.x + noteBoxPaddingLine, noteBoxStart.y + noteBoxPaddingLine));
        newBoundary.union(new RectF(noteBoxCenter.x - noteBoxPaddingLine, noteBoxCenter.y - noteBoxPaddingLine, noteBoxCenter.x + noteBoxPaddingLine, noteBoxCenter.y + noteBoxPaddingLine));
        newBoundary.union(new RectF(pointX - noteBoxPaddingLine, pointY - noteBoxPaddingLine, pointX + noteBoxPaddingLine, pointY + noteBoxPaddingLine));
        newBoundary.union(new RectF(pf1.x - noteBoxPaddingLine, pf1.y - noteBoxPaddingLine, pf1.x + noteBoxPaddingLine, pf1.y + noteBoxPaddingLine));
        newBoundary.union(new RectF(pf2.x - noteBoxPaddingLine, pf2.y - noteBoxPaddingLine, pf2.x + noteBoxPaddingLine, pf2.y + noteBoxPaddingLine));

        // In temporary mode the barb points are not stored; only start, elbow and boundary are.
        if (annotationModel.isTempChange()) {
            annotationModel.setTempNoteBoxStart(noteBoxStart);
            annotationModel.setTempNoteBoxCenter(noteBoxCenter);
            annotationModel.setTemBoundary(newBoundary);
        } else {//填充批注箭头坐标
            annotationModel.setNoteBoxStart(noteBoxStart);
            annotationModel.setNoteBoxCenter(noteBoxCenter);
            annotationModel.setNoteTriPointf1(pf1);
            annotationModel.setNoteTriPointf2(pf2);
            annotationModel.setBoundary(newBoundary);
        }
    }

    /**
     * 指定点绕另一点旋转相应角度
     *
     * @param targetPoint   指定点
     * @param centerPoint   参考中心点
     * @param angle         旋转角度
     */
    public static PointF calcNewPoint(PointF targetPoint, PointF centerPoint, double angle) {
        float rx = (float) Math.cos(angle);
        float ry = (float) Math.sin(angle);
        //根据公式计算出旋转后的x,y的坐标
        float newWidth = (targetPoint.x - centerPoint.x) * rx - (targetPoint.y - centerPoint.y) * ry + centerPoint.x;
        float newHeight = (targetPoint.x - centerPoint.x) * ry + (targetPoint.y - centerPoint.y) * rx + centerPoint.y;
        return new PointF(newWidth, newHeight);
    }

    /**
     * 将RectF绕中心旋转一定角度，返回旋转后的外接矩形
     */
    public static OFDRectF getMinOFDRectRotate(OFDRectF rect, double angle) {
        Path path = new Path();
        RectF a = new RectF(rect.left, rect.top, rect.right, rect.bottom);
        path.addRect(a, Path.Direction.CCW);

        Matrix m = new Matrix();
        //设置绕点旋转
        m.setRotate((float)Math.toDegrees(angle), rect.centerX(), rect.centerY());
        path.transform(m);

        RectF mRectF = new RectF();
        //计算变化后的轮廓
        path.computeBounds(mRectF, true);
        return new OFDRectF(mRectF);
    }

    //获取字符串格式RGB颜色
    public static String getHexString(int color) {
        // Alpha is dropped and the three masked channels are recombined as 0xRRGGBB; %06x pads
        // with zeros in lowercase, so 0xFF00FF00 gives "#00ff00".
        int re = color & 0xff0000;
        int gr = color & 0x00ff00;
        int bl = color & 0x0000ff;
        return "#" + String.format("%06x", bl | (re | gr));
    }

    public static float floatValue(Object value, float def) {
        float pars = def;
        if (value == null) {
            return pars;
        }
        // Numbers convert directly; any other value is parsed from its trimmed text, so " 2.5 "
        // gives 2.5 and "abc" leaves def.
        if (value instanceof Number) {
            pars = ((Number) value).floatValue();
        } else {
            try {
                pars = Float.valueOf(String.valueOf(value).trim());
            } catch (Exception exception) {
            }
        }
        return pars;
    }


    /**
     * 往SD卡写入文件的方法
     *
     * @throws IOException
     */
    public static void write(String msg) throws IOException {
        //判断sd卡是否挂载，如果挂载就进行执行
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            //获取到sd卡的路径
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            //创建要保存文件的路径
            File file = new File(externalStorageDirectory, "data.txt");
            //实例化文件写入流对象
            FileWriter fileWriter = new FileWriter(file, true);
            //通过文件写入流对象，将获取到的数据写入到SD卡中
            fileWriter.write(msg);
            //关闭文件写入流
            fileWriter.close();
        }
    }

    /**
     * 读取SD卡中文件的方法
     *
     * @throws IOException
     */
    public static String getWriteData() throws IOException {
        // Reads data.txt in the storage root, the file that write appends to, one char at a time
        // in the default charset. The result is null when storage is not mounted, and
        // FileNotFoundException reaches the caller when the file is missing.
        String result = null;
        //判断sd卡是否挂载
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            File file = new File(externalStorageDirectory, "data.txt");
            //通过文件读取流读取文件中数据
            FileReader fileReader = new FileReader(file);
            try {
                //实例化一个StringBuffer
                StringBuffer stringBuffer = new StringBuffer();
                //定义一个int类型的数据用来接收循环条件。
                int result_temp;
                //当没有读取完时，继续读取
                while ((result_temp = fileReader.read()) != -1) {
                    //将读取到的字符追加到结果中
                    stringBuffer.append((char) result_temp);
                }
                result = stringBuffer.toString();
            } finally {
                fileReader.close();
            }
        }
        return result;
    }


    /**
     * 封装OFDTextLine＋OFDText数据
     */
    public static String wrapperOFDTextLineDataToString(AnnotationModel annotationModel) {
        // Concatenates the text of each non-null entry with no separator; a null list gives null
        // and an empty list gives "".
        List<OFDText> ofdTextList = annotationModel.getOfdTexts();
        if (ofdTextList == null) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();

        OFDText ofdText;
        for (int i = 0; i < ofdTextList.size(); i++) {
            ofdText = ofdTextList.get(i);
            if (ofdText != null) {
                stringBuffer.append(ofdText.getText());
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 计算两个点之间的距离
     */
    public static float getDistanceBetween2Points(PointF p1, PointF p2) {
        // Euclidean distance, the same value Math.hypot gives elsewhere in this class.
        float distance = (float) Math.sqrt(Math.pow((p1.y - p2.y), 2) + Math.pow(p1.x - p2.x, 2));
        return distance;
    }

    /**
     * 显示软键盘
     */
    public static void showSoftInput(Context context){
        final InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so when the keyboard is already shown this
        // call hides it.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 生成前端渲染插入标注
     */
    public static String getTextFragmentlist(AnnotationModel annotationModel) {
        // Returns "" when there is no model or no fragment; otherwise one self-closing fragment
        // element per fragment, wrapped in a fragmentlist element.
        if (annotationModel == null) {
            return "";
        }
        if (annotationModel.getFragments() == null || annotationModel.getFragments().size() == 0) {
            return "";
        }
        StringBuffer temp_StrBuffer = new StringBuffer();
        temp_StrBuffer.append("<fragmentlist>");
        for (int i = 0; i < annotationModel.getFragments().size(); i++) {
            TextFragment textFragment = annotationModel.getFragments().get(i);
            temp_StrBuffer.append(" <fragment");
            if (!TextUtils.isEmpty(textFragment.getOwner())) {
                temp_StrBuffer.append(" owner ="+ "\"" + textFragment.getOwner() + "\"");
            }
            // Only content is HTML-escaped; every other value is inserted as is. A null content
            // prints the literal text "null", since escapeAttr returns null.
            temp_StrBuffer.append(" content="+ "\"" + escapeAttr(textFragment.getContent()) + "\"");
            temp_StrBuffer.append(" fontSize="+ "\"" + String.valueOf(textFragment.getFontSize()) + "\"");
            temp_StrBuffer.append(" fontBold="+ "\"" + String.valueOf(textFragment.isFontBold()) + "\"");
            temp_StrBuffer.append(" blockIndex="+ "\"" + textFragment.getBlockIndex() + "\"");
            temp_StrBuffer.append(" fontUnderline="+ "\"" + String.valueOf(textFragment.isFontUnderline()) + "\"");
            temp_StrBuffer.append(" fontItalic="+ "\"" + String.valueOf(textFragment.isFontItalic()) + "\"");
            int fontColor = textFragment.getFontColor();
            int backgroundColor = textFragment.getBackgroundColor();
            int signFontColor = textFragment.getSignFontColor();
            // Colors are written as #AARRGGBB in lowercase hex, so opaque red 0xFFFF0000 becomes
            // "#ffff0000".
            String fontColorStr = String.format("#%02x%02x%02x%02x", Color.alpha(fontColor),Color.red(fontColor),Color.green(fontColor),Color.blue(fontColor));
            String backgroundColorStr = String.format("#%02x%02x%02x%02x", Color.alpha(backgroundColor),Color.red(backgroundColor),Color.green(backgroundColor),Color.blue(backgroundColor));
            String signFontColorStr = String.format("#%02x%02x%02x%02x", Color.alpha(signFontColor),Color.red(signFontColor),Color.green(signFontColor),Color.blue(signFontColor));
            temp_StrBuffer.append(" fontColor="+ "\"" + fontColorStr + "\"");
            temp_StrBuffer.append(" backgroundColor="+ "\"" + backgroundColorStr + "\"");
            temp_StrBuffer.append(" signFontSize="+ "\"" + textFragment.getSignFontSize() + "\"");
            temp_StrBuffer.append(" signType="+ "\"" + textFragment.getSignType() + "\"");
            temp_StrBuffer.append(" signName="+ "\"" + textFragment.getSignName() + "\"");
            temp_StrBuffer.append(" signTime="+ "\"" + textFragment.getSignTime() + "\"");
            temp_StrBuffer.append(" signResourceId="+ "\"" + textFragment.getSignResourceId() + "\"");
            temp_StrBuffer.append(" fontName="+ "\"" + textFragment.getFontName() + "\"");
            temp_StrBuffer.append(" signFontColor="+ "\"" + signFontColorStr + "\"");
            RectF rectDstF = textFragment.getSignImageBoundary();
            if (rectDstF != null) {
                // The signature image box is stored as left, top, width, height rather than as two
                // corners.
                String signImageBoundary = rectDstF.left + "," + rectDstF.top + "," + rectDstF.width() + "," + rectDstF.height();
                temp_StrBuffer.append(" signImageBoundary="+ "\"" + signImageBoundary + "\"");
            }
            temp_StrBuffer.append("/>");
        }
        temp_StrBuffer.append(" </fragmentlist>");
        return temp_StrBuffer.toString();
    }

    private static String escapeAttr(String s) {
        // htmlEncode escapes <, >, &, double and single quotes, so the value can sit inside a
        // quoted attribute.
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    ///注解顶点Vertices
    public static String getVertices(int penMode, OFDRectF boundary) {
        if (boundary == null) {
            return null;
        }
        StringBuffer temp_StrBuffer = new StringBuffer();
        // Line and arrow modes store the two end points as left top right bottom.
        if (penMode == OFDView.MODE_LINE || penMode == OFDView.MODE_ARROW) {
            temp_StrBuffer.append(boundary.left);
            temp_StrBuffer.append(" ");
            temp_StrBuffer.append(boundary.top);
            temp_StrBuffer.append(" ");
            temp_StrBuffer.append(boundary.right);
            temp_StrBuffer.append(" ");
            temp_StrBuffer.append(boundary.bottom);
        } else {
            // Other modes list the four corners clockwise from the top-left: (1,2,3,4) gives "1.0
            // 2.0 3.0 2.0 3.0 4.0 1.0 4.0", which deserializeVertices reads back.
            temp_StrBuffer.append(boundary.left);
            temp_StrBuffer.append(" ");
            temp_StrBuffer.append(boundary.top);
            temp_StrBuffer.append(" ");
            temp_StrBuffer.append(boundary.right);
            temp_StrBuffer.append(" ");
            temp_StrBuffer.append(boundary.top);
            temp_StrBuffer.append(" ");
            temp_StrBuffer.append(boundary.right);
            temp_StrBuffer.append(" ");
            temp_StrBuffer.append(boundary.bottom);
            temp_StrBuffer.append(" ");
            temp_StrBuffer.append(boundary.left);
            temp_StrBuffer.append(" ");
            temp_StrBuffer.append(boundary.bottom);
        }
        return temp_StrBuffer.toString();
    }

    public static String getNoteVertices(AnnotationModel model) {
        OFDRectF boundary;
        float pointX;
        float pointY;
        PointF tempNoteBoxCenter;
        PointF tempNoteBoxStart;
        if (model.isTempChange()) {
            boundary = model.getTemNoteBoundary();
            pointX = model.getTemPointX();
            pointY = model.getTemPointY();
            tempNoteBoxCenter = model.getTempNoteBoxCenter();
            tempNoteBoxStart = model.getTempNoteBoxStart();
        } else {
            boundary = model.getNoteBoundary();
            pointX = model.getPointX();
            pointY = model.getPointY();
            tempNoteBoxCenter = model.getNoteBoxCenter();
            tempNoteBoxStart = model.getNoteBoxStart();
        }
        // Gives null until calcuNoteBoxAnnotation has stored the elbow and start points for the
        // same mode.
        if (boundary == null || tempNoteBoxCenter == null || tempNoteBoxStart == null) {
            return null;
        }
        StringBuffer temp_StrBuffer = new StringBuffer();
        //箭头顶点
        temp_StrBuffer.append(pointX);
        temp_StrBuffer.append(" ");
        temp_StrBuffer.append(pointY);
        temp_StrBuffer.append(" ");
        //中心点
        temp_StrBuffer.append(tempNoteBoxCenter.x);
        temp_StrBuffer.append(" ");
        temp_StrBuffer.append(tempNoteBoxCenter.y);
        temp_StrBuffer.append(" ");
        //弯折点
        temp_StrBuffer.append(tempNoteBoxStart.x);
        temp_StrBuffer.append(" ");
        temp_StrBuffer.append(tempNoteBoxStart.y);
        temp_StrBuffer.append(" ");
        //批注框四角及各边中点
        temp_StrBuffer.append(boundary.left);
        temp_StrBuffer.append(" ");
        temp_StrBuffer.append(boundary.top);
        temp_StrBuffer.append(" ");
        temp_StrBuffer.append(boundary.centerX());
        temp_StrBuffer.append(" ");
        temp_StrBuffer.append(boundary.top);
        temp_StrBuffer.append(" ");
        temp_StrBuffer.append(boundary.right);
        temp_StrBuffer.append(" ");
        temp_StrBuffer.append(boundary.top);
        temp_StrBuffer.append(" ");
        temp_StrBuffer.append(boundary.right);
        temp_StrBuffer.append(" ");
        temp_StrBuffer.append(boundary.centerY());
        temp_StrBuffer.append(" ");
        temp_StrBuffer.append(boundary.right);
        temp_StrBuffer.append(" ");
        temp_StrBuffer.append(boundary.bottom);
        temp_StrBuffer.append(" ");
        temp_StrBuffer.append(boundary.centerX());
        temp_StrBuffer.append(" ");
        temp_StrBuffer.append(boundary.bottom);
        temp_StrBuffer.append(" ");
        temp_StrBuffer.append(boundary.left);
        temp_StrBuffer.append(" ");
        temp_StrBuffer.append(boundary.bottom);
        temp_StrBuffer.append(" ");
        temp_StrBuffer.append(boundary.left);
        temp_StrBuffer.append(" ");
        temp_StrBuffer.append(boundary.centerY());
        temp_StrBuffer.append(" ");
        return temp_StrBuffer.toString();
    }


    ///获取真正的注解位置
    public static OFDRectF getRealBoundary(OFDAnnotation annotation) {
        Map<String, String> pars = annotation.getParameters();
        String subType = annotation.getSubtype();
        // These subtypes, and annotations without parameters, keep their stored boundary.
        if (pars == null || "InsertLine".equalsIgnoreCase(subType) || "MovedIn".equalsIgnoreCase(subType) || "NoteBox".equalsIgnoreCase(subType)) {
            return annotation.getBoundary();
        }
        //修订插入顶点
        OFDRectF boundary = deserializeVertices(pars.get("Vertices"));
        // Without usable Vertices the sX, sY, eX, eY parameters are used; if any is empty the
        // stored boundary is returned. Malformed numbers throw NumberFormatException.
        if (boundary == null) {
            String sx = pars.get("sX");
            String sy = pars.get("sY");
            String ex = pars.get("eX");
            String ey = pars.get("eY");
            if (TextUtils.isEmpty(sx) || TextUtils.isEmpty(sy) || TextUtils.isEmpty(ex) || TextUtils.isEmpty(ey)) {
                return annotation.getBoundary();
            }
            float left = Float.valueOf(pars.get("sX"));
            float top = Float.valueOf(pars.get("sY"));
            float right = Float.valueOf(pars.get("eX"));
            float bottom = Float.valueOf(pars.get("eY"));
            boundary = new OFDRectF(left, top, right, bottom);
        }
        return boundary;
    }

    /***
     * 反序列化顶点
     */
    public static OFDRectF deserializeVertices(String Vertices) {
        OFDRectF boundary = null;
        if (TextUtils.isEmpty(Vertices)) {
            return null;
        }
        // Tokens are split on single spaces, so doubled spaces add empty tokens, change the count,
        // and make parsing fail.
        String temp_strArr[] = Vertices.split(" ");
        // The 8-token form is the corner list from getVertices; token 5 is the y of the
        // bottom-right corner. The 4-token form is the line form. Any other count gives null.
        if (temp_strArr.length == 8) {
            float left = Float.valueOf(temp_strArr[0]);
            float top = Float.valueOf(temp_strArr[1]);
            float right = Float.valueOf(temp_strArr[2]);
            float bottom = Float.valueOf(temp_strArr[5]);
            boundary = new OFDRectF(left, top, right, bottom);
        } else if (temp_strArr.length == 4) {
            float left = Float.valueOf(temp_strArr[0]);
            float top = Float.valueOf(temp_strArr[1]);
            float right = Float.valueOf(temp_strArr[2]);
            float bottom = Float.valueOf(temp_strArr[3]);
            boundary = new OFDRectF(left, top, right, bottom);
        }
        return boundary;
    }

    public static Paint getTriPaint(int lineColor, boolean isFill, float lineWidth) {
        Paint trianglePaint = new Paint();
        trianglePaint.setColor(lineColor);
        // DARKEN keeps the darker of source and destination per channel, so same-colored overlaps
        // at segment joints look like one fill; below API 28 MULTIPLY is used instead.
        if (isFill) {
            trianglePaint.setStyle(Paint.Style.FILL);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                trianglePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));//线短交接处
            } else {
                trianglePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));//线短交接处
            }
        } else {
            trianglePaint.setStyle(Paint.Style.STROKE);
        }
        trianglePaint.setAntiAlias(true);
        // Stroke width matters only for the STROKE style; FILL ignores it.
        trianglePaint.setStrokeWidth(lineWidth);
        return trianglePaint;
    }




    /***
     * 调整负宽度的OFDRectF
     * @param out
     */
    public static OFDRectF getOFDRect(OFDRectF out) {
        // Works on a copy and swaps any reversed edges: (10,5,2,8) gives (2,5,10,8).
        OFDRectF mOFDRectF = new OFDRectF(out.left, out.top,  out.right,  out.bottom);
        if (out.width()<0) {
            mOFDRectF.left = out.right;
            mOFDRectF.right = out.left;
        }
        if (out.height()<0) {
            mOFDRectF.top = out.bottom;
            mOFDRectF.bottom = out.top;
        }
        return mOFDRectF;
    }


    /**
     * Closed test comparing float edges with int edges; rectangles that only touch count as
     * intersecting.
     */
    public static boolean isIntersect(RectF out, Rect in) {
        if (out.left > in.right) {//右边
            return false;
        }
        if (out.right < in.left) {//左边
            return false;
        }
        if (out.top > in.bottom) {//下边
            return false;
        }
        if (out.bottom < in.top) {//上边
            return false;
        }
        return true;
    }

    /**
     * Same closed edge test for two OFDRectF values.
     */
    public static boolean isIntersect(OFDRectF out, OFDRectF in) {
        if (out.left > in.right) {//右边
            return false;
        }
        if (out.right < in.left) {//左边
            return false;
        }
        if (out.top > in.bottom) {//下边
            return false;
        }
        if (out.bottom < in.top) {//上边
            return false;
        }
        return true;
    }

    /**
     * Same closed edge test for two RectF values.
     */
    public static boolean isIntersect(RectF out, RectF in) {
        if (out.left > in.right) {//右边
            return false;
        }
        if (out.right < in.left) {//左边
            return false;
        }
        if (out.top > in.bottom) {//下边
            return false;
        }
        if (out.bottom < in.top) {//上边
            return false;
        }
        return true;
    }

    public static Bitmap horverImage(Bitmap original, boolean horizontal, boolean vertical) {
        int width = original.getWidth();
        int height = original.getHeight();

        // A scale of -1 mirrors about the origin; createBitmap shifts the transformed result back
        // into positive coordinates, so no translate is needed. With both flags false the matrix
        // stays identity and nothing is flipped.
        Matrix matrix = new Matrix();
        if (horizontal && vertical) {
            matrix.postScale(-1f, -1f);
        } else if (horizontal) {
            matrix.postScale(-1f, 1f);
        } else if (vertical) {
            matrix.postScale(1f, -1f);
        }
        return Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
    }


    /**
     * 判断文字内容是否相同
     * @param startString 起始字符串
     * @param endString   目标字符串
     */
    public static boolean isTextMatch(String startString, String endString){
        // An empty target never matches, even when startString is empty too; a null startString
        // against a non-empty target is false.
        if (TextUtils.isEmpty(endString)) {
            return false;
        }
        if(endString.equals(startString)){
            return true;
        }
        return false;
    }

    /**
     * 从assets读取图片
     */
    public static Bitmap getImageFromAssetsFile(Context context) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            // Decodes the same asset that waterFromAsset copies; null when it is missing or cannot
            // be decoded as an image.
            InputStream is = am.open("testLicense");
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }


    /**
     *  读取文件，从assets
     */
    public static String readTxtFromAssets(Context context, String fileName) {
        String content = "";
        try {
            InputStream is = context.getAssets().open(fileName);
            if(is != null){

                // Uses the default charset and appends "\n" after every line, the last one
                // included; a missing asset gives "" rather than null.
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line;

                while (( line = br.readLine()) != null) {
                    content += line + "\n";
                }
                is.close();
            }
        } catch (FileNotFoundException e) {
            Logger.d("TestFile", "The File doesn't not exist.");
        } catch (IOException e) {
            Logger.d("TestFile", e.getMessage());
        }
        return content;
    }


    /**
     * 输入旋转角度和指定的隔行和间距，获取水印Bitmap
     */
    public static Bitmap getMarkTextBitmap(Context context, int width, int height, String waterMarkStr, int color, float textSize, float textSpace, float rotate) {

        Bitmap result = null;
        Bitmap bitmap = null;
        // The text size is given in sp and the spacing in dp; both are converted to pixels before
        // drawing.
        float ts = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics());
        float space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSpace, context.getResources().getDisplayMetrics());

        //获取旋转后最大的显示范围
        int saveDis = (int) Math.sqrt(width * width + height * height);

        String mtext = waterMarkStr;

        Paint painter = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect bounds = new Rect();

        painter.setTextSize(ts);
        painter.getTextBounds(mtext, 0, mtext.length(), bounds);
        int textTagWidth = bounds.width();
        int textTagHeight = bounds.height();

        try {
            // ARGB_4444 uses 2 bytes per pixel; on OutOfMemoryError the partial bitmap is recycled
            // and null is returned.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas cans = new Canvas(bitmap);

            // 清空画布，使其透明化
            cans.drawColor(Color.TRANSPARENT);

            //画笔抗拒齿及拟抖动
            painter.setColor(color);
            painter.setDither(true);
            painter.setFilterBitmap(true);

            //画布旋转角度
            cans.rotate(rotate, width / 2F, height / 2F);
            cans.translate((width - saveDis) / 2F, (height - saveDis) / 2F);

            //平铺绘制水印文字，奇数行错开半个文字宽度
            for (int i = 0; i <= saveDis; i += (textTagWidth + space)) {
                for (int row = 0, j = 0; j <= saveDis; j += (space + textTagHeight), row++) {
                    // Odd rows are shifted by half the text width (int division), so text in
                    // adjacent rows is staggered.
                    if (row % 2 == 0) {
                        cans.drawText(mtext, i, j, painter);
                    } else {
                        cans.drawText(mtext, i + textTagWidth / 2, j, painter);
                    }
                }
            }
            cans.save();
            result = bitmap;
        } catch (OutOfMemoryError e) {
            if (bitmap != null && !bitmap.isRecycled()) {
                //回收
                bitmap.recycle();
            }
        }
        return result;
    }

    /**
     * 设置批注的用户信息
     */
    public static void setUserInfo(OFDView ofdView, OFDAnnotation annotation) {
        setUserInfo(ofdView.getUserName(), ofdView.getUserID(), ofdView.getDataTag(), annotation);
    }

    public static void setUserInfo(AnnotationModel annotationModel, OFDAnnotation annotation) {
        setUserInfo(annotationModel.getCreator(), annotationModel.getUserId(), annotationModel.getDataTag(), annotation);
    }

    /**
     * Stamps the creator, a local-time modification date in yyyy.MM.dd HH:mm:ss form, and the user
     * id and data tag under the userinfo keys that userIdDataTag reads first.
     */
    private static void setUserInfo(String creator, String userID, String dataTag, OFDAnnotation annotation) {
        if (annotation == null) {
            return;
        }
        annotation.setCreator(creator);
        annotation.setLastModDate((new SimpleDateFormat("yyyy.MM.dd HH:mm:ss")).format(new Date(System.currentTimeMillis())));
        HashMap<String, String> pars = annotation.getParameters();
        // A missing parameter map is replaced by a new one and set back on the annotation; null
        // ids are stored as null values.
        if (pars == null) {
            pars = new HashMap<>();
        }
        pars.put("userinfo.userid", userID);
        pars.put("userinfo.datatag", dataTag);
        annotation.setParameters(pars);
    }


    public static boolean isReviseMode(String AnnotationType) {
        // The match is exact and case-sensitive against seven subtype names, unlike the
        // case-insensitive checks in getRealBoundary.
        if (!TextUtils.isEmpty(AnnotationType) && (AnnotationType.equals("RectHighlight")
                || AnnotationType.equals("AddRevisions")
                || AnnotationType.equals("DelRevisions")
                || AnnotationType.equals("InsertLine")
                || AnnotationType.equals("Replace")
                || AnnotationType.equals("Movedout")
                || AnnotationType.equals("MovedIn")
        )) {
            return true;
        }
        return false;
    }


    /**
     * 将指定文字写入到指定文件中
     * @param data  文本内容
     * @param fileDir 指定存储目录
     * @param fileName 指定文件名
     */
    public static void writeStringToFile(String data, String fileDir, String fileName) {
        try {
            // Creates missing parent folders and overwrites any existing content in the default
            // charset; an IOException is only logged.
            File file = new File(fileDir, fileName);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write(data);
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备根目录
     */
    public static String getSDPath() {
        File sdDir = null;
        // Returns "" instead of a path when shared storage is not mounted.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        } else {
            return "";
        }
        return sdDir.toString();
    }

    /**
     * 通过系统默认和自定义字体配置文本样式
     *
     * @param bold      是否加粗
     * @param italic    是否斜体
     * @param fontName  字体路径（完整路径）
     */
    public static void setPaintTypeface(Paint paint, boolean bold, boolean italic, String fontName) {
        File file = null;
        if (!TextUtils.isEmpty(fontName)) {
            file = new File(fontName);
        }
        // A custom typeface is applied only when the font file exists; otherwise the paint keeps
        // its current typeface.
        if (file != null && file.exists()) {
            paint.setTypeface(FontStyleUtils.getTypeFace(fontName));
        }
        // Bold and italic are always set or cleared, so a reused paint does not keep the previous
        // style. Bold is synthesized by stroking, italic by a skew of -0.2, which leans glyphs to
        // the right.
        if (bold) {
            paint.setFakeBoldText(true);
        } else {
            paint.setFakeBoldText(false);
        }
        if (italic) {
            paint.setTextSkewX(-0.2f); // 设置字型的倾斜度
        } else {
            paint.setTextSkewX(0);
        }
    }

    /**
     * 获取Map的值
     */
    public static String getMapString(Map<String, String> pars, String name) {
        // A null map gives null; the typed getters below turn that into their own default.
        if (pars != null) {
            return pars.get(name);
        } else {
            return null;
        }
    }

    public static int getMapInt(Map<String, String> pars, String name) {
        String value = getMapString(pars, name);
        try {
            // parseInt throws for null and for decimals, so both give 0: "12.5" yields 0, "12"
            // yields 12.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static double getMapDouble(Map<String, String> pars, String name) {
        String value = getMapString(pars, name);
        try {
            // parseDouble throws for null and for malformed text, which gives 0 here.
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean getMapBoolean(Map<String, String> pars, String name) {
        String value = getMapString(pars, name);
        try {
            // parseBoolean never throws; only "true", in any letter case, yields true, and null or
            // any other text gives false.
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            return false;
        }
    }

    public static int getMapColor(Map<String, String> pars, String name) {
        String value = getMapString(pars, name);
        try {
            // Failure gives 0, which is fully transparent black.
            return Color.parseColor(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static float getMapFloat(Map<String, String> pars, String name) {
        String value = getMapString(pars, name);
        try {
            // A null value or malformed text gives 0.
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0;
        }
    }


    //获取渲染缓存路径
    public static String getRenderCachePath(String cacheDir, int page) {
        // Page 3 under "/c" gives "/c/3.png".
        return cacheDir + "/"+ page + ".png";
    }


    /**
     * 删除文件或者文件夹
     * @param path 文件路径
     */
    public static boolean delete(String path) {

        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        // Files go to deleteFile; anything else that exists is treated as a folder and removed
        // recursively.
        if (file.isFile()) {
            return deleteFile(path);
        } else {
            return deleteDirectory(path);
        }
    }


    /**
     * 删除单个文件
     * @param   sPath    被删除文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String sPath) {
        File file = new File(sPath);
        // 路径为文件且不为空则进行删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            }
        }
        return false;
    }


    /**
     * 删除目录（文件夹）以及目录下的文件
     * @param sPath 被删除目录的文件路径
     * @return  目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            // Appending the separator keeps trailing-separator paths and plain ones equivalent.
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Deletes depth-first and stops at the first failure, leaving the remaining entries and
        // the folder in place.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
            } else if (files[i].isDirectory()) { //删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
            }
            if (!flag)
                break;
        }
        if (!flag)
            return false;
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    public static RectF ofdRectToRectf(OFDRectF ofdRect){
        // A null input gives null.
        if (ofdRect == null) return null;
        return new RectF(ofdRect.left, ofdRect.top, ofdRect.right, ofdRect.bottom);
    }


    /**
     * 获取像素点个数
     */
    public static float getPoint(float docInfoWidthHeight, int imgViewWidthHeight,double physicalWidthHeight,double logno){
        //当前实际显示宽度
        float curShowWidthHeight = (float) (physicalWidthHeight / logno);
        return docInfoWidthHeight * imgViewWidthHeight / curShowWidthHeight;
    }

    public static float joiningTogether(int intValue, int decimals){
        // Treats decimals as hundredths added to intValue before the factor is applied: 2 and 50
        // give 2.5 * 1.524 = 3.81.
        return (float) (((float) (decimals / 100.0) + intValue) * 1.524);
    }
}
