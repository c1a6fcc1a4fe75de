/*
 * Reads screen metrics from an Activity or Context so views can be sized in pixels.
 */
package com.meituan.epassport.base.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Activity activity) {
        // A null activity yields width 0, so callers must treat 0 as unknown.
        if (activity != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        }
        return 0;
    }

    /**
     * 类型转换
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 3dp at density
        // 2.75 is 8.25, which becomes 8.75 and then 8.
        return (int) (dp * scale + 0.5f);
    }
}
