/*
 * Typed getters and setters over the CIPStorageCenter channel "mrn_default". Each getter returns
 * the given default when the context is null or the key is empty. Each setter silently does
 * nothing in that case. CodeCacheStorage also opens this channel directly through getStorage.
 */
package com.meituan.android.mrn.common;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNPreferences {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Boolean getBoolean(Context context, String key, boolean defaultValue) {
        // The boolean default is boxed into the argument array as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{context, key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 4542454)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 4542454);
        }
        // For example, getBoolean(null, "k", true) returns true without touching storage.
        if (context != null && !TextUtils.isEmpty(key)) {
            return getStorage(context).getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public static long getLong(Context context, String key, long defaultValue) {
        if (PatchProxy.isSupport(new Object[]{context, key, defaultValue}, null, changeQuickRedirect, 13736419)) {
            return (long) PatchProxy.accessDispatch(new Object[]{context, key, defaultValue}, null, changeQuickRedirect, 13736419);
        }
        if (context != null && !TextUtils.isEmpty(key)) {
            return getStorage(context).getLong(key, defaultValue);
        }
        return defaultValue;
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{context, key, defaultValue}, null, changeQuickRedirect, 7721336)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, key, defaultValue}, null, changeQuickRedirect, 7721336);
        }
        if (context != null && !TextUtils.isEmpty(key)) {
            return getStorage(context).getString(key, defaultValue);
        }
        return defaultValue;
    }

    public static void putLong(Context context, String key, long value) {
        if (PatchProxy.isSupport(new Object[]{context, key, value}, null, changeQuickRedirect, 7977881)) {
            PatchProxy.accessDispatch(new Object[]{context, key, value}, null, changeQuickRedirect, 7977881);
            return;
        }
        if (context != null && !TextUtils.isEmpty(key)) {
            // Nothing is returned, so callers can't learn whether the write took effect.
            getStorage(context).setLong(key, value);
        }
    }

    public static void putString(Context context, String key, String value) {
        if (PatchProxy.isSupport(new Object[]{context, key, value}, null, changeQuickRedirect, 9480299)) {
            PatchProxy.accessDispatch(new Object[]{context, key, value}, null, changeQuickRedirect, 9480299);
            return;
        }
        if (context != null && !TextUtils.isEmpty(key)) {
            // Same guard as the getters: a null context or empty key means the value is not
            // written.
            getStorage(context).setString(key, value);
        }
    }

    public static CIPStorageCenter getStorage(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 1794309)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 1794309);
        }
        // Looked up again on every call rather than cached, and every method here shares this one
        // "mrn_default" channel.
        return CIPStorageCenter.instance(context, "mrn_default");
    }
}
