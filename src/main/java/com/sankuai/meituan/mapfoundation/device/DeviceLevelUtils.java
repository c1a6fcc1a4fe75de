/*
 * Converts the device level reported by the metrics library into a plain integer: LOW gives 1,
 * MIDDLE 2 and HIGH 3.
 */
package com.sankuai.meituan.mapfoundation.device;

import android.content.Context;

public class DeviceLevelUtils {

    public static int getDeviceLevel(Context context) {
        // Starts as UN_KNOW so that a lookup that throws, like any level other than the three
        // handled, falls through to 0.
        com.meituan.metrics.util.DeviceLevelUtils.DeviceLevel deviceLevel = com.meituan.metrics.util.DeviceLevelUtils.DeviceLevel.UN_KNOW;

        try {
            deviceLevel = com.meituan.metrics.util.DeviceLevelUtils.getDeviceLevel(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (deviceLevel == com.meituan.metrics.util.DeviceLevelUtils.DeviceLevel.LOW) {
            return 1;
        } else if (deviceLevel == com.meituan.metrics.util.DeviceLevelUtils.DeviceLevel.MIDDLE) {
            return 2;
        } else if (deviceLevel == com.meituan.metrics.util.DeviceLevelUtils.DeviceLevel.HIGH) {
            return 3;
        }

        return 0;
    }
}
