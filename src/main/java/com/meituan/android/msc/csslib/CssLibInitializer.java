/*
 * Hands CSSLibLoader.load to MSCExecutors.execute and logs whether the library loaded. init
 * returns without waiting for the result, so callers should check CSSLibLoader.isLoaded rather
 * than assume it.
 */
package com.meituan.android.msc.csslib;

import android.content.Context;

import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.modules.reporter.MSCLogger;

/** Start-up step of the native renderer: loads its CSS library in the background. */
public final class CssLibInitializer {
    private CssLibInitializer() {
    }

    public static void init(final Context context) {
        MSCExecutors.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = CSSLibLoader.load(context);
                MSCLogger.info("CssLibInitializer", "css lib loaded:", ok);
            }
        });
    }
}
