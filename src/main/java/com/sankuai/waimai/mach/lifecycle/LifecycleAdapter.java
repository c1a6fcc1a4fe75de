/*
 * Supplies empty bodies for the created, started, resumed, paused, stopped and destroyed
 * callbacks. A subclass such as TimerController then overrides only the events it handles, and its
 * super calls do nothing.
 */
package com.sankuai.waimai.mach.lifecycle;

import com.meituan.robust.ChangeQuickRedirect;

public class LifecycleAdapter implements LifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1531656712146467053L);
    }

    @Override
    public void onActivityCreated() {

    }

    @Override
    public void onActivityStarted() {

    }

    @Override
    public void onActivityResumed() {

    }

    @Override
    public void onActivityPaused() {

    }

    @Override
    public void onActivityStopped() {

    }

    @Override
    public void onActivityDestroyed() {

    }
}
