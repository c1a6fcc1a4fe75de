/*
 * Wraps the service loader so callers get one implementation or null, and never an exception.
 */
package com.meituan.passport.utils;

import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.List;

/** Loads the passport's optional services (carrier login, OAuth, relation) registered under a key. */
public class ServiceLoaderUtils {

    /** The first implementation registered for the key, or null when none is registered or it cannot be made. */
    public static <T> T loadService(Class<T> service, String key) {
        try {
            List<T> services = ServiceLoaderManager.loadServices(service, key);
            // When several implementations are registered, the first one in the returned list
            // wins.
            return services == null || services.isEmpty() ? null : services.get(0);
        } catch (Throwable t) {
            // Any failure, errors included, is logged with the service name and key and reported
            // to the caller as null.
            LogUtils3.logError("ServiceLoaderUtils.loadService", service.getName() + " " + key, String.valueOf(t));
            return null;
        }
    }
}
