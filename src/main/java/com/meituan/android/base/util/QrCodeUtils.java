/*
 * Turns a string into a barcode image. ZXing encodes the content into a bit matrix, using UTF-8, a
 * margin of 1 and the highest error-correction level. Each set bit of the matrix is then copied as
 * an opaque black pixel into a new ARGB bitmap.
 */
package com.meituan.android.base.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Hashtable;

public class QrCodeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(4897298613418450803L);
    }

    /**
     * Encodes content with ZXing into a black-on-transparent ARGB_8888 bitmap; returns null when
     * encoding throws WriterException instead of propagating it.
     */
    public static Bitmap createQrBitmap(String content, BarcodeFormat format, int width, int height) {
        Object[] objArr = {content, format, Integer.valueOf(width), Integer.valueOf(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method id, the call and its result go to
        // PatchProxy.accessDispatch and the body below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3816225)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3816225);
        }
        Hashtable hashtable = new Hashtable();
        hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hashtable.put(EncodeHintType.MARGIN, 1);
        // Level H is the highest QR error-correction level, so a partly damaged code can still be
        // read.
        hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        int[] bitmapPixels = null;
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = new MultiFormatWriter().encode(content, format, width, height, hashtable);
        } catch (WriterException e) {
        }
        // The WriterException is swallowed above, which leaves the matrix null.
        if (bitMatrix == null) {
            return null;
        }
        int matrixWidth = bitMatrix.getWidth();
        int matrixHeight = bitMatrix.getHeight();
        // A new int array is all zeros, and 0 in ARGB is fully transparent, so only the set bits
        // need to be written.
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            for (int x = 0; x < matrixWidth; x++) {
                if (bitMatrix.get(x, y)) {
                    // The index is row-major: in a 200-wide matrix, (x=3, y=2) lands at 2*200+3 =
                    // 403. The value -16777216 is 0xFF000000, which is opaque black.
                    pixels[(y * matrixWidth) + x] = -16777216;
                }
            }
        }
        bitmapPixels = pixels;
        // The size comes from the matrix, not from the requested width and height.
        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(bitmapPixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return bitmap;
    }
}
