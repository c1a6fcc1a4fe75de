package com.meituan.android.mrn.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DateUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isSameDay(long time1, long time2) {
        if (PatchProxy.isSupport(new Object[]{time1, time2}, null, changeQuickRedirect, 821163)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{time1, time2}, null, changeQuickRedirect, 821163);
        }

        return time1/86400000 ==time2/86400000;
    }

    public static boolean isToday(long time){
        if (PatchProxy.isSupport(new Object[]{time}, null, changeQuickRedirect, 87233)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{time}, null, changeQuickRedirect, 87233);
        }

        return isSameDay(time, System.currentTimeMillis());
    }
}
