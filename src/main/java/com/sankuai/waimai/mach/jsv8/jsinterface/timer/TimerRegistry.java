/*
 * Keeps one process-wide map from a Long timer id to its TimerController, and lets callers tear
 * down every controller tied to one Mach. getInstance lazily builds the single registry.
 * destroyTimersOf scans the map and hands each matching controller to TimerController.onDestroy,
 * which releases it on the main thread.
 */
package com.sankuai.waimai.mach.jsv8.jsinterface.timer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.Mach;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimerRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(8276324370402317664L);
    }

    public Map<Long, TimerController> timers;

    public TimerRegistry() {
        ChangeQuickRedirect changeQuickRedirect = TimerRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6063966)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6063966);
            return;
        }

        // A ConcurrentHashMap lets destroyTimersOf iterate while other threads add or remove ids,
        // without ConcurrentModificationException.
        timers = new ConcurrentHashMap<>();
    }

    public static volatile TimerRegistry instance;
    public static TimerRegistry getInstance() {
        ChangeQuickRedirect changeQuickRedirect = TimerRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2173353)) {
            return (TimerRegistry) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2173353);
        }

        // Checked again under the class lock so two first callers don't both construct a registry;
        // instance is volatile, so other threads see the finished object.
        if (instance == null) {
            synchronized (TimerRegistry.class) {
                if (instance == null) {
                    instance = new TimerRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Destroy timers belong to the same mach instance
     * @param mach A mach instance, timers of which will be destroyed.
     */
    public void destroyTimersOf(Mach mach) {
        ChangeQuickRedirect changeQuickRedirect = TimerRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{mach}, this, changeQuickRedirect, 467913)) {
            PatchProxy.accessDispatch(new Object[]{mach}, this, changeQuickRedirect, 467913);
            return;
        }

        if (mach == null) {
            return;
        }
        for(long timerId: timers.keySet()) {
            // An id removed after keySet yielded it gives null here, hence the check. Matching
            // calls mach.equals on getMach(), which is null once a controller is released. Matched
            // controllers are destroyed but their entries stay in timers.
            TimerController timerController = timers.get(timerId);
            if (timerController != null) {
                if (mach.equals(timerController.getMach())) {
                    timerController.onDestroy();
                }
            }
        }
    }

}
