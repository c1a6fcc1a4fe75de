package com.meituan.ssologin.utils;

import android.content.Context;

public class DensityUtils2 {

    /**
     * dip转pix
     *
     * @param context 上下文
     * @param dipValue dip值
     * @return 像素值
     */
    public static int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;//获取屏幕密度
        return (int) (dipValue * scale + 0.5f);

    }

}
