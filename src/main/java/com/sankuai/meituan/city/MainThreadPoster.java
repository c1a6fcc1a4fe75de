/*
 * Hands Runnables to the Android main thread through one shared Handler bound to the main Looper.
 * The single instance lives in a nested holder class, so it is built the first time getInstance
 * touches that holder, and every caller then posts through the same object.
 */
package com.sankuai.meituan.city;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainThreadPoster {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Handler handler;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(8048139441291486144L);
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static MainThreadPoster instance = new MainThreadPoster();
    }

    public static MainThreadPoster getInstance() {
        return InstanceHolder.instance;
    }

    public MainThreadPoster() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7933267)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7933267);
        } else {
            // Binding to the main Looper, not the calling thread's Looper, lets any thread
            // construct this and still have its work run on the main thread.
            this.handler = new Handler(Looper.getMainLooper());
        }
    }

    public void postToMainThread(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 1281813)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 1281813);
            return;
        }
        // The constructor skips this assignment when a patch handles it, and the field is public,
        // so the Handler is rebuilt here before posting.
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        this.handler.post(runnable);
    }
}
