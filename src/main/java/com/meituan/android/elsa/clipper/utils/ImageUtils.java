/*
 * Encodes bitmaps to Base64 JPEG text, writes them to files, and scales them to fit a box; it
 * never recycles the bitmaps it is given.
 */
package com.meituan.android.elsa.clipper.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片编码、缩放和保存
 */
public class ImageUtils {

    /** JPEG压缩后Base64编码；bitmap为空时返回null */
    public static String encode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG drops alpha and the quality is fixed at 90; NO_WRAP keeps the Base64 on one line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String encodeBitmap(Bitmap bitmap) {
        return encode(bitmap);
    }

    public static void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is 100 and PNG ignores it. A parent folder that could not be made surfaces
            // as an exception from the stream.
            bitmap.compress(format, 100, out);
        }
    }

    /** 等比缩放到maxWidth x maxHeight以内 */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // The smaller ratio keeps both sides inside the box: 2000x1000 into 500x500 gives 0.25, so
        // 500x250. Ratios above 1 enlarge, and each side is at least 1.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
