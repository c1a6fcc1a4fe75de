/*
 * Builds and sends login-flow analytics events, turning raw login types, page display types,
 * recommend state and fragments into readable labels before each event goes out through
 * reportEvent. Label helpers such as convertLoginPageType and getLoginTypeLabel are shared by most
 * report methods, so a change to their order of checks changes the page label on nearly every
 * event. Static fields hold state across calls: updateDisplayType and updateLoginPageType write
 * displayType, loginPageType and shownPageFlags, and reportLoginPageViewTime and the prelogin
 * reports read them later. updateLoginPageType should therefore run before the page view time is
 * reported, or the previous page's label is sent.
 */
package com.meituan.passport.exception.babel;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.android.singleton.AppContextHolder;
import com.meituan.passport.PassportSwitches;
import com.meituan.passport.RecommendLoginHelper;
import com.meituan.passport.UserCenter;
import com.meituan.passport.bindphone.BindPhoneOperatorFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ExceptionUtils;
import com.meituan.passport.exception.skyeyemonitor.module.LoginTypeRecorder;
import com.meituan.passport.login.fragment.AccountLoginFragment;
import com.meituan.passport.login.fragment.MobileIndexFragment;
import com.meituan.passport.outer.OuterMobileIndexFragment;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.standard.utils.BabelMonitorUtils;
import com.meituan.passport.utils.CommonUtils;
import com.meituan.passport.utils.EnvironmentUtils;
import com.meituan.passport.utils.LogUtils3;
import com.meituan.passport.utils.OperatorUtils;
import com.meituan.passport.utils.PassportServiceFacade;
import com.meituan.passport.utils.PassportTracker;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.YodaSafeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录相关埋点上报
 */
public class LoginReporter {
    /**
     * Compared by content in reportLoginPageViewTime to skip popup views, so it must stay equal to
     * the label written by updateDisplayType.
     */
    private static final String LABEL_POPUP = "弹窗";

    /**
     * Last label set by updateDisplayType; the default branch there leaves it unchanged, so an
     * unknown display type keeps the previous label.
     */
    public static String displayType = "";
    /**
     * Written only by updateLoginPageType and sent as-is by reportLoginPageViewTime; it is empty
     * for any page type not matched there.
     */
    public static String loginPageType = "";

    /**
     * Start time of the last reported page view, used to send each view at most once.
     */
    public static long lastPageViewStart;
    // 记录登录页面 "普通适老页面"、"弹窗"、"外投"界面的出现情况，可重复出现
    public static int shownPageFlags = 0;
    /**
     * Bit values ORed into shownPageFlags and decoded by getShownPageLabel; normal and
     * elderly-friendly pages share this first bit.
     */
    public static int normalDisplayFlag = 0b00000001;
    public static int popupDisplayFlag = 0b00000010;
    public static int outerDisplayFlag = 0b00000100;

    /**
     * Reads the current display type, sets the matching bit in shownPageFlags and, for known
     * types, the displayType label.
     */
    public static void updateDisplayType() {
        // 0普通，1适老，2外投，3弹窗
        int pageDisplayType = YodaSafeUtils.getPageDisplayType();
        // Bits are only ever added in this class, so shownPageFlags records every kind of page
        // seen so far; for example, a normal page and then a popup gives 0b011.
        switch (pageDisplayType) {
            case 0:
                shownPageFlags |= normalDisplayFlag;
                displayType = "普通";
                break;
            case 1:
                shownPageFlags |= normalDisplayFlag;
                displayType = "适老";
                break;
            case 3:
                shownPageFlags |= popupDisplayFlag;
                displayType = LABEL_POPUP;
                break;
            case 2:
                shownPageFlags |= outerDisplayFlag;
                displayType = "外投";
                break;
            // An unknown code still counts as a normal page for the flags but does not touch
            // displayType.
            default:
                shownPageFlags |= normalDisplayFlag;
                break;
        }
    }

    /**
     * Both password and SMS pages map to the same label; any other page constant clears the label
     * to empty.
     */
    public static void updateLoginPageType(int loginType) {
        if (loginType == PassportTracker.PAGE_PASSWORD || loginType == PassportTracker.PAGE_SMS) {
            loginPageType = "短信密码登录页面";
        } else if (loginType == PassportTracker.PAGE_ONE_KEY) {
            loginPageType = "一键登录页面";
        } else if (loginType == PassportTracker.PAGE_SINGLE_RECOMMEND) {
            loginPageType = "单账号推荐";
        } else {
            loginPageType = "";
        }
    }

