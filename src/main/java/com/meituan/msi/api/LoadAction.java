/*
 * Builds a process-wide static registry once. ensureInit collects implementation class names for
 * the three REGISTRY_KEYS from ServiceLoaderManager, loads each class without initializing it and
 * passes it to register. register turns each @MsiApiMethod method, whether annotated on the class
 * or inherited from a supertype, into an ApiInfo. add merges that ApiInfo into the list kept under
 * scope + name, one entry per distinct source set, and getApiInfo then picks the entry for a
 * caller's source. Lookups made before ensureInit see an empty registry.
 */
package com.meituan.msi.api;

import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiApiPermission;
import com.meituan.msi.log.MsiLog;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the bridge APIs: reads @MsiApiMethod of every class ServiceLoaderManager lists under
 * IMsiApi (and IMsiComponent, ApiModule), keyed by scope + name. A default implementation (@MsiApiDefaultImpl
 * or isExtendable) gives way to another class registering the same name for the same environment.
 */
public class LoadAction {
    /**
     * Service names passed to ServiceLoaderManager; classes are gathered in this order, and a
     * class listed under several keys is registered once because of the LinkedHashSet.
     */
    public static final String[] REGISTRY_KEYS = {
            "com.meituan.msi.api.IMsiApi",
            "com.meituan.msi.component.IMsiComponent",
            "com.meituan.msi.module.ApiModule"
    };

    /**
     * Each key maps to the variants of one API with different source sets; add and getApiInfo both
     * lock LoadAction.class around the list, since ArrayList is not thread safe.
     */
    private static final Map<String, List<ApiInfo>> APIS = new ConcurrentHashMap<>();
    private static final Map<String, Class<?>> COMPONENTS = new ConcurrentHashMap<>();
    /**
     * Volatile, so the unlocked check in ensureInit sees true only after the registry is complete.
     */
    private static volatile boolean initialized;

    public static void ensureInit() {
        if (initialized) {
            return;
        }
        synchronized (LoadAction.class) {
            // The second check stops a thread that passed the first check while another thread was
            // loading from loading everything again.
            if (initialized) {
                return;
            }
            Set<String> classNames = new LinkedHashSet<>();
            for (String key : REGISTRY_KEYS) {
                Map<String, String> impls = ServiceLoaderManager.getServiceImpls(key, null);
                if (impls != null) {
                    classNames.addAll(impls.values());
                }
            }
            ClassLoader loader = ServiceLoaderManager.getClassLoader();
            for (String className : classNames) {
                try {
                    // initialize=false loads the class without running its static initializers;
                    // register only reads annotations and methods.
                    register(Class.forName(className, false, loader));
                } catch (Throwable e) {
                    // A registered class that is not in this build is skipped.
                    MsiLog.log("LoadAction skip " + className + ": " + e);
                }
            }
            // Set only after every class was tried, so a class that failed to load is never
            // retried. An exception escaping the loop leaves this false, so the next call starts
            // over.
            initialized = true;
        }
    }

    /** Adds the @MsiApiMethod methods of one class. */
    public static void register(Class<?> apiClass) {
        // Interfaces and abstract classes only declare APIs; their annotations reach the registry
        // through concrete subclasses via findAnnotation.
        if (apiClass.isInterface() || Modifier.isAbstract(apiClass.getModifiers())) {
            return;
        }
        com.meituan.msi.annotations.MsiComponent component = apiClass.getAnnotation(com.meituan.msi.annotations.MsiComponent.class);
        if (component != null) {
            COMPONENTS.put(component.name(), apiClass);
        }
        boolean defaultImpl = apiClass.isAnnotationPresent(MsiApiDefaultImpl.class);
        MsiApiEnv env = apiClass.getAnnotation(MsiApiEnv.class);
        MsiApiPermission classPermission = apiClass.getAnnotation(MsiApiPermission.class);
        // getMethods includes inherited public methods, so a method declared in an IMsiApi
        // subinterface is seen on the implementing class.
        for (Method method : apiClass.getMethods()) {
            // Bridge and synthetic methods repeat a real method's name; skipping them keeps one
            // ApiInfo per API.
            if (method.isBridge() || method.isSynthetic()) {
                continue;
            }
            MsiApiMethod annotation = findAnnotation(apiClass, method);
            if (annotation == null) {
                continue;
            }
            ApiInfo info = new ApiInfo();
            info.name = annotation.name();
            info.scope = annotation.scope();
            info.apiClass = apiClass;
            info.method = method;
            info.requestType = requestTypeOf(method, annotation);
            info.responseType = annotation.response();
            info.isCallback = annotation.isCallback();
            info.eventType = annotation.eventType();
            info.isExtendable = annotation.isExtendable();
            // A method marked default counts only in the class that declares it: a registered subclass
            // that inherits it is the app's implementation and wins over that class.
            info.defaultImpl = defaultImpl || (method.getDeclaringClass() == apiClass
                    && method.isAnnotationPresent(MsiApiDefaultImpl.class));
            info.onUiThread = annotation.onUiThread();
            info.onSerializedThread = annotation.onSerializedThread();
            // The method's env values and the class's @MsiApiEnv name are merged without
            // duplicates; for example, env {msc} with class env msc gives [msc]. An empty set
            // becomes null, meaning every source.
            Set<String> sources = new LinkedHashSet<>(Arrays.asList(annotation.env()));
            if (env != null) {
                sources.add(env.name());
            }
            info.sources = sources.isEmpty() ? null : new ArrayList<>(sources);
            MsiApiPermission permission = method.getAnnotation(MsiApiPermission.class);
            Set<String> permissions = new HashSet<>();
            if (permission != null) {
                permissions.addAll(Arrays.asList(permission.apiPermissions()));
            }
            if (classPermission != null) {
                permissions.addAll(Arrays.asList(classPermission.apiPermissions()));
            }
            info.permissions = permissions.isEmpty() ? null : permissions;
            add(info);
        }
    }

