/*
 * Process-wide static state for the runtime. init runs once: it stores the environment provider
 * and a weak reference to the context, initializes dev plugins and then regular plugins found
 * through ServiceLoaderManager, starts the HornConfigManager config fetch, and only then marks
 * itself initialized. The app-environment getters forward to the provider and return a placeholder
 * string when none is set, while device model and OS version come straight from Build. The user
 * agent is built lazily from the held context and cached, and the package and listener lists are
 * single shared mutable instances.
 */
package com.meituan.android.recce;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.abtest.HornConfigManager;
import com.meituan.android.recce.dev.RecceDevPlugin;
import com.meituan.android.recce.reporter.ReportSink;
import com.meituan.android.recce.views.base.rn.pkg.ReccePackage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecceManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static AppEnvProvider appEnvProvider;
    /**
     * Held weakly so the manager does not keep the Context alive; once it is collected, getContext
     * returns null and getUserAgent stops building a value.
     */
    public static WeakReference<Context> contextRef;
    /**
     * getPackages returns this same list, so whatever a caller adds or removes is seen by every
     * other caller.
     */
    public static final List<ReccePackage> packages = new ArrayList();
    @Nullable
    public static String sessionToken;
    /**
     * Set only after every init step has completed. If a step throws, this stays false and a later
     * init call repeats all steps, including plugins that were already initialized.
     */
    public static volatile boolean initialized = false;
    /**
     * addListener keeps this free of duplicates as judged by equals.
     */
    public static final List<RecceListener> listeners = new ArrayList();
    public static ReportSink reporter;
    /**
     * Cache filled by getUserAgent; a non-empty value is reused on every later call.
     */
    public static String userAgent;

    public interface RecceListener {
    }

    static {
        PaladinFacade.recordId(-6173165411821013018L);
    }

    public static void addListener(RecceListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7218435)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7218435);
        } else if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static Context getContext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2772969)) {
            return (Context) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2772969);
        }
        WeakReference<Context> weakReference = contextRef;
        // A null reference (init not yet called) and a collected context both give null.
        if (weakReference == null || weakReference.get() == null) {
            return null;
        }
        return contextRef.get();
    }

    public static String getUserAgent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2138527)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2138527);
        }
        // Without an init call there is no context, so this returns the cached value, which is
        // null until a user agent has been built.
        if (contextRef != null) {
            Context context = contextRef.get();
            // A null or empty cache is rebuilt on each call for as long as the context is alive.
            if (TextUtils.isEmpty(userAgent) && context != null) {
                try {
                    userAgent = WebSettings.getDefaultUserAgent(context) + "  Recce/1.26.0.8";
                } catch (Throwable ignored) {
                    // Any Throwable from WebSettings leaves just the SDK tag as the user agent,
                    // and that value is then cached.
                    userAgent = "Recce/1.26.0.8";
                }
            }
        }
        return userAgent;
    }

    /**
     * The method lock and the inner block use the same class monitor, so concurrent init calls run
     * one after another. Only the first one that completes takes effect, and later calls with a
     * different provider or context are ignored.
     */
    public static synchronized void init(Context context, AppEnvProvider provider) {
        synchronized (RecceManager.class) {
            Object[] objArr = {context, provider};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15247541)) {
                PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15247541);
            } else if (!initialized) {
                appEnvProvider = provider;
                contextRef = new WeakReference<>(context);
                // The provider and context are stored before any plugin runs, so a plugin that
                // calls back into getContext or the env getters already sees them. Dev plugins are
                // initialized before regular ones.
                loadDevPlugins();
                initPlugins(context);
                HornConfigManager.getInstance().fetchConfig(context);
                initialized = true;
            }
        }
    }

    public static void loadDevPlugins() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11521412)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11521412);
            return;
        }
        // Each RecceDevPlugin gets a no-argument init. An exception from one plugin stops the loop
        // and propagates out of RecceManager.init.
        for (Iterator iterator = ServiceLoaderManager.loadServices(RecceDevPlugin.class, null).iterator(); iterator.hasNext();) {
            RecceDevPlugin plugin = (RecceDevPlugin) iterator.next();
            plugin.init();
        }
    }

    public static void initPlugins(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5247126)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5247126);
            return;
        }
        for (Iterator iterator = ServiceLoaderManager.loadServices(ReccePlugin.class, null).iterator(); iterator.hasNext();) {
            ReccePlugin plugin = (ReccePlugin) iterator.next();
            // Each plugin receives the context passed to init directly, not the weak reference.
            plugin.init(context);
        }
    }

    public static String getAppChannel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9983698)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9983698);
        }
        AppEnvProvider provider = appEnvProvider;
        // The placeholder keeps the result non-null when no provider is set, unless the provider
        // itself returns null. The other env getters below follow the same rule.
        return provider != null ? provider.getAppChannel() : "AppEnvProvider is null";
    }

    public static AppEnvProvider getAppEnvProvider() {
        return appEnvProvider;
    }

    public static String getAppFlavor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15642677)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15642677);
        }
        AppEnvProvider provider = appEnvProvider;
        return provider != null ? provider.getAppFlavor() : "AppEnvProvider is null";
    }

    public static String getAppName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7743988)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7743988);
        }
        AppEnvProvider provider = appEnvProvider;
        return provider != null ? provider.getAppName() : "AppEnvProvider is null";
    }

    public static String getAppVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5066190)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5066190);
        }
        AppEnvProvider provider = appEnvProvider;
        return provider != null ? provider.getAppVersion() : "AppEnvProvider is null";
    }

    public static String getDeviceModel() {
        // Read from the platform, so it does not depend on init having run.
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static ReportSink getReporter() {
        return reporter;
    }

    public static void setReporter(ReportSink reportSink) {
        // Replaces any earlier sink without a check, and can be called before or without init.
        reporter = reportSink;
    }

    @Nullable
    public static String getSessionToken() {
        return sessionToken;
    }

    public static String getUserId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9469818)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9469818);
        }
        AppEnvProvider provider = appEnvProvider;
        return provider != null ? provider.getUserId() : "AppEnvProvider is null";
    }

    public static String getDeviceId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4720580)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4720580);
        }
        AppEnvProvider provider = appEnvProvider;
        return provider != null ? provider.getDeviceId() : "AppEnvProvider is null";
    }

    public static String getRecceVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6258321)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6258321);
        }
        // The same version literal that getUserAgent appends to the user agent.
        return "1.26.0.8";
    }

    public static List<ReccePackage> getPackages() {
        // Returns the live shared list, not a copy.
        return packages;
    }
}
