/*
 * Keeps process-wide plugin callbacks in static fields: activity callbacks keyed by a string, plus
 * single slots for token, refresh, error and sign-up callbacks. Each getter stores a default
 * instance when its slot is empty, so a caller that finds nothing registered gets an object whose
 * hooks all return false. The set and put methods replace whatever is stored.
 */
package com.meituan.epassport.base.plugins;

import com.meituan.epassport.base.plugins.callbacks.ActivityCallback;
import com.meituan.epassport.base.plugins.callbacks.ErrorCallback;
import com.meituan.epassport.base.plugins.callbacks.RefreshCallback;
import com.meituan.epassport.base.plugins.callbacks.SignUpCallback;
import com.meituan.epassport.base.plugins.callbacks.TokenCallback;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

public class PluginRegistry {
    /**
     * Keyed by a caller-chosen string. ConcurrentHashMap rejects null keys, so getCallback and
     * putCallback throw NullPointerException for a null key.
     */
    public static ConcurrentHashMap<String, ActivityCallback> callbackMap = new ConcurrentHashMap<>();
    public static AtomicReference<TokenCallback> tokenCallback = new AtomicReference<>();
    public static AtomicReference<RefreshCallback> refreshCallback = new AtomicReference<>();
    public static AtomicReference<ErrorCallback> errorCallbackRef = new AtomicReference<>();

    /**
     * compareAndSet from null means that when threads race on an empty slot, only one default
     * instance is stored and the final get returns that one.
     */
    public static ErrorCallback getErrorCallback() {
        if (errorCallbackRef.get() == null) {
            errorCallbackRef.compareAndSet(null, new ErrorCallback());
        }
        return errorCallbackRef.get();
    }

    /**
     * Stores a new default ActivityCallback under key the first time the key is looked up, then
     * returns whatever the map holds for that key.
     */
    public static ActivityCallback getCallback(String key) {
        if (callbackMap.get(key) == null) {
            callbackMap.put(key, new ActivityCallback());
        }
        return callbackMap.get(key);
    }

    public static TokenCallback getTokenCallback() {
        if (tokenCallback.get() == null) {
            tokenCallback.compareAndSet(null, new TokenCallback());
        }
        return tokenCallback.get();
    }

    public static RefreshCallback getRefreshCallback() {
        if (refreshCallback.get() == null) {
            refreshCallback.compareAndSet(null, new RefreshCallback());
        }
        return refreshCallback.get();
    }

    public static void putCallback(String key, ActivityCallback callback) {
        callbackMap.put(key, callback);
    }

    public static void setTokenCallback(TokenCallback callback) {
        tokenCallback.set(callback);
    }

    public static AtomicReference<SignUpCallback> signUpCallback = new AtomicReference<>();

    public static SignUpCallback getSignUpCallback() {
        if (signUpCallback.get() == null) {
            signUpCallback.compareAndSet(null, new SignUpCallback());
        }
        return signUpCallback.get();
    }

    public static void setSignUpCallback(SignUpCallback callback) {
        signUpCallback.set(callback);
    }
}
