/*
 * Adds OS and AppID tags to each monitored value and forwards it to RaptorReporter. Page views are
 * passed through unchanged, since RaptorReporter.reportPv takes no tags.
 */
package com.meituan.ssologin.utils.ssocat;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.utils.raptor.RaptorReporter;

import java.util.HashMap;
import java.util.Map;

public class SsoCatReporter {
    static {
        PaladinFacade.recordId(-8989073374366490144L);
    }

    public static void putCommonParams(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, 11993492)) {
            PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, 11993492);
            return;
        }
        // Writes into the caller's map, which must be non-null. AppID comes from AppInfo's host
        // app id, which is a different source from the LoginManager app id that RaptorReporter
        // uses as the service's business id.
        params.put("OS", "Android");
        params.put("AppID", String.valueOf(AppInfo.getInstance().getHostAppId()));
    }

    public static void reportValue(String name, float value) {
        if (PatchProxy.isSupport(new Object[]{name, new Float(value)}, null, changeQuickRedirect, 1364819)) {
            PatchProxy.accessDispatch(new Object[]{name, new Float(value)}, null, changeQuickRedirect, 1364819);
            return;
        }
        // A fresh map per call keeps the tags of one report out of the next.
        Map<String, String> params = new HashMap<>();
        putCommonParams(params);
        RaptorReporter.reportValue(name, value, params);
    }

    public static void reportPv(String name, int statusCode, long startTime){
        if (PatchProxy.isSupport(new Object[]{name, new Integer(statusCode), new Long(startTime)}, null, changeQuickRedirect, 8740041)) {
            PatchProxy.accessDispatch(new Object[]{name, new Integer(statusCode), new Long(startTime)}, null, changeQuickRedirect, 8740041);
            return;
        }
        // No common params are added on this path.
        RaptorReporter.reportPv(name, statusCode, startTime);
    }

    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
}
