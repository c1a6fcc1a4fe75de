/*
 * Renders a text string as a square-module QR code bitmap using the ZXing encoder with UTF-8 text,
 * no margin and the highest error-correction level. Each set matrix module becomes an opaque black
 * pixel, and every other pixel stays fully transparent. Empty content or any encoding failure
 * yields null rather than a bitmap.
 */
package com.rentenia.android.share;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.rentenia.android.logger.KLLogger;

import java.util.Hashtable;

public class QRCodeManager {

    public static Bitmap generateQRCodeBitmap(@NonNull String content, int widthHeight, int widthHeight2) {
        // 内容为空时不生成
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "UTF-8"); // 设置字符编码
            hst.put(EncodeHintType.MARGIN, 0); // 设置白框

            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 设置纠错等级
            // widthHeight and widthHeight2 are passed to ZXing as the requested width and height.
            BitMatrix bitMatrix = new MultiFormatWriter().encode(content,
                    BarcodeFormat.QR_CODE, widthHeight, widthHeight2, hst);
            if (bitMatrix == null) {
                return null;
            }
            // Sizes come from the matrix itself, not from the requested arguments.
            int width = bitMatrix.getWidth(); // 读取矩阵的宽和高
            int height = bitMatrix.getHeight();
            // A 200 by 200 matrix needs 40000 ints, one per pixel, stored row by row.
            int[] pixels = new int[width * height];
            // 从行开始迭代图片像素点
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {

                    if (bitMatrix.get(x, y)) {
                        // Unset modules keep the array's default 0, which is fully transparent in
                        // ARGB.
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        } catch (Exception e) {
            // Any encoder or bitmap exception is logged and turned into a null return.
            KLLogger.getInstance().error(e, "QRCodeManager generateQRCodeBitmap error");
            return null;
        }
        return bitmap;

    }
}
