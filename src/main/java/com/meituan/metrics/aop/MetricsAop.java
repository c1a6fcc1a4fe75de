/*
 * Wraps both PendingIntent.getActivity overloads. Each one first records the intent in
 * MetricsRuntime as the start intent with start type PENDING, then builds the PendingIntent with
 * the same arguments as the platform call. Both overloads go through setStartIntentInfo, so the
 * record is written before the PendingIntent exists. A null intent only marks the start type
 * UNKNOWN. @Keep keeps the class from being removed or renamed when code is shrunk.
 */
package com.meituan.metrics.aop;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.meituan.android.common.metricx.utils.LogUtils2;
import com.meituan.metrics.MetricsRuntime;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class MetricsAop {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static PendingIntent getActivity(Context context, int requestCode,
                                            Intent intent, int flags) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode), intent, new Integer(flags)}, null, changeQuickRedirect, 8608846)) {
            return (PendingIntent) PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode), intent, new Integer(flags)}, null, changeQuickRedirect, 8608846);
        }
        // Runtime state is set before delegating, so it reflects this intent even if the platform
        // call then throws.
        setStartIntentInfo(intent);
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    /**
     * Shared by both overloads: it logs the intent at error level, then records it on the
     * MetricsRuntime instance.
     */
    private static void setStartIntentInfo(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, null, changeQuickRedirect, 7804601)) {
            PatchProxy.accessDispatch(new Object[]{intent}, null, changeQuickRedirect, 7804601);
            return;
        }
        LogUtils2.e("Metrics.BgExp", "setStartIntentInfo-Pending: %s", intent);
        // A null intent stores no intent and sets UNKNOWN, so the start type is not left as
        // PENDING with no intent behind it.
        if (intent == null) {
            MetricsRuntime.getInstance().setStartType(MetricsRuntime.StartType.UNKNOWN);
            return;
        }
        MetricsRuntime.getInstance().setStartIntent(intent);
        MetricsRuntime.getInstance().setStartType(MetricsRuntime.StartType.PENDING);
    }

    public static PendingIntent getActivity(Context context, int requestCode,
                                            Intent intent, int flags,
                                            Bundle options) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode), intent, new Integer(flags), options}, null, changeQuickRedirect, 1053360)) {
            return (PendingIntent) PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode), intent, new Integer(flags), options}, null, changeQuickRedirect, 1053360);
        }
        setStartIntentInfo(intent);
        return PendingIntent.getActivity(context, requestCode, intent, flags, options);
    }

}
