/*
 * Wraps a CIPStorageCenter instance for string storage, always opened with the same channel name
 * so that values written by putString are the ones read by getString and getStringOrDefault and
 * deleted by remove. Each call looks the instance up again from the context rather than holding
 * one. Every method first checks PatchProxy for a registered dispatch of its id and returns or
 * exits with that instead.
 */
package com.meituan.android.recce.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StorageUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(2074322536807120201L);
    }

    public static String getString(Context context, String key) {
        final Object[] args = new Object[]{context, key};
        ChangeQuickRedirect changeQuickRedirect = StorageUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2263633)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2263633);
        }
        // An absent key yields the empty string, so callers cannot tell a missing entry from one
        // stored as empty; getStringOrDefault lets them tell the two apart.
        return CIPStorageCenter
                .instance(context, "pay_recce_storage_channel")
                .getString(key, "");
    }

    public static String getStringOrDefault(Context context, String key, String defaultValue) {
        final Object[] args = new Object[]{context, key, defaultValue};
        ChangeQuickRedirect changeQuickRedirect = StorageUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8068200)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8068200);
        }
        return CIPStorageCenter
                .instance(context, "pay_recce_storage_channel")
                .getString(key, defaultValue);
    }

    public static void remove(Context context, String key) {
        final Object[] args = new Object[]{context, key};
        ChangeQuickRedirect changeQuickRedirect = StorageUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9840219)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9840219);
            return;
        }

        // After removal, getString returns the empty string for this key and getStringOrDefault
        // returns its default.
        CIPStorageCenter
                .instance(context, "pay_recce_storage_channel")
                .remove(key);
    }

    public static void putString(Context context, String key, String value) {
        final Object[] args = new Object[]{context, key, value};
        ChangeQuickRedirect changeQuickRedirect = StorageUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11789273)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11789273);
            return;
        }

        // Overwrites any earlier value under the same key in this channel.
        CIPStorageCenter
                .instance(context, "pay_recce_storage_channel")
                .setString(key, value);
    }
}
