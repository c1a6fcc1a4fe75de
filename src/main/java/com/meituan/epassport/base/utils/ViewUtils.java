/*
 * Small view helpers: converting dp to pixels, decoding a drawable resource at reduced size,
 * finding the FragmentActivity that hosts a view, reading text null-safely and applying
 * backgrounds, including the one chosen by the shared ThemeHolder config.
 */
package com.meituan.epassport.base.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.meituan.epassport.base.theme.ThemeHolder;

public class ViewUtils {

    /**
     * 类型转换
     */
    public static int dpToPx(Context context, float dp) {
        // Math.round gives the nearest whole pixel, e.g. 10dp at density 1.5 is 15.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static Bitmap decodeSampledBitmap(@NonNull Context context, final int maxEdge, @DrawableRes final int drawableRes) {
        // -1 means no drawable, so null is returned without decoding.
        if (drawableRes == -1) {
            return null;
        }

        Bitmap bitmap;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixel memory.
        options.inJustDecodeBounds = true;
        //获取图片长宽
        BitmapFactory.decodeResource(context.getResources(), drawableRes, options);
        //初始采样率为1
        int sampleSize = 1;
        // For a 1000x600 image and maxEdge 300, the long edge gives 1000 / 300 = 3 by integer
        // division; an image already within maxEdge keeps sampleSize 1.
        if (Math.max(options.outWidth, options.outHeight) > maxEdge) {
            // 长边超过 maxEdge 时按比例降低采样
            sampleSize = Math.max(options.outWidth, options.outHeight) / maxEdge;
        }
        options.inSampleSize = sampleSize;
        // The second pass decodes the pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes, options);
        return bitmap;
    }

    public static FragmentActivity getFragmentActivity(View view) {
        Context context = view.getContext();
        // A view's context may be wrapped, so the chain of base contexts is walked until a
        // FragmentActivity is found; reaching a context that is not a wrapper ends the search with
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static String getTextString(TextView tv) {
        // A null TextView gives an empty string.
        return tv != null ? tv.getText().toString() : "";
    }


    public static void setBackground(View v, Drawable drawable) {
        v.setBackground(drawable);
    }

    public static void setThemeBackground(View v) {
        // The background comes from the shared ThemeHolder config as it stands at call time.
        v.setBackgroundResource(ThemeHolder.config.getBackgroundResId());
    }
}
