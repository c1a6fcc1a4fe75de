/*
 * A static registry that turns a bridge method name into a fresh handler and fans events out to
 * pages. createJsHandler first looks in the in-memory table, which already holds "capture" plus
 * any registerJsHandler entries, so registering "capture" replaces it. It then falls back to the
 * ServiceLoader table and builds the class through its no-argument constructor; any failure there
 * yields null. attach and detach keep the set of live hosts that publish walks.
 */
package com.dianping.titans.js;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the handler class for a bridge method: registered here first, then the ServiceLoader table
 * for BaseJsHandler keyed by method name, then the built-in ones. Also broadcasts events to live pages.
 */
public final class JsHandlerFactory {
    /**
     * Concurrent maps, so registration on one thread and lookup on another need no extra locking.
     */
    private static final Map<String, Class<?>> HANDLERS = new ConcurrentHashMap<>();
    private static final Map<String, String> SIGNATURES = new ConcurrentHashMap<>();
    /**
     * Weakly held, so a host no longer referenced elsewhere drops out without detach. The wrapper
     * locks single calls only, hence the explicit lock when copying in publish.
     */
    private static final Set<JsHost> HOSTS = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<JsHost, Boolean>()));

    static {
        HANDLERS.put("capture", CaptureJsHandler.class);
    }

    private JsHandlerFactory() {
    }

    /** Registers (or replaces) the handler class for a method; the signature is kept for the handler. */
    public static void registerJsHandler(String method, String signature, Class<?> handlerClass) {
        if (method == null || handlerClass == null) {
            return;
        }
        HANDLERS.put(method, handlerClass);
        // A null signature keeps any signature from an earlier registration of the same method.
        if (signature != null) {
            SIGNATURES.put(method, signature);
        }
    }

    /** The signature a method was registered with, or null. */
    public static String getSignature(String method) {
        return method == null ? null : SIGNATURES.get(method);
    }

    /** A new handler for the method, or null when none is known. */
    public static BaseJsHandler createJsHandler(String method) {
        if (method == null) {
            return null;
        }
        Class<?> c = HANDLERS.get(method);
        if (c == null) {
            c = fromServiceLoader(method);
        }
        // A registered or loaded class that is not a BaseJsHandler yields null instead of failing
        // the cast.
        if (c == null || !BaseJsHandler.class.isAssignableFrom(c)) {
            return null;
        }
        try {
            // A new instance per call, since the handler keeps that call's bean, host and
            // callback.
            return (BaseJsHandler) c.getDeclaredConstructor().newInstance();
        } catch (Throwable t) {
            return null;
        }
    }

    private static Class<?> fromServiceLoader(String method) {
        try {
            String name = ServiceLoaderManager.getServiceImpls(BaseJsHandler.class.getName(), method).get(method);
            return name == null ? null : Class.forName(name);
        } catch (Throwable t) {
            // No table or the class is not in this build.
            return null;
        }
    }

    static void attach(JsHost host) {
        if (host != null) {
            HOSTS.add(host);
        }
    }

    static void detach(JsHost host) {
        if (host != null) {
            HOSTS.remove(host);
        }
    }

    /** Sends the event (a JSON object, usually with "action") to every page that has a live bridge. */
    public static void publish(JSONObject message) {
        if (message == null) {
            return;
        }
        JsHost[] hosts;
        synchronized (HOSTS) {
            // Copied under the set's lock so hosts attaching or detaching during delivery cannot
            // break the loop.
            hosts = HOSTS.toArray(new JsHost[0]);
        }
        // Serialized once and shared by all hosts.
        String text = message.toString();
        for (JsHost host : hosts) {
            try {
                host.publish(text);
            } catch (Throwable ignored) {
                // One broken page does not stop the others.
            }
        }
    }
}
