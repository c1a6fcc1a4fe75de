/*
 * Reports the state of the one-key operator login switch. An open switch goes to Skyeye as a
 * success and a closed switch goes through MonitorReporter as a failure. Both use biz_passport and
 * the module passport_operator_login_switch, and both carry the phone number.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class OperatorLoginSwitchMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3552971880364608641L);
    }

    public static void reportSwitchClosed(String phoneNum, int code) {
        Object[] objArr = {phoneNum, Integer.valueOf(code)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13018766)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13018766);
            return;
        }
        Map<String, Object> payload = new HashMap<>();
        // A null or empty number is recorded as the literal string "null", so the key is always
        // present. reportSwitchOpen does the same.
        payload.put("phoneNum", TextUtils.isEmpty(phoneNum) ? "null" : phoneNum);
        // The code is passed through unchanged, including zero or negative values.
        payload.put("code", Integer.valueOf(code));
        MonitorReporter.reportFailure(getBizType(), getModuleName(), "passport_operator_switch_closed", "一键登录开关关闭", payload);
    }

    public static void reportSwitchOpen(String phoneNum) {
        Object[] objArr = {phoneNum};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14494962)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14494962);
            return;
        }
        Map<String, Object> payload = new HashMap<>();
        payload.put("phoneNum", TextUtils.isEmpty(phoneNum) ? "null" : phoneNum);
        // Open-switch reports carry only the phone number, with no code.
        SkyeyeReporter.reportSuccess(getBizType(), getModuleName(), "passport_operator_switch_open", payload);
    }

    public static String getBizType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3396024) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3396024) : "biz_passport";
    }

    public static String getModuleName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4780886) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4780886) : "passport_operator_login_switch";
    }
}
