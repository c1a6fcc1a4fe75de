/*
 * Lazily created shared holder for a Context; the context field is public and set directly by
 * callers, so getContext returns null until one is assigned.
 */
package com.meituan.android.common.sniffer;

import android.content.Context;

public class SnifferContextHolder {

    public static SnifferContextHolder instance;
    public Context context;

    static public SnifferContextHolder getInstance() {
        if (instance == null) {
            synchronized (SnifferContextHolder.class) {
                if (instance == null) {
                    instance = new SnifferContextHolder();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