    /** @MsiApiMethod of the method or of the method it overrides in a superclass or interface. */
    private static MsiApiMethod findAnnotation(Class<?> type, Method method) {
        // Java does not inherit method annotations through overriding, so when the concrete method
        // has none, each superclass and its interfaces are searched for a method with the same
        // signature.
        MsiApiMethod annotation = method.getAnnotation(MsiApiMethod.class);
        if (annotation != null) {
            return annotation;
        }
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            annotation = declared(c, method);
            if (annotation != null) {
                return annotation;
            }
            for (Class<?> i : c.getInterfaces()) {
                // Recursing covers interfaces of interfaces; for an interface, getSuperclass is
                // null, so the loop checks only its own declaration and its superinterfaces.
                annotation = findAnnotation(i, method);
                if (annotation != null) {
                    return annotation;
                }
            }
        }
        return null;
    }

    private static MsiApiMethod declared(Class<?> c, Method method) {
        try {
            // Matches by name and exact parameter types, so an overload with other parameters does
            // not lend its annotation.
            return c.getDeclaredMethod(method.getName(), method.getParameterTypes()).getAnnotation(MsiApiMethod.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** The declared request class, or the method's own parameter type when the annotation names none. */
    private static java.lang.reflect.Type requestTypeOf(Method method, MsiApiMethod annotation) {
        Class<?>[] params = method.getParameterTypes();
        if (annotation.request() != com.meituan.msi.bean.EmptyParam.class) {
            return annotation.request();
        }
        // Otherwise the first parameter is the request when there are two parameters, or one that
        // is not a context type: foo(Param, MsiContext) gives Param and foo(ApiContext2) gives
        // EmptyParam. The generic type keeps type arguments such as List<String>.
        if (params.length == 2 || (params.length == 1 && !isContextType(params[0]))) {
            return method.getGenericParameterTypes()[0];
        }
        // Methods with no parameters, a single context parameter, or three or more parameters fall
        // back to EmptyParam.
        return com.meituan.msi.bean.EmptyParam.class;
    }

    static boolean isContextType(Class<?> type) {
        // Exact class comparison, so a subclass of these context types is treated as a request
        // type.
        return type == com.meituan.msi.bean.MsiContext.class || type == com.meituan.msi.bean.ApiContext.class
                || type == com.meituan.msi.context.ApiContext2.class;
    }

    private static synchronized void add(ApiInfo info) {
        // The key is scope followed directly by name, with no separator: default + foo gives
        // defaultfoo. Lookups must build it the same way.
        String key = info.scope + info.name;
        List<ApiInfo> list = APIS.get(key);
        if (list == null) {
            list = new ArrayList<>();
            APIS.put(key, list);
        }
        // Keeps at most one entry per distinct source set: a matching entry is either replaced or
        // kept, and in both cases the new info goes no further.
        for (int i = 0; i < list.size(); i++) {
            ApiInfo old = list.get(i);
            if (sameSources(old.sources, info.sources)) {
                // The non-default class wins, and a plain one wins over an extendable one; between
                // equals the first registered stays.
                if (!info.defaultImpl && (old.defaultImpl || (old.isExtendable && !info.isExtendable))) {
                    list.set(i, info);
                }
                return;
            }
        }
        list.add(info);
    }

    private static boolean sameSources(Collection<String> a, Collection<String> b) {
        // Compares as sets, so order and duplicates don't matter; null equals only null.
        return a == null ? b == null : b != null && new HashSet<>(a).equals(new HashSet<>(b));
    }

    /** The API registered under scope + name for the source: one limited to that source first, else an unlimited one. */
    public static ApiInfo getApiInfo(String key, String source) {
        // The map read needs no lock, but iterating the list does, since add may change it under
        // the same lock.
        List<ApiInfo> list = APIS.get(key);
        if (list == null) {
            return null;
        }
        ApiInfo any = null;
        synchronized (LoadAction.class) {
            for (ApiInfo info : list) {
                // There is at most one unlimited entry per key, because add merges null source
                // sets. It is returned only when no source-limited entry matches, and a null
                // source can match only it.
                if (info.sources == null) {
                    any = info;
                } else if (source != null && info.sources.contains(source)) {
                    return info;
                }
            }
        }
        return any;
    }

    /** Any ApiInfo at all for scope + name, whatever its source. */
    public static ApiInfo findAny(String key) {
        // Reads the first slot without the lock, whatever its sources; the slot holds the first
        // source set registered, possibly replaced by a winning class.
        List<ApiInfo> list = APIS.get(key);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** All registered components by @MsiComponent name. */
    public static Map<String, Class<?>> getComponents() {
        // A read-only view, not a copy: components registered later show through it.
        return java.util.Collections.unmodifiableMap(COMPONENTS);
    }

    /** The component class registered under the @MsiComponent name, or null. */
    public static Class<?> getComponent(String name) {
        return name == null ? null : COMPONENTS.get(name);
    }

    public static boolean isKnownApi(String key) {
        List<ApiInfo> list = APIS.get(key);
        // True even when no entry matches the caller's source; getApiInfo answers that question.
        return list != null && !list.isEmpty();
    }
}
