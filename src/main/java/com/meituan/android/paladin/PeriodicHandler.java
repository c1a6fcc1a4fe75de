/*
 * A Handler on the given Looper that, once scheduled, flushes PaladinManager every two minutes.
 * schedule posts the first message, with what 1, after 120000 ms. Each time that message is
 * handled, the next one is posted before the flush, so a flush that throws does not break the
 * cycle. The scheduled flag keeps repeated schedule calls from starting parallel cycles.
 */
package com.meituan.android.paladin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PeriodicHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is set once in schedule and never cleared here, so only one message chain ever runs per
     * handler.
     */
    public boolean scheduled;

    public PeriodicHandler(Looper looper) {
        super(looper);
        Object[] os = {looper};
        ChangeQuickRedirect changeQuickRedirect = PeriodicHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1973208)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1973208);
            return;
        }
        scheduled = false;
    }

    public void schedule() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PeriodicHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14945144)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14945144);
            return;
        }
        if (scheduled) {
            return;
        }
        scheduled = true;
        // 120000 ms is two minutes between the call and the first flush.
        sendEmptyMessageDelayed(1, 120000L);
    }

    @Override
    public void handleMessage(Message msg) {
        Object[] os = {msg};
        ChangeQuickRedirect changeQuickRedirect = PeriodicHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1765033)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1765033);
            return;
        }
        try {
            if (msg.what == 1) {
                // The next message is posted before flushing, so the timer keeps running even when
                // flush throws and the Throwable is swallowed. Messages with any other what are
                // ignored.
                sendEmptyMessageDelayed(1, 120000L);
                PaladinManager.getInstance().flush();
            }
        } catch (Throwable ignored) {
        }
    }
}