    /**
     * Picks the first non-empty label in a fixed order: special login types or popup from
     * getLoginTypeLabel, then account-recommend state, then the display type.
     */
    public static String convertLoginPageType(String loginType) {
        try {
            String name;
            name = getLoginTypeLabel(loginType);
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
            name = getAccountRecommendLabel();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
            // Display type 3 never reaches here with a label, because getLoginTypeLabel already
            // returned the popup label for it; other unknown codes fall through to -999.
            int pageType = YodaSafeUtils.getPageDisplayType();
            if (pageType == 0) {
                return "普通";
            } else if (pageType == 2) {
                return "外投";
            } else if (pageType == 1) {
                return "适老";
            }
        } catch (Exception e) {
            // Any failure in the lookups is logged, and the method still returns -999 instead of
            // throwing into the caller's report.
            LogUtils3.logError("convertLoginPageType", e.getMessage(), "");
        }
        // Reached both after an exception and when no rule matched, so callers always get a
        // non-null label.
        return "-999";
    }

    /**
     * Bridge and exchange types win even when a popup is shown, while the popup check comes before
     * quick SMS, so "dynamic" in a popup gives the popup label.
     */
    public static String getLoginTypeLabel(String loginType) {
        String name = "";
        if (TextUtils.equals("wx_bridge", loginType) || TextUtils.equals("qq_bridge", loginType)) {
            return "三方登录桥";
        } else if (TextUtils.equals("exchange_login", loginType)) {
            return "换登桥";
        } else if (YodaSafeUtils.getPageDisplayType() == 3) {
            return LABEL_POPUP;
        } else if (PassportSwitches.isQuickSmsLoginEnabled() && TextUtils.equals("dynamic", loginType)) {
            name = "快捷短信登录";
        }
        return name;
    }

    /**
     * Multi-account recommend is checked first, so if both states are true the multi-account label
     * wins; if neither is, it returns empty.
     */
    public static String getAccountRecommendLabel() {
        if (RecommendLoginHelper.getInstance().isMultiAccountRecommend()) {
            return "多账号推荐";
        } else if (RecommendLoginHelper.getInstance().isSingleAccountRecommend()) {
            return "单账号推荐";
        }
        return "";
    }

