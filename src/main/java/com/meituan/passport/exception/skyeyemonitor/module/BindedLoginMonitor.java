/*
 * Reports risk-control rejections in bound third-party login through MonitorReporter under biz
 * type biz_passport. The event name is picked from the oauth_type entry of the caller's map:
 * tencent and weixin each get their own name, and any other value falls back to the generic
 * bound-login name.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class BindedLoginMonitor {
    /**
     * Hot-patch hook read by every method. When PatchProxy.isSupport accepts it for a method, the
     * call goes through PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5202546723327514285L);
    }

    public static String getEventNameByOauthType(String oauthType) {
        Object[] objArr = {oauthType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Matching ignores case, so "Tencent" yields qq_login_binded. Null, or any other value
        // (including the string "null"), falls back to getBindedEventName().
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10944949) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10944949) : "tencent".equalsIgnoreCase(oauthType) ? "qq_login_binded" : "weixin".equalsIgnoreCase(oauthType) ? "wx_login_binded" : getBindedEventName();
    }

    public static String getBindedEventName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1207491) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1207491) : "oauth_login_binded";
    }

    public static void reportRiskRejection(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16038177)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16038177);
        } else {
            // String.valueOf turns a missing oauth_type into "null", which lands on the fallback
            // name. The map itself must be non-null or map.get throws, and the whole map is
            // forwarded as the payload.
            MonitorReporter.reportFailure("biz_passport", getEventNameByOauthType(String.valueOf(map.get("oauth_type"))), "oauth_login_binded_risk_rejection", "风控拒绝", map);
        }
    }
}
