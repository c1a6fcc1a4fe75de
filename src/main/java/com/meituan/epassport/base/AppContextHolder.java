/*
 * Keeps one static Android Context, volatile so every thread reads the latest setContext value.
 */
package com.meituan.epassport.base;

import android.content.Context;

public class AppContextHolder {
    public static volatile Context context;

    public static void setContext(final Context context) {
        AppContextHolder.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
