/*
 * Finishes a login attempt for every waiting callback. takeCallbacks snapshots the callbacks held
 * in the shared SsoState, empties that list and clears the authorizing flag. Each snapshotted
 * callback then gets either the result or error -1.
 */
package com.meituan.ssologin.utils.business;

import com.meituan.ssologin.SsoState;
import com.meituan.ssologin.callback.BaseLoginCallback;

import java.util.ArrayList;
import java.util.List;

/** Hands the end of a login attempt to every callback waiting on it (SsoState) and ends the attempt. */
public class LoginCallbackManager {
    private static final LoginCallbackManager INSTANCE = new LoginCallbackManager();

    public static LoginCallbackManager getInstance() {
        return INSTANCE;
    }

    public void onLoginSuccess(String loginResult) {
        for (BaseLoginCallback callback : takeCallbacks()) {
            callback.onSuccess(loginResult, "");
        }
    }

    public void onLoginCancel() {
        for (BaseLoginCallback callback : takeCallbacks()) {
            callback.onError(-1, "用户取消登录");
        }
    }

    private List<BaseLoginCallback> takeCallbacks() {
        SsoState state = SsoState.getInstance();
        // The list is copied before clearing, so the loop still reaches every callback; one
        // registered during delivery is not called in this round.
        List<BaseLoginCallback> callbacks = new ArrayList<>(state.getCallbacks());
        state.clearCallbacks();
        state.setAuthorizing(false);
        return callbacks;
    }
}
