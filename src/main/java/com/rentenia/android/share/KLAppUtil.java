/*
 * Static helpers for the share code: a permission check through a privacy permission guard, view
 * screenshots, JPEG size reduction, emptiness checks and screen size lookup. captureView draws a
 * view into a bitmap and crops away the rows above the window's visible frame, using the screen
 * width and height from getScreenWidth and getScreenHeight. It then hands the crop to
 * compressBitmap, which re-encodes it as JPEG until it fits a size target and decodes it back. The
 * methods keep no shared state and can be called in any order.
 */
package com.rentenia.android.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;

import com.rentenia.android.logger.KLLogger;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;

public class KLAppUtil {

    /**
     * 授权检查
     *
     * @param context 一般为activity的上下文
     * @param name    权限名，如相机权限Manifest.permission.CAMERA
     * @return true表示有相关权限false表示没有权限
     */
    public static boolean hasPermission(Context context, String bussinessTag, String name) {
        IPermissionGuard guard = Privacy.createPermissionGuard();
        // A missing guard counts as no permission; otherwise only a check result equal to 2 is
        // treated as granted.
        return guard != null && guard.checkPermission(context, name, bussinessTag) == 2;
    }

    /**
     * 图片处理，先将bitmap按质量压缩为JPEG，再解码回图片
     *
     * @param bitmap 需要压缩的图片
     * @return 压缩后，再转换回来的图片
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream baos = null;
            try {
                // Quality starts at 100, the top of the 0 to 100 range that Bitmap.compress
                // accepts.
                int individual = 100;
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, individual, baos); // 质量压缩
                // Lowers quality in steps of 10 until the JPEG is at most 120 KB, for example 100,
                // 90, 80 and so on; once quality has reached 0 the loop stops, even if the output
                // stays larger.
                while (baos.size() > 120 * 1024 && individual > 0) { // 大于120k
                    // compress appends to the stream, so without this reset each size check would
                    // also count the bytes of every earlier attempt.
                    baos.reset(); // 重置baos即清空baos
                    individual -= 10;
                    // Steps of 10 from 100 land exactly on 0, so this clamp only matters if the
                    // start value or the step changes; it keeps quality inside compress's valid
                    // range.
                    if (individual <= 0) {
                        individual = 0;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, individual, baos);
                }

                // Returns a new bitmap decoded from the final JPEG bytes; the input bitmap is left
                // as it is.
                return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError during encoding or decoding is logged, and the method then
                // falls through to return null.
                KLLogger.getInstance().error(e, "KLAppUtil convertViewToBitmap OutOfMemoryError");
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        KLLogger.getInstance().error(e, "KLAppUtil convertViewToBitmap IOException error");
                    }
                }
            }
        }
        return null;
    }

    /**
     * 截屏，（若需要适配横屏模式，可在两处传入固定的宽高）
     *
     * @param activity 截屏的activity
     * @param view     截屏的view
     * @return 截屏并压缩后的图片，失败返回null
     */
    public static Bitmap captureView(@NonNull Activity activity, @NonNull View view) {
        try {
            // The view must already be laid out, because createBitmap throws on a zero width or
            // height; the catch below turns that into a null result. RGB_565 has no alpha channel,
            // so transparent areas lose their transparency.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            view.draw(new Canvas(bitmap));

            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // frame.top is where the window's visible area starts, so the rows above it are cut
            // off. For example, with top 72 on a 1080 x 2340 screen, the crop is 1080 x 2268,
            // starting at row 72.
            int top = frame.top;

            // If the crop rectangle goes past the captured bitmap, createBitmap throws, and the
            // method returns null through the catch.
            bitmap = Bitmap.createBitmap(bitmap, 0, top,
                    getScreenWidth(activity), getScreenHeight(activity) - top);
            return compressBitmap(bitmap);
        } catch (Exception e) {
            KLLogger.getInstance().error(e, "KLAppUtil convertViewToBitmap error");
            return null;
        }
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isArrayEmpty(Object[] array) {
        // Because array lengths are never negative, this test is the same as length == 0.
        return array == null || array.length <= 0;
    }

    public static int getScreenHeight(@NonNull Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(@NonNull Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }
}
