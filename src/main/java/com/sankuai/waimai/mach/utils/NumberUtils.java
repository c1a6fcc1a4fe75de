/*
 * Converts strings to float or int, returning 0 for null, empty or unparseable text, and draws
 * random hits against a probability.
 */
package com.sankuai.waimai.mach.utils;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;

import java.util.Random;

public class NumberUtils {
    static {
        PaladinFacade.recordId(-488677577492216657L);
    }

    /**
     * 安全地将String转成float
     */
    public static float parseFloatSafe(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            // A genuine "0" and a failed parse both yield 0, so callers cannot tell them apart.
            return Float.parseFloat(text);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 安全地将String转成int
     */
    public static int parseIntSafe(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 随机数判断是否命中目标
     * @param numberRange 取值区间为0.0 - 1.0
     */
    public static boolean isRandomHit(float numberRange) {
        Random random = new Random();
        int scale = 1000000;
        // Draws a uniform int in 0..999999 and hits when it is below numberRange times one
        // million. For example, 0.25 hits on draws below 250000, about a quarter of calls; 0 never
        // hits and 1 always hits.
        return random.nextInt(scale) < numberRange * scale;
    }
}
