/*
 * Maps registration keys to implementation class names for one interface; getService tries each
 * class in the map's iteration order and returns the first instance created, reporting each
 * failure. The static load hands the lookup to ServiceLoaderManager.
 */
package com.sankuai.meituan.serviceloader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The implementations registered for one interface (and key), created on demand.
 */
public class ServiceLoader<T> {
    private final Map<String, String> implClassNames;
    private final String key;
    private final ClassLoader classLoader;

    public ServiceLoader(Map<String, String> implClassNames, String key, ClassLoader classLoader) {
        this.implClassNames = implClassNames;
        this.key = key;
        this.classLoader = classLoader;
    }

    /** The registered implementations of clazz under key (all of them for an empty key). */
    public static <T> List<T> load(Class<T> clazz, String key) {
        return ServiceLoaderManager.loadServices(clazz, key);
    }

    /** The first implementation that can be created, or null. */
    @SuppressWarnings("unchecked")
    public T getService() {
        // The first instance created wins, so the map's iteration order decides between several
        // implementations.
        for (Map.Entry<String, String> entry : implClassNames.entrySet()) {
            Object instance = ServiceInstanceFactory.createInstance(classLoader, entry.getValue());
            if (instance != null) {
                return (T) instance;
            }
            // A failed class is reported with its key and class name, and the next entry is tried.
            ServiceLoaderManager.reportError(new Exception("serviceloader fail to create instance for key="
                    + entry.getKey() + " className=" + entry.getValue()), null, key);
        }
        return null;
    }
}
