/*
 * Static tracking helpers: one disables automatic PVPD statistics for the page key generated from
 * a given object, and the other returns a fixed log tag.
 */
package com.meituan.android.mrn.module.utils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;

public class MrnTrackUtils {

    public static void disableAutoPvPd(Object object) {
        Statistics.disableAutoPVPD(AppUtil.generatePageInfoKey(object));
    }

    public static String getTrackTag() {
        return "MRN.lxTrack";
    }
}
