/*
 * Image helpers for uploads: read a file's bytes, Base64-encode them, and produce a reduced,
 * upright JPEG copy. The resize makes two passes. First a power-of-two sample size is chosen from
 * the file's bounds; then a matrix finishes the exact scale and adds the EXIF rotation. The result
 * goes to the app cache, and every failure after the path check falls back to the original file.
 */
package com.garneno.transport.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import com.garneno.transport.TransportApp;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 上传前的图片处理：读文件字节、Base64 编码、压缩并按拍摄方向摆正。
 */
public class ImageUtil {

    /** 压缩后长边不超过这个像素数 */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality passed to Bitmap.compress, on its 0 to 100 scale.
     */
    private static final int JPEG_QUALITY = 80;

    /**
     * 文件的全部字节；路径为空或读失败时返回 null。
     */
    public static byte[] FileToByte(String path) {
        if (StringUtils.isBlank(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // Pre-sizes the buffer to the file length so a normal read needs no regrowth.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException ex) {
            Logger.e("jztcys", "FileToByte error: " + ex.getMessage());
            return null;
        }
    }

    /**
     * 文件内容的 Base64 文本（不换行），供 OCR 识别；读失败时返回 null。
     */
    public static String decodeBase64Img(String path) {
        byte[] bytes = FileToByte(path);
        if (bytes == null) {
            return null;
        }
        // NO_WRAP gives a single line with no inserted line breaks.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 把图片缩到长边不超过 MAX_SIDE、按 EXIF 方向转正后存成 jpg，放在应用缓存目录。
     * 路径为空时返回 null；不是图片或处理失败时返回原文件。
     */
    public static File corpImage(String path) {
        if (StringUtils.isBlank(path)) {
            return null;
        }
        File original = new File(path);
        if (!original.isFile()) {
            // A path that is not a regular file is still returned as a File, not null.
            return original;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: fills outWidth and outHeight without allocating pixels; a file that
        // is not an image leaves them non-positive.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return original;
        }
        int sampleSize = 1;
        // Doubles while half the long side still reaches MAX_SIDE. Example: 4000 px gives 2
        // (4000/2 = 2000, 4000/4 = 1000), so decoding yields about 2000 px. An image of 2000 px
        // stays at 1.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        // A fresh Options object is needed, because the old one still has inJustDecodeBounds set
        // and would decode no pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return original;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        if (longSide > MAX_SIDE) {
            // Finishes the exact size: a 2000 x 1500 decode scales by 0.64 to 1280 x 960. Anything
            // already at 1280 or less is not scaled.
            float scale = (float) MAX_SIDE / longSide;
            matrix.postScale(scale, scale);
        }
        int degree = readDegree(path);
        if (degree != 0) {
            matrix.postRotate(degree);
        }
        // An identity matrix means no scaling or rotation is needed, so the decoded bitmap is
        // saved as it is.
        if (!matrix.isIdentity()) {
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can hand back the same bitmap; recycling it then would destroy the
            // image that is still in use.
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }

        // External cache first, internal cache if external storage is unavailable.
        File dir = TransportApp.INSTANCE.getExternalCacheDir();
        if (dir == null) {
            dir = TransportApp.INSTANCE.getCacheDir();
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        // The name depends only on the source file's base name, so processing a file with the same
        // name again overwrites the earlier output.
        File outFile = new File(dir, "corp_" + name + ".jpg");
        try (OutputStream out = new FileOutputStream(outFile)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                return original;
            }
        } catch (IOException ex) {
            Logger.e("jztcys", "corpImage error: " + ex.getMessage());
            return original;
        } finally {
            // Runs on success and on both failure paths, so the bitmap is freed after any compress
            // attempt.
            bitmap.recycle();
        }
        return outFile;
    }

    /**
     * EXIF 记录的拍摄方向，读不到时为 0。
     */
    private static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Flipped and transposed orientations also map to 0 and are not corrected.
                    return 0;
            }
        } catch (IOException ex) {
            return 0;
        }
    }
}
