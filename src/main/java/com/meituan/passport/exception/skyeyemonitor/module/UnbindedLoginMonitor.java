/*
 * Reports outcomes of unbound third-party login: success, risk-control rejection and other API
 * errors. Each report takes its event name from the oauth type through getEventNameByOauthType, so
 * QQ and WeChat flows are counted apart from the generic oauth_login_unbinded bucket. The
 * sub-event name stays fixed for each outcome.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class UnbindedLoginMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7179688039654929264L);
    }

    public static String getEventNameByOauthType(String oauthType) {
        Object[] objArr = {oauthType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Matching ignores case. Null or any unrecognised type falls through to
        // getUnbindedEventName().
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10856500) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10856500) : "tencent".equalsIgnoreCase(oauthType) ? "qq_login_unbinded" : "weixin".equalsIgnoreCase(oauthType) ? "wx_login_unbinded" : getUnbindedEventName();
    }

    public static void reportOtherException(ApiException e, String oauthType) {
        Object[] objArr = {e, oauthType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6325719)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6325719);
            return;
        }
        Map<String, Object> payload = new HashMap<>();
        // With a null exception the report still goes out, but with an empty payload. oauth_type
        // is added only when e is non-null, though the event name always uses it.
        if (e != null) {
            payload.put("code", e.code);
            payload.put("message", e.getMessage());
            payload.put("type", e.type);
            payload.put("oauth_type", oauthType);
        }
        MonitorReporter.reportFailure("biz_passport", getEventNameByOauthType(oauthType), "oauth_login_unbinded_other", "其他异常", payload);
    }

    public static void reportRiskRejection(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 900077)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 900077);
        } else {
            // A missing oauth_type becomes "null" through String.valueOf and lands on the generic
            // name. The map must be non-null or map.get throws.
            MonitorReporter.reportFailure("biz_passport", getEventNameByOauthType(String.valueOf(map.get("oauth_type"))), "oauth_login_unbinded_risk_rejection", "风控拒绝", map);
        }
    }

    public static String getUnbindedEventName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9379905) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9379905) : "oauth_login_unbinded";
    }

    public static void reportSuccess(String oauthType) {
        Object[] objArr = {oauthType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12361455)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12361455);
        } else {
            // Success reports send a null payload.
            SkyeyeReporter.reportSuccess("biz_passport", getEventNameByOauthType(oauthType), "oauth_login_unbinded_success", null);
        }
    }
}
