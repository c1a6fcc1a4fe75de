/*
 * Singleton that sets up the push library once, starts its service off the main thread and feeds
 * app foreground/background changes into it. init stores the context and applies logging,
 * connection-status and background-close settings, which it reads from the "push" and "build"
 * services of TalmeTiaProxy. It then initializes PushContextHolder, creates a serial executor and
 * registers a ForegroundStateCallbacks. On each transition that callback posts an updateAppState
 * call onto the executor. PushFilter instances added with addListener are checked by isIntercepted
 * under a lock on the list. Most methods first check the patch proxy and forward to a patch when
 * one is present.
 */
package com.talmetia.android.wrapper.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.dianping.base.push.pushservice.PushContextHolder;
import com.dianping.base.push.pushservice.PushLoganIdProvider;
import com.dianping.base.push.pushservice.PushEnvironmentIdProvider;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class PushManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Serial executor created by init; while it is null, foreground/background changes are
     * dropped.
     */
    public Executor executor;
    /**
     * Guarded by synchronizing on the list itself; it may hold nulls and duplicates.
     */
    public List<PushFilter> listeners;
    public Context context;
    /**
     * Set before any other init step, so repeat calls return at once, even if the first call
     * failed partway.
     */
    public boolean initialized;

    static {
        PaladinFacade.recordId(6783191792565445442L);
    }

    public PushManager() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3881650)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3881650);
            return;
        }
        listeners = new ArrayList<>();
    }

    public final boolean isClosePushInBg() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 10564379)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 10564379);
        }
        // Defaults to true, so when the key is missing push is closed in the background.
        return TalmeTiaProxy.INSTANCE.getService("push").get("closePushInBg", true);
    }

    public void init(Context context, PushEnvironmentIdProvider receiverFactory,
                     String reportUrl, int invokerMode, PushLoganIdProvider factory) {
        if (PatchProxy.isSupport(new Object[]{context, receiverFactory, reportUrl, invokerMode, factory}, this, changeQuickRedirect, 14484877)) {
            PatchProxy.accessDispatch(new Object[]{context, receiverFactory, reportUrl, invokerMode, factory}, this, changeQuickRedirect, 14484877);
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        // Must be assigned before configureLogging, which passes this field to enableDebug.
        this.context = context;

        configureLogging();
        // A null factory leaves PushContextHolder's existing factory untouched.
        if (factory != null) {
            PushContextHolder.setFactory(factory);
        }
        PushContextHolder.setNeedConnStatus(needConnStatus());

        PushContextHolder.init(context, receiverFactory, reportUrl, invokerMode);

        // Created before the lifecycle callbacks are registered, so the first transitions are not
        // dropped by the null checks in onAppForeground/onAppBackground.
        ensureExecutor();

        // 后台禁止运行push
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                isClosePushInBg()) {
            // Applies only on Android O (API 26) and newer, and only when isClosePushInBg is true.
            PushContextHolder.setClosePushInBackground(true);
        }

        // 后台启动服务
        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Failures starting the service are swallowed on the worker thread, and init does
                // not learn of them.
                try {
                    PushContextHolder.startService(context);
                } catch (Exception e) {
                }
            }
        });

        ((Application) context).registerActivityLifecycleCallbacks(new ForegroundStateCallbacks() {

            // The callbacks go through getInstance rather than this instance, so state changes
            // reach the singleton's executor.
            @Override
            public void onBackground(Activity activity) {
                notifyAppBackground(PushManager.getInstance());
            }

            @Override
            public void onForeground(Activity activity) {
                notifyAppForeground(PushManager.getInstance());
            }
        });

        // Token reporting is the last step, after service start has been queued and the callbacks
        // are registered.
        PushTokenReceiver.reportPushToken(context);
    }

    public final void configureLogging() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4655658)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4655658);
            return;
        }
        // Read on every call, but it is used only when isDebug is true.
        boolean isBeta = TalmeTiaProxy.INSTANCE.getService("push").get("isBeta", false);

        if (isDebug()) {
            PushContextHolder.enableDebug(context, isBeta);
        }
    }

    public final void ensureExecutor() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13088555)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13088555);
            return;
        }
        // An existing executor is kept, so repeat calls do not replace it.
        if (executor == null) {
            executor = Jarvis.obtainSerialExecutor();
        }
    }

    public final boolean isDebug() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1888040)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1888040);
        }
        // The debug flag comes from the "build" service and defaults to false.
        return TalmeTiaProxy.INSTANCE.getService("build").get("debug", false);
    }

    public final boolean needConnStatus() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13804871)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13804871);
        }
        // Defaults to false when the "push" service has no "needConnStatus" value.
        return TalmeTiaProxy.INSTANCE.getService("push").get("needConnStatus", false);
    }

    public static void notifyAppBackground(PushManager instance) {
        instance.onAppBackground();
    }

    public static void notifyAppForeground(PushManager instance) {
        instance.onAppForeground();
    }

    public final void onAppForeground() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 7751548)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 7751548);
            return;
        }
        // The serial executor runs updates in posting order, so a quick foreground then background
        // still ends in the background state.
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    PushContextHolder.updateAppState(true);
                }
            });
        }
    }

    public final void onAppBackground() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4598326)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4598326);
            return;
        }
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    PushContextHolder.updateAppState(false);
                }
            });
        }
    }

    /**
     * Returns true at the first non-null filter that accepts. For filters [null, A(false),
     * B(true)], it skips null, A returns false, and B gives true. With no filters, or none
     * accepting, the result is false.
     */
    public boolean isIntercepted(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, 4134739)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, 4134739);
        }
        // addListener locks the same list, so adding during iteration cannot throw
        // ConcurrentModificationException.
        synchronized (listeners) {
            for (PushFilter listener : listeners) {
                if (listener != null) {
                    if (listener.accept(type)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void addListener(PushFilter listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 5729559)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 5729559);
            return;
        }
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static PushManager getInstance() {
        return PushManager.InstanceHolder.instance;
    }

    /**
     * Holder-class idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static PushManager instance = new PushManager();
    }
}
