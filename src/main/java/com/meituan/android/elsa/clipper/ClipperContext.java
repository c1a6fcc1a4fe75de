/*
 * Forwards to AppContextHolder and returns whatever context that holder keeps.
 */
package com.meituan.android.elsa.clipper;

import android.content.Context;

import com.meituan.android.singleton.AppContextHolder;

/**
 * 云编辑使用的应用Context
 */
public class ClipperContext {
    public static Context getContext() {
        return AppContextHolder.getContext();
    }
}
