/*
 * Reads the signed-in account from the ePassport SDK, publishes it to the "user" PropertyStore,
 * and keeps the login time and source in CIP storage. loadLoginInfo builds a LoginUserInfo and
 * counts a login_source metric, and saveUserInfo writes that object out. The time and source
 * getters read what updateLoginTime and setLoginSource write, and fall back to defaults when
 * nothing is stored. All members are static and keep no state of their own.
 */
package com.rentenia.android.sellermp.epassport;


import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.talmetia.TalmeTiaProxy;
import android.text.TextUtils;

import com.rentenia.android.logger.KLLogger;
import com.rentenia.android.sellermp.utils.MetricsReporter;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class LoginSessionManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1344923253084034731L);
    }

    /**
     * A plain holder passed from loadLoginInfo to saveUserInfo; the no-argument constructor leaves
     * all three fields null.
     */
    public static class LoginUserInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String accessToken;
        public String userId;
        public String userName;

        public LoginUserInfo() {
        }

        public LoginUserInfo(String userId, String userName, String accessToken) {
            Object[] objArr = {userId, userName, accessToken};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, 1931818)) {
                PatchProxy.accessDispatch(objArr, this, redirect, 1931818);
                return;
            }
            this.userId = userId;
            this.userName = userName;
            this.accessToken = accessToken;
        }
    }

    /**
     * Each call builds a new snapshot from the SDK and also adds one to the login_source count.
     */
    public static LoginUserInfo loadLoginInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 9406992)) {
            return (LoginUserInfo) PatchProxy.accessDispatch(objArr, null, redirect, 9406992);
        }
        String accessToken = EPassportSdkManager.getAccount().getAccessToken();
        String login = EPassportSdkManager.getLogin();
        // The business account id is turned into text with String.valueOf, so userId is its
        // decimal form.
        String userId = String.valueOf(EPassportSdkManager.getAccount().getBizAcctId());
        KLLogger.getInstance().debug("使用Native ep sdk获取用户信息, userId: {0}, userName: {1}", userId, login);
        // A single-entry map tags the metric with source nativeEp; its capacity is sized for that
        // one entry.
        HashMap<String, String> params = new HashMap<>(1);
        params.put("source", "nativeEp");
        MetricsReporter.reportCount("login_source", params);
        return new LoginUserInfo(userId, login, accessToken);
    }

    /**
     * Only userName is checked, so an empty userId or token is still written once a name is
     * present.
     */
    public static void saveUserInfo(LoginUserInfo loginUserInfo) {
        Object[] objArr = {loginUserInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 16524448)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 16524448);
        } else if (loginUserInfo == null || TextUtils.isEmpty(loginUserInfo.userName)) {
        } else {
            // All three values are written under the keys userId, userName and token, which other
            // readers of the "user" service depend on.
            PropertyStore service = TalmeTiaProxy.INSTANCE.getService("user");
            service.put("userId", loginUserInfo.userId);
            service.put("userName", loginUserInfo.userName);
            service.put("token", loginUserInfo.accessToken);
            KLLogger.getInstance().debug("更新用户信息, userId: {0}, userName: {1}", loginUserInfo.userId, loginUserInfo.userName);
        }
    }

    public static long getLoginTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The fallback is the current time, so before the first updateLoginTime this returns "now"
        // and not a stored time. Times are in seconds, because integer division by 1000 drops the
        // milliseconds; for example 12,345,678 ms becomes 12,345.
        return PatchProxy.isSupport(objArr, null, redirect, 11547308) ? ((Long) PatchProxy.accessDispatch(objArr, null, redirect, 11547308)).longValue() : CIPStorageCenter.instance(com.meituan.android.singleton.AppContextHolder.getContext(), "", 2).getLong("CIP_KEY_LOGIN_TIME", System.currentTimeMillis() / 1000);
    }

    public static String getLoginSource() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 15465507)) {
            return (String) PatchProxy.accessDispatch(objArr, null, redirect, 15465507);
        }
        // This uses the same storage arguments and key as setLoginSource, so it reads what that
        // method wrote; if nothing was written, it returns TOKEN_SOURCE_LOGIN.
        return CIPStorageCenter.instance(com.meituan.android.singleton.AppContextHolder.getContext(), "", 2).getString("CIP_KEY_LOGIN_SOURCE", "TOKEN_SOURCE_LOGIN");
    }

    public static void setLoginSource(String source) {
        Object[] objArr = {source};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 5763129)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 5763129);
        } else if (TextUtils.isEmpty(source)) {
        } else {
            CIPStorageCenter.instance(com.meituan.android.singleton.AppContextHolder.getContext(), "", 2).setString("CIP_KEY_LOGIN_SOURCE", source);
        }
    }

    public static void updateLoginTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 2216443)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 2216443);
        } else {
            // Stores the current time in whole seconds, the unit getLoginTime returns.
            CIPStorageCenter.instance(com.meituan.android.singleton.AppContextHolder.getContext(), "", 2).setLong("CIP_KEY_LOGIN_TIME", System.currentTimeMillis() / 1000);
        }
    }
}
