/*
 * Renders text as a QR code bitmap with ZXing and can paint a scaled logo over its centre.
 * createQRCode encodes the string into a BitMatrix of the requested size and copies it into an
 * ARGB pixel array. When a logo is given, it passes the result to addLogo, which returns a new
 * bitmap with the logo drawn at a fifth of the code's width.
 */
package com.norviza.pushchat.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class EncodingUtils {

    /**
     * @param str
     * 二维码内容
     * @param QR_WIDTH
     * 宽度
     * @param QR_HEIGHT
     * 高度
     * @param bitmap
     * logo
     */
    public static Bitmap createQRCode(String str, int QR_WIDTH, int QR_HEIGHT, Bitmap bitmap) {
        try {
            // 内容为空时不生成
            if (str == null || "".equals(str))
                return null;
            // 二维码参数配置
            Map<EncodeHintType, Object> hst = new HashMap<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 字符集
            // Level H is ZXing's highest error-correction level; it recovers the largest share of
            // obscured modules.
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 容错率设置为H
            // A margin of 0 adds no extra quiet-zone modules around the code.
            hst.put(EncodeHintType.MARGIN, 0);
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix qrMatrix = writer.encode(
                    str, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);

            // 二维码生成算法
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // Copies row by row: pixel (x, y) goes to index y * width + x, e.g. (3, 2) in a
            // 200-wide code is index 403. Set modules become opaque black and the rest opaque
            // white.
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (qrMatrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000; // 十六进制，代表黑色
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }

            // 生成二维码
            Bitmap mBitmap = Bitmap.createBitmap(
                    QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            mBitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            if (bitmap == null) {
                return mBitmap;
            }
            // 在二维码中间添加Logo图案
            return addLogo(mBitmap, bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param qrBitmap
     *          二维码图片
     * @param logoBitmap
     *          logo图片
     * @return  合成图
     */
    private static Bitmap addLogo(Bitmap qrBitmap, Bitmap logoBitmap) {
        if (qrBitmap == null) {
            return null;
        }
        if (logoBitmap == null) {
            return qrBitmap;
        }
        // 二维码的宽高
        int QRCODE_SIZE = qrBitmap.getWidth();
        int QRCODE_HEIGHT = qrBitmap.getHeight();
        // logo的宽高
        int QR_LOGO_SIZE = logoBitmap.getWidth();
        int QR_LOGO_HEIGHT = logoBitmap.getHeight();
        // logo缩放为二维码宽度的1/5
        float ratio = QRCODE_SIZE * 1.0f / 5 / QR_LOGO_SIZE;
        // A zero-sized code gives null; a zero-sized logo returns the code unchanged.
        if (QRCODE_SIZE != 0 && QRCODE_HEIGHT != 0) {
            if (QR_LOGO_SIZE != 0 && QR_LOGO_HEIGHT != 0) {
                Bitmap bitmap = Bitmap.createBitmap(QRCODE_SIZE,
                        QRCODE_HEIGHT, Bitmap.Config.ARGB_8888);
                try {
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawBitmap(qrBitmap, 0, 0, null);
                    // Scaling about the centre (250, 250) maps the logo's unscaled left edge at
                    // 150 to 250 + (150 - 250) * 0.5 = 200. The 200 px logo therefore lands 100 px
                    // wide, spanning 200–300 and centred. One ratio scales both axes, so the logo
                    // keeps its aspect ratio.
                    canvas.scale(ratio, ratio, QRCODE_SIZE / 2, QRCODE_HEIGHT / 2);
                    canvas.drawBitmap(logoBitmap,
                            (QRCODE_SIZE - QR_LOGO_SIZE) / 2,
                            (QRCODE_HEIGHT - QR_LOGO_HEIGHT) / 2, null);
                    canvas.save();
                    canvas.restore();
                } catch (Exception e) {
                    bitmap = null;
                    e.getStackTrace();
                }
                return bitmap;
            }
            return qrBitmap;
        }
        return null;
    }
}
