package com.meituan.android.bizpaysdk.utils;

import android.content.Context;
import android.support.annotation.RestrictTo;

import com.meituan.android.common.statistics.utils.LXAppUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class MonitorHelper {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-6235078993306233965L);
    }

    /**
     * The current network type ("wifi", "4g", "none"...) that the metrics reporters tag their events with.
     */
    public static String getMonitorId(Context context) {
        return LXAppUtils.getNetWorkType(context);
    }
}
