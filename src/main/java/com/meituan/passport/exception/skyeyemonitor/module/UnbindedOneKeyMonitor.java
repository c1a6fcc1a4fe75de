/*
 * Reports results of the one-key step in unbound third-party login. Every event name is computed
 * by getEventName from the static oauthType, so setOauthType must run before reporting. The field
 * is class-wide, so concurrent flows all see the value set last. Failures go through
 * MonitorReporter with fixed sub-event names, while success goes to Skyeye with a sub-event
 * derived from the event name.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.passport.utils.LoginStateUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class UnbindedOneKeyMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared state read by getEventName on every report. In this class it is written only through
     * setOauthType.
     */
    public static String oauthType;

    static {
        PaladinFacade.recordId(-4740228808082148756L);
    }

    public static void reportOtherException(ApiException e) {
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15561067)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15561067);
            return;
        }
        Map<String, Object> payload = new HashMap<>();
        // A null exception still produces a report, with an empty payload.
        if (e != null) {
            payload.put("code", e.code);
            payload.put("message", e.getMessage());
            payload.put("type", e.type);
        }
        MonitorReporter.reportFailure(getBizType(), getEventName(), "oauth_login_unbinded_onekey_other", "其他异常", payload);
    }

    public static String getBizType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9377832) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9377832) : "biz_passport";
    }

    public static String getEventName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Any type that LoginStateUtils.isQQOauth does not accept is reported under
        // wx_login_unbinded_onekey, so all non-QQ types are counted as WeChat.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14458979) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14458979) : LoginStateUtils.isQQOauth(oauthType) ? "qq_login_unbinded_onekey" : "wx_login_unbinded_onekey";
    }

    public static void reportSuccess(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5650641)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5650641);
        } else {
            // The sub-event is the event name plus "_success", for example
            // qq_login_unbinded_onekey_success. getEventName runs twice, reading the static field
            // each time.
            SkyeyeReporter.reportSuccess(getBizType(), getEventName(), getEventName() + "_success", map);
        }
    }

    public static void reportRiskRejection(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 315903)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 315903);
        } else {
            // The caller's map is forwarded unchanged as the payload.
            MonitorReporter.reportFailure(getBizType(), getEventName(), "oauth_login_unbinded_onekey_risk_rejection", "风控拒绝", map);
        }
    }

    public static void setOauthType(String oauthType) {
        // Replaces the shared value for every later report from any caller.
        UnbindedOneKeyMonitor.oauthType = oauthType;
    }

    public static void reportPassportException(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13450274)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13450274);
        } else {
            // The sub-event name is fixed, and only the event name depends on oauthType. The map
            // is forwarded as-is.
            MonitorReporter.reportFailure(getBizType(), getEventName(), "oauth_login_unbinded_onekey_passport_exception", "账号异常", map);
        }
    }
}
