/*
 * Gives collector code its Context by delegating each call to ContextProvider.getContext, without
 * caching it here.
 */
package com.sankuai.meituan.location.collector;

import android.content.Context;

import com.sankuai.meituan.location.core.ContextProvider;

/** The location collector's context: the location SDK's application context. */
public class LocationCollector {
    public static Context getMyContext() {
        return ContextProvider.getContext();
    }
}