    /**
     * The viewType integer goes through getViewTypeName, so codes outside its three known values
     * report as -999.
     */
    public static void reportSecondhandPhoneNum(String loginType, String status, int viewType) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", PassportTracker.getInstance().getLoginTypeName(loginType));
        map.put("loginPageType", convertLoginPageType(loginType));
        map.put("state", status);
        map.put("viewType", getViewTypeName(viewType));
        reportEvent("biz_passport_operator_secondhand_phonenum", map, 1.0, map);
    }

    /**
     * 上报获取手机号认证的成功与失败
     */
    public static void reportGetPhoneProcess(boolean status, String type, String scene, boolean isLogin) {
        // Only this report checks the global report switch, and it returns early before building
        // any tags.
        if (CommonUtils.isReportDisabled()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("scene", scene);
        map.put("operatorType", type);
        map.put("isLogin", isLogin ? 1 : 0);
        // The success flag becomes the event value, 1 or 0, instead of the fixed 1.0 used by most
        // other reports.
        reportEvent("biz_passport_getphone_process", map, status ? 1 : 0, map);
    }

    public static void reportUnfreezeUnlock(String source, int codeUnlock) {
        // Base params take the login type from LoginTypeRecorder rather than from the caller.
        Map<String, Object> map = buildBaseParams();
        map.put("state", source);
        map.put("errorCode", codeUnlock);
        reportEvent("biz_passport_unfreeze_unlock", map, 1.0, map);
    }

    public static void reportRecommendDialogClick(String viewName, String btnName) {
        Map<String, Object> map = new HashMap<>();
        map.put("viewName", viewName);
        map.put("btnName", btnName);
        reportEvent("biz_passport_recommend_dialog_click", map, 1.0, map);
    }

    public static void reportRecommendDialogShow(String viewName) {
        Map<String, Object> map = new HashMap<>();
        map.put("viewName", viewName);
        reportEvent("biz_passport_recommend_dialog_show", map, 1.0, map);
    }

    public static void reportRetryGetCodeDialogClick(String viewName, String btnName) {
        Map<String, Object> map = new HashMap<>();
        map.put("viewName", viewName);
        map.put("btnName", btnName);
        reportEvent("biz_passport_retry_get_code_dialog_click", map, 1.0, map);
    }

    public static void reportRetryGetCodeDialogShow(String viewName) {
        Map<String, Object> map = new HashMap<>();
        map.put("viewName", viewName);
        reportEvent("biz_passport_retry_get_code_dialog_show", map, 1.0, map);
    }

    /**
     * 三方登录方式分两路上报：模块曝光与登录按钮曝光
     */
    public static void reportOauthLoginClick(String loginType) {
        // Each supported third-party type sends two events, a module show and a button event with
        // the exposure state; any other type sends nothing.
        if (TextUtils.equals(loginType, "weixin")) {
            reportModuleShow("weixin");
            reportLoginBtnClick("weixin", "曝光");
        } else if (TextUtils.equals(loginType, "tencent")) {
            reportModuleShow("tencent");
            reportLoginBtnClick("tencent", "曝光");
        }
    }

    public static void reportStartLogin(String loginType) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", loginType);
        // The raw type is first turned into a tracker type so that convertLoginPageType sees the
        // same form as in the other reports.
        map.put("loginPageType", convertLoginPageType(PassportTracker.getInstance().convertLoginType(loginType)));
        reportEvent("biz_passport_start_login", map, 1.0, map);
    }

    public static void reportModuleShow(String loginType) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", PassportTracker.getInstance().getLoginTypeName(loginType));
        map.put("loginPageType", convertLoginPageType(loginType));
        reportEvent("biz_passport_module_show", map, 1.0, map);
    }

    public static void reportLoginBtnClick(String loginType, String state) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", PassportTracker.getInstance().getLoginTypeName(loginType));
        map.put("loginPageType", convertLoginPageType(loginType));
        map.put("state", state);
        reportEvent("biz_passport_login_btn", map, 1.0, map);
    }

    public static void reportGlobalPage(String from, boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        // Uses getLoginSceneLabel, which lacks the recommend and display-type fallbacks of
        // convertLoginPageType.
        map.put("loginScene", getLoginSceneLabel(from));
        map.put("state", isShow ? "展示" : "关闭");
        reportEvent("biz_passport_global_page", map, 1.0, map);
    }

    /**
     * Returns the special-type or popup label if there is one, then a login-page label for the
     * "not sure" marker, and otherwise -999.
     */
    public static String getLoginSceneLabel(String from) {
        String name = getLoginTypeLabel(from);
        if (!TextUtils.isEmpty(name)) {
            return name;
        } else if (TextUtils.equals("login.type.not.sure", from)) {
            return "登录页面";
        }
        return "-999";
    }

    public static void reportFirstIdentify(int state) {
        Map<String, Object> map = buildBaseParams();
        // State codes map through getIdentifyStateName; unknown codes report as -999.
        map.put("state", getIdentifyStateName(state));
        reportEvent("biz_passport_first_identify", map, 1.0, map);
    }

    public static void reportSecondIdentify(String loginType, int state) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", PassportTracker.getInstance().getLoginTypeName(loginType));
        map.put("loginPageType", convertLoginPageType(loginType));
        map.put("state", getIdentifyStateName(state));
        reportEvent("biz_passport_second_identify", map, 1.0, map);
    }

    // 获取运营商token
    public static void reportGetOperatorToken(String state, String errorCode, String errorMsg) {
        Map<String, Object> map = buildBaseParams();
        map.put("state", state);
        map.put("errorCode", errorCode);
        map.put("errorMsg", errorMsg);
        reportEvent("biz_passport_get_operator_token", map, 1.0, map);
    }

    /**
     * Sends how long the login page took, measured from startTime to now, once for each distinct
     * start time.
     */
    public static void reportLoginPageViewTime(long startTime, boolean isLoadingComplete) {
        // Repeated calls with the same start time are ignored, so each page view is counted once.
        if (lastPageViewStart == startTime) {
            return;
        }
        // The start time is stored before the popup check, so a popup view is also marked as
        // handled and later calls with that time do nothing.
        lastPageViewStart = startTime;
        updateDisplayType();
        if (TextUtils.equals(LABEL_POPUP, displayType)) {
            // 弹窗不上报
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("loading", String.valueOf(isLoadingComplete));

        // Single-account recommend overrides the display label with the recommend label for
        // pageType.
        if (RecommendLoginHelper.getInstance().isSingleAccountRecommend()) {
            map.put("pageType", "推荐");
        } else {
            map.put("pageType", displayType);
        }

        map.put("loginPageType", loginPageType);
        // The elapsed milliseconds become the event value; for example, a start 3500 ms ago gives
        // 3500 and isNegative true.
        long time = System.currentTimeMillis() - startTime;
        // The isNegative tag is added only outside debug builds, at a 3000 ms threshold.
        if (!EnvironmentUtils.isDebug()) {
            map.put("isNegative", time >= 3000);
        }
        reportEvent("biz_passport_login_page_view_time", map, time, map);
    }

    /**
     * Passes -999 as the login type; it matches no special type, so the label comes from recommend
     * state or display type.
     */
    public static void reportCloseAndBackDefault(String state, String currentPage) {
        reportCloseAndBack("-999", state, currentPage);
    }

    public static void reportCloseAndBack(String loginType, String state, String currentPage) {
        Map<String, Object> map = new HashMap<>();
        // The "Loading" marker is passed through as the label instead of being converted.
        map.put("loginPageType", TextUtils.equals(loginType, "Loading") ? "Loading" : convertLoginPageType(loginType));
        map.put("state", state);
        map.put("currentPage", currentPage);
        reportEvent("biz_passport_close_and_back_btn", map, 1.0, map);
    }

    public static void reportChooseCountryCode(String loginType, int state) {
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", PassportTracker.getInstance().getLoginTypeName(loginType));
        // 0点击，其余为选择并成功返回
        map.put("state", state == 0 ? "点击" : "选择并成功返回");
        map.put("loginPageType", convertLoginPageType(loginType));
        reportEvent("biz_passport_choose_country_code", map, 1.0, map);
    }

    public static void reportEditTextBtnClick(String loginPageType, String loginType, String btnName, boolean isAutoSet) {
        Map<String, Object> map = new HashMap<>();
        // Here the first argument is the value converted for loginPageType, while loginType is
        // sent unchanged as currentPage.
        map.put("loginPageType", convertLoginPageType(loginPageType));
        map.put("currentPage", loginType);
        map.put("btnName", btnName);
        map.put("isAutoSet", isAutoSet ? "是" : "否");
        reportEvent("biz_passport_edittext_btn", map, 1.0, map);
    }

    public static void reportUserKeyMsgShow(String loginPageType, String loginType, String key) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginPageType", convertLoginPageType(loginPageType));
        map.put("currentPage", loginType);
        map.put("keyMsg", key);
        reportEvent("biz_passport_user_key_msg_show", map, 1.0, map);
    }

    public static void reportPrivacyCheckboxLinkClick(String loginType, String fromPage, String btnName, boolean isTentage) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginPageType", convertLoginPageType(loginType));
        map.put("currentPage", fromPage);
        map.put("btnName", btnName);
        map.put("isPrivacyDialog", isTentage ? "是" : "否");
        reportEvent("biz_passport_privacy_checkbox_link_btn", map, 1.0, map);
    }

    public static void reportPrivacyDialog(String loginType, int state, boolean isBindPhone) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", PassportTracker.getInstance().getLoginTypeName(loginType));
        map.put("loginPageType", convertLoginPageType(loginType));
        // Only 0 is exposure; every other state is reported as the agree-button click.
        map.put("state", state == 0 ? "曝光" : "点击同意按钮");
        map.put("isBindPhone", isBindPhone ? "是" : "否");
        reportEvent("biz_passport_privacy_dialog", map, 1.0, map);
    }

    // 强风控拦截时上报
    public static void reportUserRiskDeny(Throwable e) {
        // Non-API errors are ignored, and API errors are reported only when ExceptionUtils classes
        // them as a risk deny.
        if (!(e instanceof ApiException)) {
            return;
        }
        ApiException exp = (ApiException) e;
        if (ExceptionUtils.isUserRiskDeny(exp)) {
            Map<String, Object> params = buildBaseParams();
            params.put("errorCode", exp.code);
            reportEvent("biz_passport_user_has_risk_and_deny", params, 1.0, params);
        }
    }

    public static void reportAuthentication(String type, int code, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        // The code is sent as a string, unlike the integer error codes in some other reports.
        map.put("code", String.valueOf(code));
        map.put("msg", msg);
        reportEvent("biz_passport_authentication", map, 1.0, map);
    }

    public static void reportOauthBindPhoneBtnClick(String loginType, String fromPage, String btnName) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginPageType", convertLoginPageType(loginType));
        map.put("currentPage", fromPage);
        map.put("btnName", btnName);
        reportEvent("biz_passport_oauth_bind_phone_btn", map, 1.0, map);
    }

    public static void reportSwitchLoginTypeBtn(String loginType, String btnName) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginPageType", convertLoginPageType(loginType));
        map.put("btnName", btnName);
        reportEvent("biz_passport_switch_login_type_btn", map, 1.0, map);
    }

    public static void reportSwitchLoginType(String loginType, String fromPage) {
        // The button name is the readable login-type name joined directly with fromPage, with no
        // separator.
        reportSwitchLoginTypeBtn(loginType, PassportTracker.getInstance().getLoginTypeName(loginType) + fromPage);
    }

    // 按所点登录方式上报切换登录方式按钮，免密登录按运营商区分
    public static void reportOAuthItemSwitch(String type) {
        // The password-free item is reported by operator type only when an operator plugin exists;
        // operator types other than "0", "1" and "2" send nothing.
        if (TextUtils.equals(type, OAuthItem.PASSWORD_FREE.type) && PluginManager.getInstance().getOperatorPlugin() != null) {
            String operatorType = PluginManager.getInstance().getOperatorPlugin().getOperatorType();
            if (TextUtils.equals(operatorType, "0")) {
                reportSwitchLoginType("china_tele", "");
            } else if (TextUtils.equals(operatorType, "1")) {
                reportSwitchLoginType("china_mobile", "");
            } else if (TextUtils.equals(operatorType, "2")) {
                reportSwitchLoginType("china_unicom", "");
            }
        } else if (TextUtils.equals(type, OAuthItem.VERIFICATION_PASSWORD.type)) {
            reportSwitchLoginType("dynamic", "底部按钮");
        }
    }

    public static void reportLoginPageShow(boolean isPrivewFlash, String loginTypeStr) {
        Map<String, Object> map = new HashMap<>();
        // With no operator plugin, an empty operator type is passed to getOperatorName.
        map.put("operator", OperatorUtils.getOperatorName(PluginManager.getInstance().getOperatorPlugin() != null ? PluginManager.getInstance().getOperatorPlugin().getOperatorType() : ""));
        int operatorCode = PassportServiceFacade.getOperatorCode();
        // Sent as "true" only when the facade's operator code equals 64, and "false" for any other
        // code.
        map.put("isPreloginSuccessful", String.valueOf(operatorCode == 64));
        map.put("isShowOneKeyLoginPage", String.valueOf(isPrivewFlash));
        map.put("sortType", loginTypeStr);

        // The event value is the time in milliseconds since Passport init, not a count.
        reportEvent("passportLoginPageShowTime", map, getTimeSincePassportInit(), map);
    }

    public static void reportPreloginSuccessFinishTime(String operator) {
        Map<String, Object> map = new HashMap<>();
        map.put("operator", OperatorUtils.getOperatorName(operator));
        // Lists every page kind that has set a bit in shownPageFlags so far in the process.
        map.put("haveShownPage", getShownPageLabel(shownPageFlags));

        reportEvent("passportPreloginSuccessFinishTime", map, getTimeSincePassportInit(), map);
    }

    public static void reportPreloginCostTime(String operator, String sceneType, long costTime, boolean isSuccess) {
        Map<String, Object> map = new HashMap<>();
        map.put("operator", OperatorUtils.getOperatorName(operator));
        map.put("isPreloginSuccessful", String.valueOf(isSuccess));
        map.put("haveShownPage", getShownPageLabel(shownPageFlags));

        // Debug builds send only operator, success and shown-page tags; the display, scene,
        // loading and threshold tags are added only in other builds.
        if (!EnvironmentUtils.isDebug()) {
            // Display type 3 and unknown codes add no displayType tag here.
            int pageType = YodaSafeUtils.getPageDisplayType();
            if (pageType == 0) {
                map.put("displayType", "普通");
            } else if (pageType == 2) {
                map.put("displayType", "外投");
            } else if (pageType == 1) {
                map.put("displayType", "适老");
            }
            map.put("sceneType", sceneType);
            Object loadingTime = PluginManager.getInstance().getLoadingTimePlugin().getLoadingTime();
            map.put("loadingTime", loadingTime);
            // Same 3000 ms threshold as the page view time, applied to the cost passed in.
            map.put("isNegative", costTime >= 3000);
        }
        reportEvent("passportPreloginCostTime", map, costTime, map);
    }

    /**
     * 获取从 Passport 初始化到当前时间的时间差
     */
    public static long getTimeSincePassportInit() {
        // Init time comes from the UserCenter singleton for the app context, so the result is
        // elapsed milliseconds up to this call.
        return System.currentTimeMillis() - UserCenter.getInstance(AppContextHolder.getContext()).getPassportInitTime();
    }

    /**
     * Joins the labels of the set bits with "&"; for example, 0b101 gives "&普通适老&外投" and then
     * "普通适老&外投" once the leading "&" is removed.
     */
    public static String getShownPageLabel(int pageFlag) {
        // A zero mask returns its own label, so the "&" join below never works on an empty mask.
        if (pageFlag == 0) {
            return "没有";
        }
        String shownPageStr = "";

        if ((pageFlag & normalDisplayFlag) != 0) {
            shownPageStr += "&普通适老";
        }
        if ((pageFlag & popupDisplayFlag) != 0) {
            shownPageStr += "&弹窗";
        }
        if ((pageFlag & outerDisplayFlag) != 0) {
            shownPageStr += "&外投";
        }
        // Each part begins with "&", so dropping the first character leaves only the separators
        // between parts.
        if (!TextUtils.isEmpty(shownPageStr) && shownPageStr.length() > 1) {
            shownPageStr = shownPageStr.substring(1);
        }
        return shownPageStr;
    }

    /**
     * Shared by reports whose callers pass no login type; each call reads the recorder again, so
     * the tags show the type recorded at report time.
     */
    public static Map<String, Object> buildBaseParams() {
        String loginType = LoginTypeRecorder.getLoginType();
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", loginType);
        map.put("loginPageType", convertLoginPageType(PassportTracker.getInstance().convertLoginType(loginType)));
        return map;
    }

    /**
     * Maps three known view codes to labels; any other code, zero included, gives -999.
     */
    public static String getViewTypeName(int viewType) {
        if (viewType == 101159) {
            return "二次放号";
        } else if (viewType == 101320) {
            return "确认二次放号";
        } else if (viewType == 101285) {
            return "确认注册";
        }
        return "-999";
    }

    /**
     * Maps 0, 1, -1 and 2 to the start, success, failure and cancel labels, and every other value
     * to -999.
     */
    public static String getIdentifyStateName(int state) {
        if (state == 0) {
            return "发起";
        } else if (state == 1) {
            return "成功";
        } else if (state == -1) {
            return "失败";
        } else if (state == 2) {
            return "取消";
        }
        return "-999";
    }

    /**
     * The bind-phone fragment overrides the tracker's name for any login type.
     */
    public static String getLoginTypeName(String loginType, Fragment fragment) {
        String loginTypeName = PassportTracker.getInstance().getLoginTypeName(loginType);
        if (fragment instanceof BindPhoneOperatorFragment) {
            loginTypeName = "运营商绑定";
        }
        return loginTypeName;
    }

    /**
     * Checks by fragment class first; only fragments that match none of them fall back to the
     * third-party name for the login type.
     */
    public static String getFragmentPageName(String loginType, Fragment fragment) {
        String thirdTypeName;
        if (fragment instanceof AccountLoginFragment) {
            return "账号密码登录";
        } else if ((fragment instanceof MobileIndexFragment) || (fragment instanceof OuterMobileIndexFragment)) {
            return "短信-语音验证码登录";
        } else if (fragment instanceof BindPhoneOperatorFragment) {
            return "运营商绑定";
        } else {
            thirdTypeName = Utils.getThirdTypeName(loginType);
        }
        return thirdTypeName;
    }


    /**
     * Every report here ends in this call, which passes the same map as both tags and data, with
     * val as the metric value.
     */
    public static void reportEvent(String eventName, Map<String, Object> tag, double val, Map<String, Object> d) {
        BabelMonitorUtils.logEvent(eventName, tag, val, d, false);
    }

}
