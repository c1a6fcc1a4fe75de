/*
 * Decodes icons given as data URLs or as file paths, and blurs bitmaps. blur shrinks the image to
 * a quarter of its size, runs a horizontal box pass and then a vertical one over the packed ARGB
 * pixels, and scales the result back up. Working at the smaller size cuts the cost of the passes
 * and also widens the visible blur.
 */
package com.meituan.msi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

/** Bitmap helpers: icons from data URLs or files, and blur. */
public class ImageUtils {
    /** A "data:image/...;base64," URL or a local file path; null when it cannot be decoded. */
    public static Bitmap decodeIcon(String icon) {
        if (TextUtils.isEmpty(icon)) {
            return null;
        }
        try {
            // Everything after the first comma is taken as the base64 payload; the media type
            // before it is not checked.
            int comma = icon.indexOf(',');
            if (icon.startsWith("data:") && comma > 0) {
                byte[] bytes = Base64.decode(icon.substring(comma + 1), Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
            String path = icon.startsWith("file://") ? icon.substring("file://".length()) : icon;
            return BitmapFactory.decodeFile(path);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A blurred copy: box blur of the given radius (pixels) on a quarter-size copy, scaled back. */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        // Each side is divided by 4 but kept at least 1, so 1080x1920 becomes 270x480 and a 3x3
        // source becomes 1x1.
        int w = Math.max(1, source.getWidth() / 4);
        int h = Math.max(1, source.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // A radius below 1 is raised to 1, so every pass averages at least three pixels away from
        // the edges.
        int r = Math.max(1, radius);
        int[] tmp = new int[w * h];
        // The two passes together give a (2r+1) square box average; tmp holds the horizontal
        // result, and the vertical pass writes back into pixels.
        boxPass(pixels, tmp, w, h, r, true);
        boxPass(tmp, pixels, w, h, r, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        // Filtered upscaling back to the source size smooths the blocky quarter-size result.
        return Bitmap.createScaledBitmap(out, source.getWidth(), source.getHeight(), true);
    }

    private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                long a = 0, rr = 0, g = 0, b = 0;
                int n = 0;
                // The window is clipped at the edges, and n counts only the pixels actually
                // summed, so with r=2 the pixel at i=0 averages three pixels, not five.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha as 0..255; a signed shift would make an
                    // opaque pixel negative.
                    a += p >>> 24;
                    rr += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                // Each channel average is at most 255, so the shifted channels never overlap when
                // they are combined back into ARGB.
                int v = (int) ((a / n) << 24 | (rr / n) << 16 | (g / n) << 8 | (b / n));
                if (horizontal) {
                    out[line * w + i] = v;
                } else {
                    out[i * w + line] = v;
                }
            }
        }
    }
}
