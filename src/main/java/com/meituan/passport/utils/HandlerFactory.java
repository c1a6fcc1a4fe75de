/*
 * Creates callback-driven handlers bound to the main looper, so their messages run on the UI
 * thread whichever thread creates them.
 */
package com.meituan.passport.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Handlers for passport timers: they run on the main thread.
 */
public class HandlerFactory {

    public static Handler create(Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback);
    }
}
