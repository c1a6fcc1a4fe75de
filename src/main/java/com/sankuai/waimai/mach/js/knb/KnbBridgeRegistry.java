/*
 * Keeps a list of BridgeManager objects for each Activity and destroys them when that Activity is
 * destroyed. The static block creates the map and then builds the lifecycle callback, which is
 * held in lifecycleCallbacks. The map has weak keys, so an Activity that is no longer reachable
 * loses its entry without any managers being destroyed. init and the callback both lock on the
 * class; reads and writes through the public field or the getter take no lock.
 */
package com.sankuai.waimai.mach.js.knb;

import android.app.Activity;
import android.app.Application;

import com.dianping.titans.js.BridgeManager;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.machpro.util.ActivityLifecycleAdapter;

import java.util.List;
import java.util.WeakHashMap;

public final class KnbBridgeRegistry {
    public static WeakHashMap<Activity, List<BridgeManager>> activityBridgeMap;
    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean initialized;

    static {
        PaladinFacade.recordId(-8627050462878551221L);
        initialized = false;
        // init runs first, so the map exists before the callback can be invoked.
        init();
        registerLifecycleCallbacks();
    }

    public static synchronized void init() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = KnbBridgeRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4780450)) {
            PatchProxy.accessDispatch(args, null, redirect, 4780450);
            return;
        }
        // Replaces any existing map; managers tracked in the old map are dropped without being
        // destroyed.
        activityBridgeMap = new WeakHashMap<>();
    }

    public static WeakHashMap getActivityBridgeMap() {
        return activityBridgeMap;
    }

    public static void registerLifecycleCallbacks() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2401802)) {
            PatchProxy.accessDispatch(args, null, redirect, 2401802);
            return;
        }
        // 页面销毁时释放该页面持有的所有BridgeManager
        lifecycleCallbacks = new ActivityLifecycleAdapter() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (KnbBridgeRegistry.class) {
                    // Activities that were never registered return here without any work.
                    if (getActivityBridgeMap() != null && getActivityBridgeMap().containsKey(activity)) {
                        for (BridgeManager bridgeManager : (List<BridgeManager>)getActivityBridgeMap().get(activity)) {
                            // Null entries in the list are skipped, so the other managers are
                            // still destroyed.
                            if (bridgeManager == null) {
                                continue;
                            }

                            bridgeManager.destory();
                        }
                        // Removing the entry after the loop means a second destroy event for the
                        // same Activity finds nothing to destroy.
                        getActivityBridgeMap().remove(activity);
                    }
                }
            }
        };
    }

}
