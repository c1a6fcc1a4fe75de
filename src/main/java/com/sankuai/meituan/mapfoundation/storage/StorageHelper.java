/*
 * Gives callers named preference files, always opened private through the process-wide context.
 */
package com.sankuai.meituan.mapfoundation.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.sankuai.meituan.mapfoundation.base.AppContextHolder;

/** Opens the SDKs' private preference files through the shared app context. */
public final class StorageHelper {
    private StorageHelper() {
    }

    /** Returns null while no app context is set. The mode value is the caller's storage mode, files stay private. */
    public static SharedPreferences openPreferences(String name, int mode) {
        Context context = AppContextHolder.getContext();
        // Without a context this returns null rather than throwing, so every caller must check the
        // result.
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
