/*
 * Static front door to an optional request listener that is discovered at run time through the
 * service loader. Each public method fetches the listener with getListener and forwards to it,
 * falling back to null or false when no service is registered, so callers can invoke these methods
 * without checking first. Discovery runs at most once per process, and its result is cached in two
 * volatile fields, including the case where no listener was found.
 */
package com.sankuai.meituan.common.net.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public class RequestListenerHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to true after the first lookup attempt whether or not a service was found, so a missing
     * service is never searched for again.
     */
    public static volatile boolean initialized = false;
    /**
     * Null when no service is registered; it is written only inside the synchronized block of
     * getListener.
     */
    public static volatile IRequestListener listener = null;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1022080867904782840L);
    }

    public static void onRequestEvent(NameValuePair nameValuePair, String tunnel) {
        if (PatchProxy.isSupport(new Object[]{nameValuePair, tunnel}, null, changeQuickRedirect, 803537)) {
            PatchProxy.accessDispatch(new Object[]{nameValuePair, tunnel}, null, changeQuickRedirect, 803537);
            return;
        }
        IRequestListener requestListener = getListener();
        if (requestListener != null) {
            requestListener.onRequestEvent(nameValuePair, tunnel);
        }
    }

    /**
     * Returns null when no listener exists, so callers must handle a missing tracker.
     */
    public static RequestWrapper createTracker(NameValuePair nameValuePair, String tunnel) {
        if (PatchProxy.isSupport(new Object[]{nameValuePair, tunnel}, null, changeQuickRedirect, 11840720)) {
            return (RequestWrapper) PatchProxy.accessDispatch(new Object[]{nameValuePair, tunnel}, null, changeQuickRedirect, 11840720);
        }
        IRequestListener requestListener = getListener();
        return requestListener != null ? requestListener.createTracker(nameValuePair, tunnel) : null;
    }

    /**
     * Defaults to false with no listener, so tracking stays off unless a service is present.
     */
    public static boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9510753)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9510753)).booleanValue();
        }
        IRequestListener requestListener = getListener();
        if (requestListener != null) {
            return requestListener.isEnabled();
        }
        return false;
    }

    public static boolean isRecording() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10498961)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10498961)).booleanValue();
        }
        IRequestListener requestListener = getListener();
        if (requestListener != null) {
            return requestListener.isRecording();
        }
        return false;
    }

    /**
     * Returns null, not an empty map, when no listener exists.
     */
    public static Map<String, Long> getStats() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1657187)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1657187);
        }
        IRequestListener requestListener = getListener();
        if (requestListener != null) {
            return requestListener.getStats();
        }
        return null;
    }

    // Lazily loads the first registered listener service, only once.
    public static IRequestListener getListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3788255)) {
            return (IRequestListener) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3788255);
        }
        // The outer unsynchronized check keeps later calls lock-free; the inner one stops a thread
        // that waited on the lock from loading services a second time.
        if (!initialized) {
            synchronized (RequestListenerHolder.class) {
                if (!initialized) {
                    List loadServices = com.sankuai.meituan.serviceloader.ServiceLoaderManager.loadServices(IRequestListener.class, "mt_common_net_request_listener_service");
                    if (!(loadServices == null || loadServices.isEmpty())) {
                        // When several implementations are registered, only the first in the
                        // loader's list is used.
                        listener = (IRequestListener) loadServices.get(0);
                    }
                    // This is written after listener, so a thread that reads initialized as true
                    // through the volatile field also sees the listener value.
                    initialized = true;
                }
            }
        }
        return listener;
    }
}
