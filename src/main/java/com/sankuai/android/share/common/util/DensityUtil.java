/*
 * Converts dp sizes to pixels and turns views, local files or network images into bitmaps saved to
 * the device gallery. dp2px is the one conversion the two alias methods forward to. saveImage
 * decodes a stream into a bitmap and hands it to saveBitmap, which tries MediaStore first and
 * falls back to writeBitmap in app storage. Every failure path returns false or null rather than
 * throwing.
 */
package com.sankuai.android.share.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Size conversions and bitmap helpers of the share SDK. */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        if (context == null) {
            // Without a context there are no display metrics, so the dp value comes back unscaled
            // and truncated to int: 12.7 gives 12.
            return (int) dp;
        }
        // applyDimension multiplies by the display density and the cast truncates: 10dp at density
        // 2.75 gives 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Forwards to dp2px, so both names give identical results.
     */
    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** Draws the view (laid out or not) into a bitmap. */
    public static Bitmap getViewBitmap(View view) {
        if (view == null) {
            return null;
        }
        // A view that was never laid out has zero size; measuring with UNSPECIFIED lets it take
        // its wanted size, and layout at the origin applies that size so draw has bounds.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Still zero after measuring, as for an empty view; createBitmap throws on a zero
        // dimension, so null is returned instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 keeps transparency; the whole view, including its background, is drawn into
        // the new bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Saves the bitmap to the gallery (the app's pictures dir if the gallery refuses); false on failure. */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return false;
        }
        // The millisecond timestamp keeps names distinct between saves and serves as both the
        // title and the description of the gallery entry.
        String name = "share_" + System.currentTimeMillis() + ".png";
        try {
            // insertImage returns the new content URI as a string, or null when the gallery
            // refuses; either null or an exception leads to the file fallback.
            if (MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, name) != null) {
                return true;
            }
        } catch (Exception ignored) {
            // Falls back to the app's own pictures dir.
        }
        // getExternalFilesDir can return null when external storage is unavailable, in which case
        // the internal files dir is used.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return writeBitmap(bitmap, new File(dir == null ? context.getFilesDir() : dir, name));
    }

    /** Writes the bitmap as PNG to the file; false on failure. */
    static boolean writeBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        // Declared outside the try so finally can close it whether compress succeeds, returns
        // false or throws.
        OutputStream out = null;
        try {
            File parent = file.getParentFile();
            // The mkdirs result is not checked; if it fails, opening the stream throws and the
            // method returns false.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 does not change the output; compress
            // returns false if encoding fails.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Saves the image (local path or http url) to the gallery; false on failure. */
    public static boolean saveImage(Context context, String imageUrl) {
        if (context == null || imageUrl == null || imageUrl.isEmpty()) {
            return false;
        }
        InputStream in = null;
        try {
            // Only http and https are fetched over the network; anything else is read as a file
            // path.
            if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                in = new URL(imageUrl).openStream();
            } else {
                String path = imageUrl.startsWith("file://") ? Uri.parse(imageUrl).getPath() : imageUrl;
                in = new java.io.FileInputStream(path);
            }
            // decodeStream returns null for data that is not a decodable image, which is reported
            // as failure.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return false;
            }
            // The stream is closed in finally only after the save has finished.
            return saveBitmap(context, bitmap);
        } catch (Exception e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
