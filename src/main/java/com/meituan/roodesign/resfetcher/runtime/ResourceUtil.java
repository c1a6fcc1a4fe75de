/*
 * Chooses which density variant of a named resource to use, and rescales pixel sizes between
 * densities. selectEntry snaps the device dpi to a bucket with nearestDensity and then scans that
 * name's candidate list. scaleDensity converts an entry's stored size to the device dpi.
 */
package com.meituan.roodesign.resfetcher.runtime;

import android.content.Context;

import com.meituan.roodesign.resfetcher.plugin.ResourceEntry;

import java.util.List;
import java.util.Map;

/**
 * 资源工具类
 * <p>
 * 资源查找策略：优先返回与当前手机密度相同的资源，否则取比当前密度大且最接近的资源，
 * 再否则取比当前密度小且最接近的资源。
 * </p>
 */
public class ResourceUtil {
    public final static int[] densityBuckets = new int[]{120, 160, 240, 320, 480, 640};

    /**
     * 向下取最近的密度档位，小于最小档位时返回最大档位
     *
     * @param sourceDensity 传入的密度预估值，一般为dpi
     * @return 取到的密度档位
     */
    public static int nearestDensity(int sourceDensity) {
        // Scans buckets from largest to smallest and returns the first one not above the input.
        // For example, 400 gives 320 and 700 gives 640, while anything below 120 falls through to
        // 640.
        for (int i = densityBuckets.length - 1; i >= 0; i--)
            if (sourceDensity - densityBuckets[i] >= 0)
                return densityBuckets[i];
        return densityBuckets[densityBuckets.length - 1];
    }


    /**
     * 挑选最适合当前手机的资源
     * 选择策略参考{@link ResourceUtil}注释
     *
     * @param context 上下文
     * @param map 各个维度的资源映射组
     * @param drawable 需要的资源名
     * @return 资源映射实体，如果找不到返回null
     */
    @SuppressWarnings("WeakerAccess")
    public static ResourceEntry selectEntry(Context context, Map<String, List<ResourceEntry>> map, String drawable) {
        ResourceEntry densityBest = null;
        ResourceEntry scaleUpBest = null;
        ResourceEntry scaleDownBest = null;

        int targetDensity = nearestDensity(context.getResources().getDisplayMetrics().densityDpi);
        if (map.containsKey(drawable)) {
            for (ResourceEntry entry : map.get(drawable)) {
                // An exact match ends the scan. Otherwise the smallest density above the target
                // and the largest density below it are tracked separately.
                if (targetDensity == entry.getDensity()) {
                    densityBest = entry;
                    break;
                } else {
                    if (targetDensity < entry.getDensity() && (scaleUpBest == null || scaleUpBest.getDensity() > entry.getDensity())) {
                        scaleUpBest = entry;
                    }
                    if (targetDensity > entry.getDensity() && (scaleDownBest == null || scaleDownBest.getDensity() < entry.getDensity())) {
                        scaleDownBest = entry;
                    }
                }
            }
            // Larger densities are preferred over smaller ones, so the image gets shrunk rather
            // than enlarged. The result is null when the name is absent or its list is empty.
            if (densityBest == null) densityBest = scaleUpBest;
            if (densityBest == null) densityBest = scaleDownBest;
        }
        return densityBest;
    }

    /**
     * 根据当前设备密度情况缩放size
     *
     * @param context 上下文
     * @param size 资源原始尺寸
     * @param srcDensity 资源密度
     * @return 缩放后的size
     */
    @SuppressWarnings("WeakerAccess")
    public static int scaleDensity(Context context, int size, int srcDensity) {
        if (srcDensity <= 0 || size < 0) {
            return 0;
        }
        // The 0.5 rounds to nearest: size 90 at srcDensity 480 on a 320 dpi screen gives 60 + 0.5
        // = 60.5, which truncates to 60.
        return (int) (size * ((float) context.getResources().getDisplayMetrics().densityDpi / srcDensity) + 0.5f);
    }
}
