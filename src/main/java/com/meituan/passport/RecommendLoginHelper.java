/*
 * Process-wide singleton that tracks whether login is in recommend mode, holds the recommended
 * account and picks which login screen to offer for it. shouldShowRecommendLogin runs the gating
 * checks and is the only method that turns recommend mode on. setRecommendBean and
 * getRecommendShowType derive the show-type code, which getLoginType and the navigation methods
 * then use. Every method that starts with a PatchProxy.isSupport check hands the call, and its
 * result, to PatchProxy.accessDispatch when that check passes, and then skips the body below.
 * State lives in plain instance fields shared across threads, and only the two flags are volatile.
 */
package com.meituan.passport;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeMonitor2;
import com.meituan.passport.login.LoadAction;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.utils.ConfigUtils;
import com.meituan.passport.utils.LogUtils3;
import com.meituan.passport.utils.PassportServiceFacade;
import com.meituan.passport.utils.SwitchConfigManager;
import com.meituan.passport.utils.ToastUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.YodaSafeUtils;
import com.meituan.passport.login.LoginFlowManager;
import com.meituan.passport.plugins.PhoneOperator;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.plugins.PrivacyPlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.navigation.NavigationUtils;

public class RecommendLoginHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lazily created in getInstance; volatile so that the double-checked lock publishes a fully
     * constructed object to other threads.
     */
    public static volatile RecommendLoginHelper instance = null;
    /**
     * On from a successful shouldShowRecommendLogin until a jump to another login screen clears
     * it. getTicket, getRecommendShowType, isRecommendAvailable and isNotInRecommendMode all read
     * it.
     */
    public volatile boolean recommendMode;
    /**
     * Only writable while recommendMode is true; while set, isNotInRecommendMode reports true even
     * though the mode flag is on.
     */
    public volatile boolean recommendSwitch;
    /**
     * Cached show-type code; -999 is also the value computeShowType returns for a null bean.
     */
    public int recommendShowType;
    /**
     * Written through setRecommendBean, which recomputes recommendShowType in the same call.
     */
    public RecommendBean recommendBean;

    static {
        PaladinFacade.recordId(9144608338053373222L);
    }

    public RecommendLoginHelper() {
        Object[] objArr = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 12012294)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 12012294);
            return;
        }
        this.recommendMode = false;
        this.recommendSwitch = false;
        // -999: show type not resolved yet
        recommendShowType = -999;
    }

    /**
     * The unsynchronized null test skips the lock once the instance exists. The second test inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static RecommendLoginHelper getInstance() {
        Object[] objArr = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 6673650)) {
            return (RecommendLoginHelper) PatchProxy.accessDispatch(objArr, null, redirect, 6673650);
        }
        if (instance == null) {
            synchronized (RecommendLoginHelper.class) {
                if (instance == null) {
                    instance = new RecommendLoginHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The SMS switch must be on in every case, and then the switch tied to createUserApiType must
     * be on as well; codes outside the listed ones need only the SMS switch. Example:
     * createUserApiType 600 with sms_login on and wechat_login off gives false. recommendBean must
     * be non-null, since its field is read directly.
     */
    public boolean isLoginTypeAvailable(RecommendBean recommendBean) {
        Object[] objArr = {recommendBean};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 11517688)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 11517688)).booleanValue();
        }
        if (!SwitchConfigManager.getInstance().isEnabled("sms_login")) {
            return false;
        }
        // the account's creation type decides which login switch must be on
        switch (recommendBean.createUserApiType) {
            case 100:
                return SwitchConfigManager.getInstance().isEnabled("pwd_login");
            case 300:
                return SwitchConfigManager.getInstance().isEnabled("china_mobile_onekey_login");
            case 500:
                return SwitchConfigManager.getInstance().isEnabled("china_unicom_onekey_login");
            case 400:
                return SwitchConfigManager.getInstance().isEnabled("china_telecom_onekey_login");
            case 700:
                return SwitchConfigManager.getInstance().isEnabled("qq_login");
            case 600:
                return SwitchConfigManager.getInstance().isEnabled("wechat_login");
            default:
                return true;
        }
    }

    /**
     * Returns "1" when the running app's package name exactly equals the fixed package name, and
     * "0" otherwise.
     */
    public String getMeituanFlag() {
        Object[] objArr = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 3503269)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, 3503269);
        }
        return TextUtils.equals(AppContextHolder.getContext().getPackageName(), "com.sankuai.meituan") ? "1" : "0";
    }

    /**
     * Reads the show type, so it must run while recommend mode is still on; otherwise the type is
     * -999. With the operator feature enabled, any type except 300, 400 and 500 maps to
     * CHINA_MOBILE; those three types, or a disabled operator feature, give DYNAMIC. Example: type
     * 100 with operators enabled gives CHINA_MOBILE, and type -999 does too.
     */
    public final LoadAction.OneKeyLoginType getLoginType() {
        Object[] objArr = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 13193135)) {
            return (LoadAction.OneKeyLoginType) PatchProxy.accessDispatch(objArr, this, redirect, 13193135);
        }
        int type = getRecommendShowType();
        if (PassportServiceFacade.isOperatorEnabled() && type != 400
                && type != 300
                && type != 500) {
            return LoadAction.OneKeyLoginType.CHINA_MOBILE;
        }
        return LoadAction.OneKeyLoginType.DYNAMIC;
    }

    /**
     * Outside recommend mode it returns -999 without touching the cache. Inside it, an unresolved
     * cache is filled from recommendBean. Because a null bean yields -999 again, that case
     * recomputes on every call.
     */
    public int getRecommendShowType() {
        Object[] objArr = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 11754495)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, 11754495)).intValue();
        } else if (recommendMode) {
            if (recommendShowType == -999) {
                recommendShowType = computeShowType(recommendBean);
            }
            LogUtils3.log("RecommendHelperSingleTon.getRecommendShowType", "recommendShowType = " + recommendShowType, "");
            return recommendShowType;
        } else {
            LogUtils3.log("RecommendHelperSingleTon.getRecommendShowType", "recommendShowType = API_TYPE_UNKNOWN", "");
            return -999;
        }
    }

    /**
     * Returns the bean's ticket only in recommend mode, with a bean whose ticket is non-empty;
     * every other case yields an empty string rather than null.
     */
    public String getTicket() {
        Object[] objArr = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 12642610)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, 12642610);
        } else if (!this.recommendMode || this.recommendBean == null) {
            return "";
        } else {
            if (!TextUtils.isEmpty(recommendBean.ticket)) {
                return this.recommendBean.ticket;
            }
            return "";
        }
    }

    /**
     * True when recommend mode is off or the recommend switch is set. setRecommendMode never
     * touches recommendSwitch, so a switch raised earlier keeps this true after the mode is turned
     * back on.
     */
    public boolean isNotInRecommendMode() {
        return !this.recommendMode || this.recommendSwitch;
    }

    /**
     * True only if the multi-recommend config flag is not disabling it, recommend mode is on, and
     * RecommendUserManager reports multiple users.
     */
    public boolean isRecommendAvailable() {
        Object[] objArr = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 14241778)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 14241778)).booleanValue();
        } else if (!PassportConfig.isMultiRecommendLoginDisabled() && this.recommendMode && RecommendUserManager.getInstance().hasMultipleUsers()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches possibly masked numbers by shape: both must be non-empty, at least 7 characters and
     * of equal length, with the same first three and the same last four characters. The middle is
     * ignored. Example: 138****5678 and 13812345678 both have length 11 and share 138 and 5678, so
     * they match; 13812345678 and 1381234567 fail on length.
     */
    public final boolean isPhoneNumberEqual(String phoneA, String phoneB) {
        Object[] objArr = {phoneA, phoneB};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 13906695)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 13906695)).booleanValue();
        } else if (TextUtils.isEmpty(phoneA) || TextUtils.isEmpty(phoneB)) {
            return false;
        } else {
            int lenA = phoneA.length();
            int lenB = phoneB.length();
            if (lenA < 7 || lenB < 7 || lenA != lenB || !TextUtils.equals(phoneA.substring(0, 3), phoneB.substring(0, 3)) || !TextUtils.equals(phoneA.substring(lenA - 4, lenA), phoneB.substring(lenB - 4, lenB))) {
                return false;
            }
            LogUtils3.log("RecommendHelperSingleTon.isPhoneEqual", "true", "");
            return true;
        }
    }

    public boolean isRecommendMode() {
        Object[] objArr = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 16074846)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 16074846)).booleanValue();
        }
        LogUtils3.log("RecommendHelperSingleTon.isRecommendMode", "isRecommendMode = " + this.recommendMode, "");
        return this.recommendMode;
    }

    /**
     * Navigates only when activity is a LoginActivity, using the NavController of the
     * fragment_container host. Recommend mode is cleared only after navigate returns. If navigate
     * throws, the exception is logged and swallowed, and the mode stays on.
     */
    public void jumpToTarget(final Activity activity, @IdRes int resId, Bundle args) {
        Object[] objArr = {activity, Integer.valueOf(resId), args};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 62250)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 62250);
        } else if (activity instanceof LoginActivity) {
            try {
                NavigationUtils.findNavController(activity, R.id.fragment_container).navigate(resId, args);
                this.setRecommendMode(false);
            } catch (Exception e) {
                LogUtils3.log("jumpToTargetByNavigation failed", "e =" + e.getMessage(), "");
            }
        } else {
            LogUtils3.log("jumpToTargetByNavigation failed for not LoginActivity", "", "");
        }
    }

    /**
     * Reports through SkyeyeMonitor2, then resolves the login type on the calling thread while
     * recommend mode is still on. setRecommendMode(false) runs only inside the runnable handed to
     * Utils.runOnUiThread; clearing the mode first would make getLoginType see -999. A host that
     * is not a LoginActivity is left unchanged.
     */
    public void jumpToNormalLogin(final FragmentActivity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 12984827)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 12984827);
            return;
        }
        SkyeyeMonitor2.report();
        LoadAction.OneKeyLoginType loginType = getLoginType();
        LogUtils3.log("RecommendHelperSingleTon.jumpToNormalLogin", "loginType = " + loginType, "");
        Utils.runOnUiThread(new Runnable() {
            public void run() {
                if (activity instanceof LoginActivity) {
                    RecommendLoginHelper.this.setRecommendMode(false);
                    ((LoginActivity) activity).showNormalLogin(loginType);
                }
            }
        });
    }

    /**
     * Ignored unless recommend mode is on, so the switch can only change during a recommend
     * session.
     */
    public void setRecommendSwitch(boolean recommendSwitch) {
        Object[] objArr = {Byte.valueOf(recommendSwitch ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8584774)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 8584774);
        } else if (this.recommendMode) {
            this.recommendSwitch = recommendSwitch;
        }
    }

    /**
     * Replaces the bean and recomputes the show type at once, overwriting any cached value; a null
     * bean resets the cache to -999.
     */
    public void setRecommendBean(RecommendBean bean) {
        Object[] objArr = {bean};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 5851876)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 5851876);
            return;
        }
        this.recommendBean = bean;
        recommendShowType = computeShowType(bean);
    }

    /**
     * Only writes and logs the flag. recommendBean and the cached show type are kept, so
     * re-entering recommend mode reuses them.
     */
    public void setRecommendMode(boolean mode) {
        Object[] objArr = {Byte.valueOf(mode ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 6907895)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 6907895);
            return;
        }
        this.recommendMode = mode;
        LogUtils3.log("RecommendHelperSingleTon.setRecommendMode", "setRecommendMode = " + this.recommendMode, "");
    }

    /**
     * Both the AB-test plugin and the config flag must allow it. Which flag counts depends on
     * isMultiUser: the single-user disable flag is read first and then replaced by the multi-user
     * one, so for multi-user only the multi-user flag decides.
     */
    public boolean shouldOpenRecommend(boolean isMultiUser) {
        Object[] objArr = {Byte.valueOf(isMultiUser ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 5686575)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 5686575)).booleanValue();
        }
        boolean abAllow = PluginManager.getInstance().getAbTestPlugin().isRecommendLoginEnabled();
        boolean hornAllow = !PassportConfig.isRecommendLoginDisabled();
        if (isMultiUser) {
            hornAllow = !PassportConfig.isMultiRecommendLoginDisabled();
        }
        LogUtils3.log("shouldOpenRecommendLogin", "AB=" + abAllow + ",Horn=" + hornAllow, ",isMulti=" + isMultiUser);
        if (!abAllow || !hornAllow) {
            return false;
        }
        return true;
    }

    /**
     * Checks run in order and stop at the first that fails, logging which one: already logged in,
     * a last login result of the operator-dialog-to-other value, a non-zero app display type,
     * privacy mode on, shouldOpenRecommend refusing, no recommend users, or isLoginTypeAvailable
     * refusing the bean. A null privacy plugin counts as privacy mode off. Only when every check
     * passes does it turn recommend mode on and return true.
     */
    public boolean shouldShowRecommendLogin(RecommendBean bean, boolean isMultiUser) {
        Object[] objArr = {bean, Byte.valueOf(isMultiUser ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 15341752)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 15341752)).booleanValue();
        } else if (UserCenter.getInstance(AppContextHolder.getContext()).isLogin()) {
            LogUtils3.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "isLogin", "");
            return false;
        } else if (TextUtils.equals(LoginFlowManager.getInstance().getLoginResult(), "operator_login_dialog_to_other")) {
            LogUtils3.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "operator dialog other", "");
            return false;
        } else if (YodaSafeUtils.getAppDisplayType() != 0) {
            LogUtils3.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "not normal", "");
            return false;
        } else {
            PrivacyPlugin privacyPlugin = PluginManager.getInstance().getPrivacyPlugin();
            if (privacyPlugin == null || !privacyPlugin.isPrivacyMode(AppContextHolder.getContext())) {
                if (!shouldOpenRecommend(isMultiUser)) {
                    LogUtils3.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "ab or horn not allow", "");
                    return false;
                } else if (ConfigUtils.isEmpty(RecommendUserManager.getInstance().getRecommendUsers())) {
                    LogUtils3.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "recommendBeanList empty", "");
                    return false;
                } else if (!isLoginTypeAvailable(bean)) {
                    LogUtils3.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "not allow", "");
                    return false;
                } else {
                    setRecommendMode(true);
                    return true;
                }
            } else {
                LogUtils3.log("RecommendHelperSingleTon.shouldShowRecommendLogin", "privacy", "");
                return false;
            }
        }
    }

    /**
     * When the phones match, operator types "0", "1" and "2" map to 400, 300 and 500, while a
     * missing operator plugin or any other type gives 200. When they differ, 100 stays 100, 600
     * and 700 stay only when the matching app is available, and everything else becomes 200.
     * Example: createUserApiType 600 without WeChat available gives 200.
     */
    public int computeShowType(RecommendBean bean) {
        Object[] objArr = {bean};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9849796)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, 9849796)).intValue();
        } else if (bean == null) {
            return -999;
        } else {
            // same phone as the one known to the operator: offer that operator's one-key login
            if (isPhoneNumberEqual(bean.phoneNum, PassportServiceFacade.getSecurityPhone())) {
                PhoneOperator phoneOperator = PluginManager.getInstance().getPhoneOperator();
                if (phoneOperator == null) {
                    return 200;
                }
                if (TextUtils.equals(phoneOperator.getOperatorType(), "0")) {
                    return 400;
                }
                if (TextUtils.equals(phoneOperator.getOperatorType(), "1")) {
                    return 300;
                }
                if (TextUtils.equals(phoneOperator.getOperatorType(), "2")) {
                    return 500;
                }
                return 200;
            }
            int apiType = bean.createUserApiType;
            if (apiType == 100) {
                return 100;
            }
            if (apiType == 600) {
                if (Utils.isWechatAvailable()) {
                    return 600;
                }
                return 200;
            } else if (apiType != 700 || !Utils.isQQAvailable()) {
                return 200;
            } else {
                return 700;
            }
        }
    }

    public RecommendBean getRecommendBean() {
        return this.recommendBean;
    }

    /**
     * True if recommend login is allowed in either the single-user or the multi-user
     * configuration; the multi-user check runs only when the single-user one fails.
     */
    public boolean isRecommendEnabled() {
        Object[] objArr = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 14749442)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 14749442)).booleanValue();
        }
        return shouldOpenRecommend(false) || shouldOpenRecommend(true);
    }

    /**
     * Shows the fixed server-error string, then falls through to normal login by way of
     * showDialogThenNormalLogin.
     */
    public void showOtherLoginMethods(final FragmentActivity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 15728712)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 15728712);
        } else {
            showDialogThenNormalLogin(activity, Utils.getString(R.string.passport_recommend_login_other_login_methods_while_server_error));
        }
    }

    /**
     * Toasts the message and calls jumpToNormalLogin from inside the UI-thread runnable, so the
     * login type is resolved there while recommend mode is still on. jumpToNormalLogin then hands
     * its own runnable to Utils.runOnUiThread.
     */
    public void showDialogThenNormalLogin(final FragmentActivity activity, final String message) {
        Object[] objArr = {activity, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9362340)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 9362340);
            return;
        }
        Utils.runOnUiThread(new Runnable() {
            public void run() {
                ToastUtils.makeToast(activity, message).show();
                RecommendLoginHelper.this.jumpToNormalLogin(activity);
            }
        });
    }
}
