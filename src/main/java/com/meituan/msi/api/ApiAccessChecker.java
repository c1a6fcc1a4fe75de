/*
 * Combines a per-call gate that an API class implements with static lookups, by key and source, in
 * LoadAction's registry.
 */
package com.meituan.msi.api;

import com.meituan.msi.bean.MsiContext;

/**
 * An API that decides itself whether a call may run and which permissions it needs; the static helpers
 * tell the executor on which thread a registered API runs.
 */
public interface ApiAccessChecker {
    /** False ends the call; the API answers the caller itself. */
    boolean checkAccess(MsiContext context);

    String[] getPermissions(String apiName);

    /** An API declared neither for the UI thread nor the serial queue runs on the background pool. */
    static boolean isBackgroundApi(String key, String source) {
        // An unknown key or source gives null info, so both helpers return false for it.
        ApiInfo info = LoadAction.getApiInfo(key, source);
        return info != null && !info.onUiThread && !info.onSerializedThread;
    }

    /** APIs declared onSerializedThread run one after another in call order. */
    static boolean isQueuedApi(String key, String source) {
        ApiInfo info = LoadAction.getApiInfo(key, source);
        // onUiThread is not consulted, so a method with both flags set counts as queued and not as
        // background.
        return info != null && info.onSerializedThread;
    }
}
