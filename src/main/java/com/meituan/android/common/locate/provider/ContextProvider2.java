package com.meituan.android.common.locate.provider;

import android.content.Context;

import com.meituan.android.singleton.AppContextHolder;

/** The application context the location SDK works with (the app's context holder). */
public class ContextProvider2 {
    public static Context getContext() {
        return AppContextHolder.getContext();
    }
}
