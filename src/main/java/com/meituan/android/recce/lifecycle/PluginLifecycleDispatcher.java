/*
 * Fans page lifecycle and loading events out to a list of ReccePlugin instances and, for some
 * events, to one RecceBridgeCallback host. Both references come from the constructor and sit in
 * public fields, and each method checks them for null, so a dispatcher built with no plugins or no
 * host just skips that side. Plugins are called in list order and before the host, so every plugin
 * sees an event before the host reacts to it. Each method except dispatchSoLoaded first asks
 * PatchProxy about its own number, and if a patch is registered it hands the call over and
 * returns.
 */
package com.meituan.android.recce.lifecycle;

import android.support.annotation.Nullable;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.OfflineBridgeCallback;
import com.meituan.android.recce.ReccePlugin;
import com.meituan.android.recce.RecceBridgeCallback;
import com.meituan.android.recce.offline.FetchTypes;
import com.meituan.android.recce.views.base.rn.root.RecceRootView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PluginLifecycleDispatcher {

    static {
        PaladinFacade.recordId(6411114842787990158L);
    }

    /**
     * Static hook passed to every PatchProxy check in this class, shared by all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stored as passed and not copied, so later changes to the caller's list change which plugins
     * receive events.
     */
    public List<ReccePlugin> plugins;
    public RecceBridgeCallback host;

    public PluginLifecycleDispatcher(List<ReccePlugin> plugins, RecceBridgeCallback host) {
        Object[] args = {plugins, host};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch is registered for this number it runs instead of the body, and the two
        // fields are left unset.
        if (PatchProxy.isSupport(args, this, redirect, 8488253)) {
            PatchProxy.accessDispatch(args, this, redirect, 8488253);
            return;
        }
        this.plugins = plugins;
        this.host = host;
    }

    public void start() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13708916)) {
            PatchProxy.accessDispatch(args, this, redirect, 13708916);
            return;
        }
        if (plugins != null) {
            // Plugins get onResume here, the same call resume() makes, so start followed by resume
            // reaches each plugin's onResume twice.
            for (ReccePlugin plugin : plugins) {
                plugin.onResume();
            }
        }
    }

    public void pause() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12816704)) {
            PatchProxy.accessDispatch(args, this, redirect, 12816704);
            return;
        }
        if (plugins != null) {
            for (ReccePlugin plugin : plugins) {
                plugin.onPause();
            }
        }

        // Runs after every plugin has paused, and the host gets onProgress with both arguments set
        // to 1.
        if (host != null) {
            host.onProgress(1, 1);
        }
    }

    public void resume() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16266039)) {
            PatchProxy.accessDispatch(args, this, redirect, 16266039);
            return;
        }
        if (plugins != null) {
            for (ReccePlugin plugin : plugins) {
                plugin.onResume();
            }
        }
    }

    public void stop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15239846)) {
            PatchProxy.accessDispatch(args, this, redirect, 15239846);
            return;
        }
        if (plugins != null) {
            for (ReccePlugin plugin : plugins) {
                plugin.onStop();
            }
        }
    }

    public void destroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16415966)) {
            PatchProxy.accessDispatch(args, this, redirect, 16415966);
            return;
        }
        if (plugins != null) {
            for (ReccePlugin plugin : plugins) {
                plugin.onDestroy();
            }
        }
    }

    public void notifyEvent(String eventInfo) {
        Object[] args = {eventInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5656849)) {
            PatchProxy.accessDispatch(args, this, redirect, 5656849);
            return;
        }
        // The same string reaches each plugin through onLoadError and then the host through
        // onFailed.
        if (plugins != null) {
            for (ReccePlugin plugin : plugins) {
                plugin.onLoadError(eventInfo);
            }
        }

        if (host != null) {
            host.onFailed(eventInfo);
        }
    }

    /** The runtime library is loaded: the host hears that the page starts. */
    public void dispatchSoLoaded() {
        // Only the host is told here, and plugins receive nothing.
        if (host != null) {
            host.onStart();
        }
    }

    public void attachRootView(RecceRootView rootView) {
        Object[] args = {rootView};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6504269)) {
            PatchProxy.accessDispatch(args, this, redirect, 6504269);
            return;
        }
        if (plugins != null) {
            for (ReccePlugin plugin : plugins) {
                // The same root view instance goes to every plugin, in list order.
                plugin.onRootViewAttached(rootView);
            }
        }
    }

    public void sendEvent(String eventName) {
        Object[] args = {eventName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4273115)) {
            PatchProxy.accessDispatch(args, this, redirect, 4273115);
            return;
        }
        if (plugins != null) {
            for (ReccePlugin plugin : plugins) {
                // Each plugin receives the argument under the fixed key "url".
                plugin.setParam("url", eventName);
            }
        }
    }

    public void dispatchCallback(String bundleName, String version, @Nullable FetchTypes.ConfigCallback configCallback) {
        Object[] args = {bundleName, version, configCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7537642)) {
            PatchProxy.accessDispatch(args, this, redirect, 7537642);
            return;
        }
        if (plugins != null) {
            for (ReccePlugin plugin : plugins) {
                plugin.onBundleLoaded(bundleName);
            }
        }

        if (host != null) {

            // An OfflineBridgeCallback host gets loadResource with the possibly null config
            // callback, and onLoaded is then not called; any other host gets onLoaded, and
            // configCallback is not used.
            if (host instanceof OfflineBridgeCallback) {
                ((OfflineBridgeCallback) host).loadResource(bundleName, version, configCallback);
            } else {
                host.onLoaded(bundleName, version);
            }
        }
    }
}
