/*
 * Keeps one KnbBridge per host activity and RecceContext, and routes calls, activity results,
 * permission results and lifecycle events to those bridges. The first call from an activity
 * creates that activity's table, and this also runs initialize once. initialize finishes pending
 * KNB setup and registers KnbLifecycleCallbacks on the Application. Those callbacks then publish
 * page events through notifyLifecycleEvent, and they destroy and drop an activity's bridges when
 * the activity is destroyed. The outer table is synchronized and holds its activity keys weakly;
 * the inner per-activity maps are plain HashMaps.
 */
package com.meituan.android.recce.common.bridge.knb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dianping.titans.js.BridgeManager;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.bridge.BridgeCallback;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.dev.DevToolManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBInitCallback;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 用来维护KnbBridge的状态，实现与Activity的对应
 */
public class KnbBridgeInvoker {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1090587976078609452L);
    }

    /**
     * Set only inside initialize, under the lock, after the lifecycle callbacks are registered.
     * Once it is true, initialize returns at once.
     */
    public static boolean initialized = false;

    /**
     * The outer key is the host activity, held weakly so its entry goes away once the activity is
     * collected. The inner key is the RecceContext that made the call. An activity gets an entry
     * only after it makes a call, and KnbLifecycleCallbacks ignores activities without one.
     */
    public static Map<Activity, Map<RecceContext, KnbBridge>> bridgesByActivity =
            Collections.synchronizedMap(new WeakHashMap<Activity, Map<RecceContext, KnbBridge>>());

    public static void initialize(Context context) {
        Object[] patchArgs = {context};
        ChangeQuickRedirect changeQuickRedirect = KnbBridgeInvoker.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 10486676)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 10486676);
            return;
        }
        // The flag is checked once without the lock and once with it. The common path then takes
        // no lock, and two racing threads still register the callbacks only once. The application
        // context must be an Application for the cast below.
        if (initialized) {
            return;
        }
        synchronized (KnbBridge.class) {
            if (initialized) {
                return;
            }
            try {
                // A pending init callback runs once and is then cleared, so neither this method
                // nor invoke runs it again. A failure inside it is logged and swallowed, so the
                // callback registration below still happens.
                KNBInitCallback kNBInitCallback = KNBWebManager.getInitCallback();
                if (kNBInitCallback != null) {
                    kNBInitCallback.init(context);
                    KNBWebManager.setInitCallback(null);
                }
            } catch (Throwable e) {
                Log.d("RecceKNBBridgeInvoker", "", e);
            }

            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
            initialized = true;
        }
    }

    public static void invoke(
            Activity activity, RecceContext recceContext, String name, String args, String callbackId, BridgeCallback callback, boolean isContinuous
    ) {
        Object[] patchArgs = {activity, recceContext, name, args, callbackId, callback, new Byte(isContinuous ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = KnbBridgeInvoker.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 1009444)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 1009444);
            return;
        }
        if (activity == null) {
            return;
        }

        try {
            // A null JSB performer is treated as KNB setup not yet done. Any pending init callback
            // then runs with this activity before a bridge is used.
            if (BridgeManager.getJSBPerformer() == null) {
                KNBInitCallback kNBInitCallback = KNBWebManager.getInitCallback();
                if (kNBInitCallback != null) {
                    kNBInitCallback.init(activity);
                    KNBWebManager.setInitCallback(null);
                }
            }
        } catch (Throwable e) {
            Log.d("RecceKNBBridgeInvoker", "", e);
        }

        Map<RecceContext, KnbBridge> bridges = bridgesByActivity.get(activity);
        // This is the first call from this activity. initialize runs before the entry is added, so
        // the lifecycle callbacks are registered in time to see this activity's later events.
        if (bridges == null) {
            initialize(activity.getApplicationContext());
            bridges = new HashMap<>();
            bridgesByActivity.put(activity, bridges);
        }
        KnbBridge bridge = bridges.get(recceContext);
        // Each RecceContext in the same activity gets its own KnbBridge, built for this activity.
        if (bridge == null) {
            bridge = new KnbBridge(activity);
            bridges.put(recceContext, bridge);
        }
        // When the dev-tool delegate is enabled, the call goes through SchemeOpener with the same
        // bridge and arguments instead of going straight to the bridge.
        if (DevToolManager.getInstance().isDelegateEnabled()) {
            SchemeOpener.openScheme(activity, bridge, recceContext, name, args, callbackId, callback, isContinuous);
        } else {
            bridge.invoke(recceContext, name, args, callbackId, callback, isContinuous);
        }
    }

    /**
     * Forwards the result to every bridge of the activity; an activity that never made a call is
     * ignored. The class-level synchronization keeps this from interleaving with
     * onRequestPermissionsResult.
     */
    public static synchronized void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Object[] patchArgs = {activity, new Integer(requestCode), new Integer(resultCode), data};
        ChangeQuickRedirect changeQuickRedirect = KnbBridgeInvoker.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 4773071)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 4773071);
            return;
        }
        Map<RecceContext, KnbBridge> bridges = bridgesByActivity.get(activity);
        if (bridges != null) {
            for (KnbBridge bridge : bridges.values()) {
                if (bridge != null) {
                    bridge.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Same fan-out as onActivityResult, applied to permission results.
     */
    public static synchronized void onRequestPermissionsResult(
            Activity activity,
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        Object[] patchArgs = {activity, new Integer(requestCode), permissions, grantResults};
        ChangeQuickRedirect changeQuickRedirect = KnbBridgeInvoker.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 6276573)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 6276573);
            return;
        }
        Map<RecceContext, KnbBridge> bridges = bridgesByActivity.get(activity);
        if (bridges != null) {
            for (KnbBridge bridge : bridges.values()) {
                if (bridge != null) {
                    bridge.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    /**
     * initialize registers this on the Application. Because it is static, one instance serves all
     * activities and its foreground flag is shared by all of them.
     */
    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new KnbLifecycleCallbacks();

    /**
     * Publishes eventName to each bridge of the activity. KnbLifecycleCallbacks sends appear,
     * disappear, foreground and background through dispatchLifecycleEvent.
     */
    public static void notifyLifecycleEvent(Activity activity, String eventName) {
        Object[] patchArgs = {activity, eventName};
        ChangeQuickRedirect changeQuickRedirect = KnbBridgeInvoker.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 1104648)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 1104648);
            return;
        }
        Map<RecceContext, KnbBridge> bridges = bridgesByActivity.get(activity);
        if (bridges != null) {
            for (KnbBridge bridge : bridges.values()) {
                if (bridge != null) {
                    bridge.publish(eventName);
                }
            }
        }
    }

    public static void dispatchLifecycleEvent(Activity activity, String eventName) {
        notifyLifecycleEvent(activity, eventName);
    }

    /**
     * Returns the live map, not a copy. KnbLifecycleCallbacks removes entries through it, and
     * those removals are seen by invoke.
     */
    public static Map getBridgesByActivity() {
        return bridgesByActivity;
    }
}
