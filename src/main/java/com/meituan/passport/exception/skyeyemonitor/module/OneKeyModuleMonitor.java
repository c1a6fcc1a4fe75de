/*
 * Reports to Skyeye whether the one-key operator login module could be shown for a given login
 * type. reportLoginTypeStatus and reportElderLoginDisplay act only when PassportServiceFacade
 * reports the operator as available. They send couldOneKeyModule_success for qualifying types and
 * otherwise a failure whose event name comes from getOneKeyModuleStatus. Both paths attach the
 * same snapshot from buildReportParams, which reads SIM, switch, prefetched-phone and timing state
 * from shared singletons at call time. isRecommendAvailable feeds both the success decision and
 * the failure reason.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.passport.PassportUIConfig;
import com.meituan.passport.RecommendLoginHelper;
import com.meituan.passport.UserCenter;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.passport.login.LoginFlowManager;
import com.meituan.passport.login.type.ElderLoginType;
import com.meituan.passport.login.type.OneKeyLoginType;
import com.meituan.passport.plugins.PhoneOperator;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.utils.ConfigUtils;
import com.meituan.passport.utils.OperatorUtils;
import com.meituan.passport.utils.PassportServiceFacade;
import com.meituan.passport.utils.SwitchConfigManager;
import com.meituan.passport.utils.YodaSafeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class OneKeyModuleMonitor {
    /**
     * Hot-patch hook. When PatchProxy accepts it for a method, the dispatched result replaces the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5302602840505685424L);
    }

    // Builds the event name telling why the one-key login module was not shown.
    public static String getOneKeyModuleStatus(String loginType) {
        Object[] objArr = {loginType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10501465)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10501465);
        }
        // The reason is decided from the phone-operator plugin, the operator code and a chain of
        // checks. The first matching check wins, and the result becomes the suffix of the event
        // name.
        PhoneOperator phoneOperator = PluginManager.getInstance().getPhoneOperator();
        // When getOperatorCode returns -1000, no check below can change the reason except the
        // missing-SIM test, so reason stays cellularRestricted.
        boolean operatorDetecting = PassportServiceFacade.getOperatorCode() == -1000;
        String reason = "cellularRestricted";
        // With no operator plugin, a missing SIM gives noSIM first. With a SIM present, any code
        // other than -1000 gives noCarrier.
        if (phoneOperator == null) {
            if (!OperatorUtils.hasSimCard(AppContextHolder.getContext())) {
                reason = "noSIM";
            } else if (!operatorDetecting) {
                reason = "noCarrier";
            }
        } else if (!operatorDetecting) {
            if (!SwitchConfigManager.getInstance().isOperatorSwitchOpen(phoneOperator)) {
                reason = "switchClose";
            } else if (TextUtils.isEmpty(PassportServiceFacade.getSecurityPhone())) {
                // The suffix here is whatever OperatorUtils returns, so it is not one of the fixed
                // reason strings.
                reason = OperatorUtils.getPrefetchFailReason();
            } else if (YodaSafeUtils.getAppDisplayType() == 0 && !isRecommendAvailable(OneKeyLoginType.fromLoginType(loginType))) {
                reason = "recommendLogin";
            } else if (UserCenter.getInstance(AppContextHolder.getContext()).isLogin()) {
                reason = "didLogin";
            } else if (TextUtils.equals(LoginFlowManager.getInstance().getLoginSource(), "operator_login_dialog_to_other")) {
                reason = "fromPopUpView";
            } else if (PassportUIConfig.getDisplayPriority() != 0) {
                reason = "hasDisplayPriority";
            } else {
                // Reached only when every listed check passed but the module was still reported as
                // not shown.
                reason = "unknown";
            }
        }
        // Example: no plugin and no SIM gives couldOneKeyModule_noSIM.
        return "couldOneKeyModule_" + reason;
    }

    public static Map<String, Object> buildReportParams(String loginType) {
        Object[] objArr = {loginType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8402648)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8402648);
        }
        Map<String, Object> payload = new HashMap<>();
        // A null or empty loginType is stored as "", so the key is always present.
        payload.put("loginType", TextUtils.isEmpty(loginType) ? "" : loginType);
        payload.put("hasPhoneNum", Boolean.valueOf(!TextUtils.isEmpty(PassportServiceFacade.getSecurityPhone())));
        payload.put("hasLoginSwitchConfig", Boolean.valueOf(!ConfigUtils.isEmpty(SwitchConfigManager.getInstance().getLoginSwitchConfig())));
        payload.put("chinaMobileEnable", Boolean.valueOf(SwitchConfigManager.getInstance().isSwitchOpen("china_mobile_onekey_login")));
        payload.put("chinaUnicomEnable", Boolean.valueOf(SwitchConfigManager.getInstance().isSwitchOpen("china_unicom_onekey_login")));
        payload.put("chinaTelecomEnable", Boolean.valueOf(SwitchConfigManager.getInstance().isSwitchOpen("china_telecom_onekey_login")));
        payload.put("supportOperatorLogin", Boolean.valueOf(PassportServiceFacade.isOperatorEnabled()));
        payload.put("getPhoneScene", PassportServiceFacade.getOperatorName());
        // Whole seconds since passport init, using integer division: 2500 ms elapsed gives 2.
        payload.put("showTime", Long.valueOf((System.currentTimeMillis() - UserCenter.getInstance(AppContextHolder.getContext()).getPassportInitTime()) / 1000));
        payload.put("beginGetPhoneNumTime", PassportServiceFacade.getOperatorTimestamp());
        PhoneOperator operator = PluginManager.getInstance().getPhoneOperator();
        // phoneOperatorType is added only when a plugin exists, so readers of the payload must
        // allow the key to be missing.
        if (operator != null) {
            payload.put("phoneOperatorType", operator.getOperatorType());
        }
        return payload;
    }

    public static boolean isRecommendAvailable(OneKeyLoginType oneKeyLoginType) {
        Object[] objArr = {oneKeyLoginType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14325709)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14325709)).booleanValue();
        }
        int recommendShowType = RecommendLoginHelper.getInstance().getRecommendShowType();
        // True only for the RECOMMEND type with a show type of 300, 400 or 500. The show type is
        // read for every call, but any other login type gives false.
        return oneKeyLoginType == OneKeyLoginType.RECOMMEND && (recommendShowType == 300 || recommendShowType == 400 || recommendShowType == 500);
    }

    public static void reportElderLoginDisplay(ElderLoginType elderLoginType) {
        Object[] objArr = {elderLoginType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3645513)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3645513);
            return;
        }
        // Nothing at all is reported while the operator is unavailable. A null elderLoginType
        // throws on getLoginType.
        if (PassportServiceFacade.isOperatorAvailable()) {
            String loginType = elderLoginType.getLoginType();
            // Only ELDER_CHINA_MOBILE counts as success. Every other elder type reports a failure
            // with the computed reason.
            if (elderLoginType == ElderLoginType.ELDER_CHINA_MOBILE) {
                SkyeyeReporter.reportSuccess(getBizType(), getModuleName(), "couldOneKeyModule_success", buildReportParams(loginType));
            } else {
                MonitorReporter.reportFailure(getBizType(), getModuleName(), getOneKeyModuleStatus(loginType), "默认不展示一键登录", buildReportParams(loginType));
            }
        }
    }

    public static void reportLoginTypeStatus(OneKeyLoginType oneKeyLoginType) {
        Object[] objArr = {oneKeyLoginType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12114797)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12114797);
            return;
        }
        if (PassportServiceFacade.isOperatorAvailable()) {
            String loginType = oneKeyLoginType.getLoginType();
            // CHINA_MOBILE always succeeds, and RECOMMEND succeeds only with a qualifying show
            // type. In the failure path, getOneKeyModuleStatus rebuilds the type from the string
            // through OneKeyLoginType.fromLoginType and checks recommend again.
            if (oneKeyLoginType == OneKeyLoginType.CHINA_MOBILE || isRecommendAvailable(oneKeyLoginType)) {
                SkyeyeReporter.reportSuccess(getBizType(), getModuleName(), "couldOneKeyModule_success", buildReportParams(loginType));
            } else {
                MonitorReporter.reportFailure(getBizType(), getModuleName(), getOneKeyModuleStatus(loginType), "默认不展示一键登录", buildReportParams(loginType));
            }
        }
    }

    public static String getBizType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Biz type shared by both reporting paths in this class.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10154841) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10154841) : "biz_passport";
    }

    public static String getModuleName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Module name used as the Skyeye event for both success and failure.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13645323) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13645323) : "couldOneKeyModule";
    }
}
