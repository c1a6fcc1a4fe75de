/*
 * Opens a named private preference file through the context from ContextProvider2. Callers get
 * null until a context exists, so each caller must handle null.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.provider.ContextProvider2;

/** Private preference files of the location SDK; null before a context is known. */
public class SharedPrefsUtil {
    public static SharedPreferences getSharedPreferences(String name) {
        Context context = ContextProvider2.getContext();
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
