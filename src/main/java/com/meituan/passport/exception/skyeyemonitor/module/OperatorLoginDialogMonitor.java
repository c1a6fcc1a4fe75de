/*
 * Reports whether the operator login pop-up dialog appeared, under biz_passport and the event
 * pop_operator_login_dialog. Success sends pageCid and sourceType. Failure also adds a nested
 * error map with the code and message, then picks a sub-event by code. For -1 it works out why no
 * prefetched number exists, using the SIM, carrier and switch checks from the one-key module
 * monitor but stopping at the prefetch reason. Codes -2 and -3 map to fixed names.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.passport.plugins.PhoneOperator;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.utils.OperatorUtils;
import com.meituan.passport.utils.PassportServiceFacade;
import com.meituan.passport.utils.SwitchConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class OperatorLoginDialogMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(5892513632126695699L);
    }

    public static void reportDialogFailed(String pageCid, String sourceType, int code, String message) {
        Object[] objArr = {pageCid, sourceType, Integer.valueOf(code), message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7252650)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7252650);
            return;
        }
        Map<String, Object> payload = new HashMap<>();
        // Null or empty values are replaced by "-999" so both keys are always present.
        // reportDialogSuccess does the same.
        payload.put("pageCid", TextUtils.isEmpty(pageCid) ? "-999" : pageCid);
        payload.put("sourceType", TextUtils.isEmpty(sourceType) ? "-999" : sourceType);
        Map<String, Object> errorPayload = new HashMap<>();
        errorPayload.put("code", Integer.valueOf(code));
        errorPayload.put("message", message);
        payload.put("error", errorPayload);
        // Only -1, -2 and -3 send anything. Any other code builds the payload and then drops it.
        if (code == -1) {
            PhoneOperator phoneOperator = PluginManager.getInstance().getPhoneOperator();
            // A code of -1000 leaves reason at cellularRestricted unless the SIM check fires.
            boolean operatorDetecting = PassportServiceFacade.getOperatorCode() == -1000;
            String reason = "cellularRestricted";
            if (phoneOperator == null) {
                if (!OperatorUtils.hasSimCard(AppContextHolder.getContext())) {
                    reason = "noSIM";
                } else if (!operatorDetecting) {
                    reason = "noCarrier";
                }
            } else if (!operatorDetecting) {
                // With a plugin and a code other than -1000, a closed switch gives switchClose.
                // Otherwise the suffix comes from getPrefetchFailReason.
                reason = !SwitchConfigManager.getInstance().isOperatorSwitchOpen(phoneOperator) ? "switchClose" : OperatorUtils.getPrefetchFailReason();
            }
            // Example: no plugin, a SIM present and an operator code other than -1000 give
            // pop_operator_login_dialog_failed_noCarrier.
            MonitorReporter.reportFailure(getBizType(), getDialogEventName(), "pop_operator_login_dialog_failed_" + reason, "局部登录弹窗弹出失败_预取号为空", payload);
        } else if (code == -2) {
            MonitorReporter.reportFailure(getBizType(), getDialogEventName(), "pop_operator_login_dialog_failed_user_logined", "局部登录弹窗弹出失败_已登录", payload);
        } else if (code == -3) {
            MonitorReporter.reportFailure(getBizType(), getDialogEventName(), "pop_operator_login_dialog_failed_no_page_cid", "局部登录弹窗弹出失败_无cid", payload);
        }
    }

    public static void reportDialogSuccess(String pageCid, String sourceType) {
        Object[] objArr = {pageCid, sourceType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13363280)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13363280);
            return;
        }
        Map<String, Object> payload = new HashMap<>();
        payload.put("pageCid", TextUtils.isEmpty(pageCid) ? "-999" : pageCid);
        payload.put("sourceType", TextUtils.isEmpty(sourceType) ? "-999" : sourceType);
        // The success payload has no error map.
        SkyeyeReporter.reportSuccess(getBizType(), getDialogEventName(), "pop_operator_login_dialog_success", payload);
    }

    public static String getBizType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4703677) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4703677) : "biz_passport";
    }

    public static String getDialogEventName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11454631) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11454631) : "pop_operator_login_dialog";
    }
}
