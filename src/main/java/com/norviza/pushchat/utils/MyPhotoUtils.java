package com.norviza.pushchat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photos of invoices and reimbursement attachments: read small, compress (JPEG, quality lowered
 * in steps of 5 from 90 until the picture fits its size), encode for upload, keep on disk.
 */
public class MyPhotoUtils {

    /** Reading a photo: its sides are halved until it fits this box. */
    private static final int MAX_WIDTH = 1080;
    private static final int MAX_HEIGHT = 1920;

    /** Invoice photos, as the invoice screens compress them: at most 30 KB. */
    public static Bitmap compressImage(Bitmap image) {
        return compressTo(image, 30);
    }

    /** Reimbursement attachment photos: at most 100 KB. */
    public static Bitmap compressImage1(Bitmap image) {
        return compressTo(image, 100);
    }

    /** Photos for invoice recognition, which needs legible print: at most 300 KB. */
    public static Bitmap compressImageNewFa(Bitmap image) {
        return compressTo(image, 300);
    }

    private static Bitmap compressTo(Bitmap image, int maxKb) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() / 1024 > maxKb && quality > 5) {
            quality -= 5;
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] jpeg = baos.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /** The photo at a path, read at a size that fits MAX_WIDTH x MAX_HEIGHT; null if unreadable. */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > MAX_WIDTH || options.outHeight / sampleSize > MAX_HEIGHT) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /** The picture as JPEG in Base64 with line breaks (the form the picture upload takes). */
    public static String bitmapToBase64(Bitmap bitmap) {
        return encode(bitmap, Base64.DEFAULT);
    }

    /**
     * The picture as JPEG in Base64 on one line, to be put inside a JSON string (recognition
     * requests are {"base64":"..."}).
     */
    public static String encodeFileToBase64Binary(Bitmap bitmap) {
        return encode(bitmap, Base64.NO_WRAP);
    }

    private static String encode(Bitmap bitmap, int flags) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), flags);
    }

    /**
     * Keeps a picture as a JPEG file in the app's cache ("photos" folder) and returns its path, or
     * "" when it cannot be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File dir = new File(context.getCacheDir(), "photos");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}
