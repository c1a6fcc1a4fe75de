/*
 * Keeps one process-wide context in a static field that any code can set and read.
 */
package com.sankuai.waimai.ugc.creator.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class AppContextHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3426458652831974829L);
    }

    /**
     * Volatile so a context set on one thread is visible to readers on other threads. It stays
     * null until setAppContext is called.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile Context appContext;

    public static void setAppContext(Context appContext) {
        AppContextHolder.appContext = appContext;
    }


    public static Context getAppContext() {
        return appContext;
    }
}
