/*
 * Decodes codes with zxing from two sources: a picture file, which is scaled down on load and
 * decoded on a new worker thread, and a camera preview frame, decoded synchronously inside a
 * fractional scan rectangle. Both paths build a DecodeResult with status 0 and the decoded image
 * size, and both turn any failure, including zxing finding no code, into null.
 */
package com.meituan.android.edfu.mbar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/** Decodes a code (QR, bar code...) from an image file with zxing on a worker thread; the callback gets null when none is found. */
public class ImageDecodeUtils {
    /**
     * Longest side allowed after sampling, in pixels.
     */
    private static final int MAX_SIDE = 2048;

    public interface DecodeCallback {
        void onDecodeResult(DecodeResult decodeResult);
    }

    public static void decodeImage(final String imagePath, final DecodeCallback callback, Context context) {
        // A new thread is made for each call; the callback runs on that worker thread, not the
        // caller's, and gets null for any failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DecodeResult result = decode(imagePath);
                if (callback != null) {
                    callback.onDecodeResult(result);
                }
            }
        }, "mbar-image-decode").start();
    }

    private static DecodeResult decode(String imagePath) {
        if (imagePath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, not the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sample = 1;
        // The sample doubles until both sides fit. Example: for 5000x3000, sample 2 still leaves
        // 2500 too wide, so it becomes 4 and the bitmap loads at about 1250x750.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Copied to ARGB ints for RGBLuminanceSource, so the bitmap can be recycled at once.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes zxing search more thoroughly at the cost of time.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result r = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            DecodeResult result = new DecodeResult(r.getText(), r.getBarcodeFormat().name(), 0);
            // The reported size is the sampled bitmap's, not the file's; with sample 4 above, it
            // is 1250x750.
            result.imageWidth = width;
            result.imageHeight = height;
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /** Decodes one NV21 preview frame inside scanRect (fractions of the frame); null when it holds no code. */
    public static DecodeResult decodeFrame(MultiFormatReader reader, RectF scanRect, byte[] data, int width, int height) {
        // Fractions become pixels. Example: a 1280x720 frame with rect (0.25, 0.25, 0.75, 0.75)
        // gives left 320, top 180, w min(960, 640) = 640 and h min(540, 360) = 360.
        int left = (int) (scanRect.left * width);
        int top = (int) (scanRect.top * height);
        // Clamped so the crop never runs past the right or bottom edge and is at least 1 pixel.
        int w = Math.max(1, Math.min(width - left, (int) (scanRect.width() * width)));
        int h = Math.max(1, Math.min(height - top, (int) (scanRect.height() * height)));
        try {
            // PlanarYUVLuminanceSource reads only the luminance plane at the front of the NV21
            // data; decodeWithState keeps whatever hints the reader was set up with.
            Result res = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false))));
            DecodeResult result = new DecodeResult(res.getText(), res.getBarcodeFormat().name(), 0);
            // This is the size of the full frame, not of the cropped area.
            result.imageWidth = width;
            result.imageHeight = height;
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            // Reset in finally so state from this frame, whether or not a code was found, does not
            // carry into the next.
            reader.reset();
        }
    }
}
