/*
 * Holds the state of one Recce page: its Android Context, recce URL, name, package, exception
 * handler, bridge callback, flag bits, plugins, lifecycle dispatcher, session and a generated id.
 * RecceContextBuilder.build creates it, then applies reporter, offline and option overrides
 * through setters. The constructor selects plugins from the service loader, builds the
 * PluginLifecycleDispatcher over them and derives the id. HostRunData is built from the URL lazily
 * and rebuilt by setUrl, and the flag bits are decoded by isPreload, getFlagR and
 * isViewManagerOnDemand.
 */
package com.meituan.android.recce.context;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.RecceBridgeCallback;
import com.meituan.android.recce.ReccePlugin;
import com.meituan.android.recce.RecceSession;
import com.meituan.android.recce.exception.RecceExceptionHandler;
import com.meituan.android.recce.lifecycle.PluginLifecycleDispatcher;
import com.meituan.android.recce.reporter.StatusParamsProvider;
import com.meituan.android.recce.views.base.business.HostRunData;
import com.meituan.android.recce.views.base.rn.pkg.ReccePackage;
import com.meituan.android.recce.views.tti.TTIData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.HashUtils;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class RecceContext2 {

    /**
     * Shared by all instances and incremented on each construction, so two ids made in the same
     * millisecond still differ in their counter part before hashing.
     */
    public static final AtomicInteger instanceCounter = new AtomicInteger(0);
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;
    public boolean libraryMode;
    public String url;
    /**
     * Volatile so that a value set by setUrl or getHostRunData on one thread is seen by readers on
     * another; null until either runs.
     */
    public volatile HostRunData hostRunData;
    public String name;
    public StatusParamsProvider reporter;
    public RecceExceptionHandler exceptionHandler;
    /**
     * Bit set of FLAG_PRELOAD, FLAG_RTL and FLAG_VIEW_MANAGER_ON_DEMAND; for example 5 means
     * preload with view managers on demand, with the locale deciding direction.
     */
    public int flags;
    public TTIData ttiData = new TTIData();
    public ReccePackage reccePackage;
    public List<ReccePlugin> plugins = new ArrayList<>();
    public PluginLifecycleDispatcher lifecycle;
    public RecceSession session;
    public boolean active = false;
    public RecceBridgeCallback environment;
    public String uuid;

    public boolean offline = false;
    public boolean ready = false;

    /**
     * Null means no override; the builder passes its own value, which is also null by default.
     */
    public Boolean optionOverride = null;
    public Boolean extraOptionOverride = null;
    public boolean initReactPackages;

    static {
        // Runs once when the class loads, recording this class's id with PaladinFacade before any
        // instance exists.
        PaladinFacade.recordId(-2027129330420957246L);
    }

    public RecceContext2(Context context, String url, String name, ReccePackage reccePackage, RecceExceptionHandler exceptionHandler, RecceBridgeCallback recceBridgeCallback, boolean initReactPackages, int flags) {
        // When PatchProxy reports a registered replacement for this constructor, the arguments go
        // there and the constructor returns, leaving the fields assigned below unset; the boolean
        // travels as a byte, 1 or 0.
        if (PatchProxy.isSupport(new Object[]{context, url, name, reccePackage, exceptionHandler, recceBridgeCallback, Byte.valueOf(initReactPackages ? (byte) 1 : (byte) 0), Integer.valueOf(flags)}, this, changeQuickRedirect, 9278132)) {
            PatchProxy.accessDispatch(new Object[]{context, url, name, reccePackage, exceptionHandler, recceBridgeCallback, Byte.valueOf(initReactPackages ? (byte) 1 : (byte) 0), Integer.valueOf(flags)}, this, changeQuickRedirect, 9278132);
            return;
        }
        this.context = context;
        this.url = url;
        this.name = name;
        this.exceptionHandler = exceptionHandler;
        this.environment = recceBridgeCallback;
        this.initReactPackages = initReactPackages;
        this.flags = flags;
        this.reccePackage = reccePackage;
        // Keeps a service-loaded plugin only if its permissions list this page's name, or if its
        // plugin name is StatisticsPlugin or RecceDevOfflinePlugin, which are kept for every page.
        for (ReccePlugin plugin : ServiceLoaderManager.loadServices(ReccePlugin.class, null)) {
            if (Arrays.asList(plugin.getPermissions()).contains(name)
                    || TextUtils.equals(plugin.getPluginName(), "StatisticsPlugin")
                    || TextUtils.equals(plugin.getPluginName(), "RecceDevOfflinePlugin")) {
                this.plugins.add(plugin);
            }
        }
        // Built after the loop so that the dispatcher receives the already filtered plugin list.
        this.lifecycle = new PluginLifecycleDispatcher(plugins, recceBridgeCallback);
        this.session = new RecceSession();
        // uuid is assigned only here in this class, so one instance keeps one id for its life.
        this.uuid = generateUuid();
    }

    public void setUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 15207718)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 15207718);
            return;
        }
        this.url = url;
        // Rebuilds HostRunData at once so it matches the new URL, rather than keeping data derived
        // from the old one.
        hostRunData = HostRunData.init(url);
    }

    public final String generateUuid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6901243)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6901243);
        }
        // The raw id joins a random UUID, the current time in milliseconds and the instance count;
        // a counter value of 3, for example, puts _3 at the end before hashing.
        int ic = instanceCounter.incrementAndGet();
        String originLogId = UUID.randomUUID() + "_" + System.currentTimeMillis() + "_" + ic;
        String hex = HashUtils.hashHex(originLogId.getBytes());
        // A non-empty hash loses its first 16 characters, so a 32-character hex string yields its
        // last 16; an empty hash falls back to the unhashed raw id.
        if (!TextUtils.isEmpty(hex)) {
            return hex.substring(16);
        }
        return originLogId;
    }

    public HostRunData getHostRunData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6257909)) {
            return (HostRunData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6257909);
        }
        // Built lazily from the current URL on the first read if setUrl has not run.
        if (hostRunData == null) {
            hostRunData = HostRunData.init(this.url);
        }

        return hostRunData;
    }

    public static RecceContextBuilder newBuilder(Context context, String url, String name) {
        if (PatchProxy.isSupport(new Object[]{context, url, name}, null, changeQuickRedirect, 6238228)) {
            return (RecceContextBuilder) PatchProxy.accessDispatch(new Object[]{context, url, name}, null, changeQuickRedirect, 6238228);
        }
        // Static entry point; callers configure the returned builder and call build to get a
        // context.
        return new RecceContextBuilder(context, url, name);
    }


    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setLibraryMode(boolean libraryMode) {
        this.libraryMode = libraryMode;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }


    public void setExtraOptionOverride(Boolean extraOptionOverride) {
        this.extraOptionOverride = extraOptionOverride;
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    public StatusParamsProvider getReporter() {
        return reporter;
    }

    public RecceExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public Boolean getOptionOverride() {
        return optionOverride;
    }

    @NonNull
    public PluginLifecycleDispatcher getLifecycle() {
        return lifecycle;
    }

    public int getFlags() {
        return flags;
    }

    /** Flag: the page is built ahead of being shown. */
    public static final int FLAG_PRELOAD = 1;
    /** Flag: lay the page out right-to-left, whatever the locale. */
    public static final int FLAG_RTL = 2;
    /** Flag: create view managers only when the page first uses them. */
    public static final int FLAG_VIEW_MANAGER_ON_DEMAND = 4;

    /**
     * Volatile so that setInBackground on one thread is visible to isOnBackground on another.
     */
    public volatile boolean inBackground;

    public boolean isPreload() {
        return (flags & FLAG_PRELOAD) != 0;
    }

    /** TRUE when the page forces right-to-left, null when the locale decides. */
    public Boolean getFlagR() {
        // Never returns Boolean.FALSE: flags 2 or 6 give TRUE, flags 0 or 4 give null.
        return (flags & FLAG_RTL) != 0 ? Boolean.TRUE : null;
    }

    public Boolean isRtl() {
        return getFlagR();
    }

    /** The page's UI flags (FLAG_RTL, FLAG_VIEW_MANAGER_ON_DEMAND) handed to its UI manager. */
    public int getUIManagerConfig() {
        // The whole bit set goes out unmasked, so FLAG_PRELOAD reaches the UI manager as well;
        // flags 7 is handed over as 7.
        return flags;
    }

    public boolean isViewManagerOnDemand() {
        // For example, flags 4 or 6 give true, while flags 3 gives false.
        return (flags & FLAG_VIEW_MANAGER_ON_DEMAND) != 0;
    }

    public boolean isOnBackground() {
        return inBackground;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public List<ReccePlugin> getPlugins() {
        return plugins;
    }

    public ReccePackage getPackage() {
        return reccePackage;
    }

    @NonNull
    public RecceSession getSession() {
        return session;
    }

    public RecceBridgeCallback getEnvironment() {
        return environment;
    }

    public String getUuid() {
        return uuid;
    }

    @NonNull
    public TTIData getTtiData() {
        return ttiData;
    }

    public String getUrl() {
        return url;
    }

    public Boolean getExtraOptionOverride() {
        return extraOptionOverride;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isLibraryMode() {
        return libraryMode;
    }

    public boolean isInitReactPackages() {
        return initReactPackages;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setReporter(StatusParamsProvider reporter) {
        this.reporter = reporter;
    }

    public void setOptionOverride(Boolean optionOverride) {
        this.optionOverride = optionOverride;
    }


}
