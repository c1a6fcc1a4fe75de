/*
 * Static registry for the ThirdPartyApi implementation, plus two feature flags for WeChat login
 * and the mini-program. setApi stores the implementation and records whether one is present.
 * getApi returns it or throws, so callers that must not fail should check isInitialized first. The
 * flags are independent of the API and default to false.
 */
package com.meituan.epassport.base.thirdparty;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**.
 * 第三方服务管理类，提供第三方服务的初始化与获取
 */
public class ThirdPartyManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ThirdPartyApi apiImpl;
    public static boolean initialized;

    public static boolean wxLoginEnabled;

    public static boolean isWxLoginEnabled() {
        return wxLoginEnabled;
    }

    public static void setWxLoginEnabled(boolean enabled) {
        wxLoginEnabled = enabled;
    }

    public static boolean miniProgramEnabled;

    public static boolean isMiniProgramEnabled() {
        return miniProgramEnabled;
    }

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7057161214639188848L);
    }

    public static void setApi(ThirdPartyApi api) {
        if (PatchProxy.isSupport(new Object[]{api}, null, changeQuickRedirect, 4472332)) {
            PatchProxy.accessDispatch(new Object[]{api}, null, changeQuickRedirect, 4472332);
            return;
        }
        // Passing null clears a previously set implementation, and initialized then drops back to
        // false.
        apiImpl = api;
        initialized = api != null;

    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setMiniProgramEnabled(boolean enable) {
        miniProgramEnabled = enable;
    }

    public static ThirdPartyApi getApi() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12311038)) {
            return (ThirdPartyApi) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12311038);
        } else if (apiImpl == null) {
            throw new IllegalStateException("EPassportThirdPartyManager not initialized!");
        } else {
            return apiImpl;
        }
    }
}
