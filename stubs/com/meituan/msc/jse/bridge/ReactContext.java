// Stand-in for the mini-program container's JS bridge (a fork of React Native's bridge; not available here).
package com.meituan.msc.jse.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

/** The context of a page's renderer: an Android context plus the runtime it renders for. */
public class ReactContext extends ContextWrapper {
    private final IRuntimeDelegate runtimeDelegate;

    public ReactContext(Context base, IRuntimeDelegate runtimeDelegate) {
        super(base);
        this.runtimeDelegate = runtimeDelegate;
    }

    public IRuntimeDelegate getRuntimeDelegate() {
        return runtimeDelegate;
    }

    /** Runs the work on the thread the views are changed on (the main thread): now if already there. */
    public void runOnUiQueueThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
