/*
 * Maps the device performance tier that the metrics library reports for the application context to
 * a fixed string label.
 */
package com.sankuai.waimai.machpro;

public class DeviceLevelHelper {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-8910456642740635818L);
    }

    public static String getDeviceLevel() {
        com.meituan.metrics.util.DeviceLevelUtils.DeviceLevel level = com.meituan.metrics.util.DeviceLevelUtils.getDeviceLevel(com.meituan.android.singleton.AppContextHolder.getContext());
        if (level == com.meituan.metrics.util.DeviceLevelUtils.DeviceLevel.HIGH) {
            return "HIGH";
        } else if (level == com.meituan.metrics.util.DeviceLevelUtils.DeviceLevel.MIDDLE) {
            return "MIDDLE";
        } else if (level == com.meituan.metrics.util.DeviceLevelUtils.DeviceLevel.LOW) {
            return "LOW";
        } else {
            // Any other result, including null, falls through to this label, so callers always get
            // a non-null string.
            return "UN_KNOW";
        }
    }
}
