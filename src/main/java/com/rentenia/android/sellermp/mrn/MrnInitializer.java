/*
 * Two reflective hooks that bracket a task. preInit calls a static initialize method. postInit
 * builds a router instrumentation on the application context and adds it to the activity-start
 * chain. Failures never propagate; each one is logged and appended to unavailable. postInit is
 * synchronized and guarded by routerAdded, so the instrumentation is added at most once, while
 * preInit has no guard and calls initialize on every call.
 */
package com.rentenia.android.sellermp.mrn;

import android.content.Context;
import android.util.Log;

import com.meituan.android.singleton.AppContextHolder;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Around the "mrn.init" task: before it, MRN's bridge-API settings are registered; after it, MRN's
 * router link joins the activity-start chain. The MRN parts are loaded by name (as MainApplication
 * loads its hosts), and a part that is not in the build is reported in {@link #unavailable}.
 */
public final class MrnInitializer {
    static final String TAG = "MrnInitializer";
    static final String MSI_INITIALIZER = "com.meituan.android.mrn.config.MrnMsiInitializer";
    static final String ROUTER_INSTRUMENTATION = "com.meituan.android.mrn.router.MRNRouterInstrumentation";

    /** MRN parts that could not be loaded, with the reason */
    public static final List<String> unavailable = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Set only after addMTInstrumentation returns, so a failed attempt leaves it false and a later
     * postInit tries again.
     */
    private static volatile boolean routerAdded;

    private MrnInitializer() {
    }

    /** Before mrn.init: registers MRN's bridge-API settings (MrnMsiInitializer.initialize, once). */
    public static void preInit() {
        try {
            // invoke(null) needs initialize to be static and to take no arguments; exceptions it
            // throws arrive wrapped and are caught below.
            Class.forName(MSI_INITIALIZER).getMethod("initialize").invoke(null);
        } catch (Throwable t) {
            report(MSI_INITIALIZER, t);
        }
    }

    /** After mrn.init: adds MRN's router link to the activity-start chain (once). */
    public static synchronized void postInit() {
        if (routerAdded) {
            return;
        }
        Context context = AppContextHolder.getContext();
        if (context == null) {
            report(ROUTER_INSTRUMENTATION, new IllegalStateException("no application context"));
            return;
        }
        try {
            MTInstrumentation router = (MTInstrumentation) Class.forName(ROUTER_INSTRUMENTATION)
                    .getConstructor(Context.class).newInstance(context.getApplicationContext());
            ArbiterHook.addMTInstrumentation(router);
            routerAdded = true;
        } catch (Throwable t) {
            report(ROUTER_INSTRUMENTATION, t);
        }
    }

    /**
     * Each failure adds one entry of the form "class: throwable" and logs a warning with the same
     * text.
     */
    private static void report(String part, Throwable t) {
        unavailable.add(part + ": " + t);
        Log.w(TAG, part + " not available: " + t);
    }
}
