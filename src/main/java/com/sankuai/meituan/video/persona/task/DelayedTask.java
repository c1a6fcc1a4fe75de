/*
 * Task step that waits a given number of milliseconds before reporting completion to its host. A
 * positive delay posts complete to the main thread's looper. Zero or a negative value completes at
 * once on the calling thread.
 */
package com.sankuai.meituan.video.persona.task;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.video.persona.PersonaHost;

public class DelayedTask extends PersonaTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-4780164369116919270L);
    }

    public DelayedTask(PersonaHost host, int delayMillis) {
        super(host);
        Object[] objArr = {host, Integer.valueOf(delayMillis)};
        ChangeQuickRedirect changeQuickRedirect = DelayedTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7343091)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7343091);
            return;
        }
        this.delayMillis = delayMillis;
    }

    public int delayMillis;

    @Override
    public void execute() {
        Object[] objArr = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = DelayedTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9168553)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9168553);
            return;
        }
        // For example, delayMillis 1500 makes complete run about 1.5 s later on the main thread,
        // whichever thread called execute. A delayMillis of 0 or -5 calls complete directly before
        // execute returns.
        if (delayMillis > 0) {
            // A new Handler bound to the main looper is made per call, so execute works even from
            // a thread that has no looper of its own.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    complete();
                }
            }, delayMillis);
        } else {
            complete();
        }
    }
}
