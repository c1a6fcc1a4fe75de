/*
 * Wraps an object behind a dynamic proxy for one interface, so that calls to methods marked
 * RunInUIThread made off the main thread are carried out on the main thread. wrap first asks
 * hasUIThreadMethods, which scans the interface's public methods and caches the names of annotated
 * ones in a shared concurrent map. Only when such names exist is a proxy built; otherwise the
 * original object is returned. Every proxied call then passes through invoke, which either calls
 * the target directly or hands the reflective call to the main thread, blocking for the result
 * when the method returns one.
 */
package com.sankuai.meituan.mapsdk.mt;

import android.util.Log;

import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.ThreadUtil;
import com.sankuai.meituan.mapsdk.maps.annotation.RunInUIThread;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class UiThreadInsurer implements InvocationHandler {

    /**
     * 缓存需要主线程执行的方法列表
     */
    public static final Map<Class<?>, Set<String>> classMethodCache = new ConcurrentHashMap<>();

    /**
     * Object every proxied call is forwarded to; while it is null, invoke returns null for every
     * method.
     */
    public Object target;
    /**
     * When true, every call through the proxy is logged with the target's hash code, class, method
     * name and arguments.
     */
    public boolean debug;

    /**
     * 需要主线程执行的方法列表
     */
    public Set<String> uiThreadMethods;

    /**
     * Takes the name set from the cache, which wrap has filled before it builds the handler; a
     * class missing from the cache is scanned again here, and that result is not stored.
     */
    public UiThreadInsurer(Object target, Class<?> clazz, boolean debug) {
        this.target = target;
        this.debug = debug;
        this.uiThreadMethods = classMethodCache.get(clazz);
        if (this.uiThreadMethods == null) {
            this.uiThreadMethods = findUIThreadMethods(clazz);
        }
    }

    /**
     * Collects method names, not signatures, of the public methods that getMethods returns,
     * inherited ones included, whose annotations include RunInUIThread. Several annotated
     * overloads yield one name. A class with no such methods yields an empty set.
     */
    public static Set<String> findUIThreadMethods(Class<?> clazz) {
        Set<String> specialMethods = new HashSet<>();
        Method[] methods = clazz.getMethods();
        if (methods.length == 0) {
            return specialMethods;
        }

        for (Method method : methods) {
            Annotation[] annos = method.getAnnotations();
            for (Annotation annotation : annos) {
                if (annotation instanceof RunInUIThread) {
                    specialMethods.add(method.getName());
                    break;
                }
            }
        }
        LogUtil.info("[UIThreadInsurer] Interface: " + clazz.getName() + ", specialMethods: " + specialMethods);
        return specialMethods;
    }

    /**
     * Returns null when either argument is null and the target itself when the interface has
     * nothing to reroute; otherwise it returns a proxy implementing only clazz, which
     * Proxy.newProxyInstance requires to be an interface visible from the target's class loader.
     */
    public static Object wrap(Object target, Class<?> clazz, boolean debug) {
        if (target == null || clazz == null) {
            return null;
        }
        Object wrappedTarget = target;
        if (hasUIThreadMethods(clazz)) {
            InvocationHandler handler = new UiThreadInsurer(target, clazz, debug);
            wrappedTarget = Proxy.newProxyInstance(
                    target.getClass().getClassLoader(),
                    new Class<?>[]{clazz},
                    handler);
        }
        return wrappedTarget;
    }

    /**
     * A cache hit answers true at once. On a miss the class is scanned and stored only when the
     * scan is non-empty, so a class without annotated methods is scanned again on every call.
     */
    public static boolean hasUIThreadMethods(Class<?> clazz) {
        /* Only classes with methods annotated by RunInUIThread are kept in the local cache */
        if (classMethodCache.containsKey(clazz)) {
            return true;
        }

        Set<String> specialMethods = findUIThreadMethods(clazz);

        if (specialMethods.isEmpty()) {
            return false;
        }

        classMethodCache.put(clazz, specialMethods);
        return true;
    }

    public final void logInvokeFailure(Method method, Exception e) {
        LogUtil.error("[UIThreadInsurer] failed to call method `" + method.getName()
                + "`, exceptionMessage: "
                + Log.getStackTraceString(e));
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        if (target == null) {
            return null;
        }
        if (debug) {
            LogUtil.debug("[UIThreadInsurer]" +
                    " objectHashCode=" + target.hashCode() +
                    ", class=" + target.getClass().getName() +
                    ", method=" + method.getName() +
                    ", arguments=" + Arrays.toString(args));
        }
        // 属于注解在RunInUIThread的方法需要切换到主线程(非主线程)
        if (!ThreadUtil.isMainThread() && uiThreadMethods.contains(method.getName())) {
            LogUtil.warn("[UIThreadInsurer] Current method(" + method.getName() + ") was called from sub thread! Should call from UIThread!");
            // Calls that return a value block the calling thread until the main thread has run
            // them; a failure in the target is rethrown to the caller, and an interrupt is logged
            // and yields null, or the default value for primitive return types.
            if (!method.getReturnType().equals(Void.TYPE)) {
                FutureTask<Object> futureTask = new FutureTask<>(new MethodInvokeTask(target, method, args));
                ThreadUtil.runOnUiThread(futureTask);
                try {
                    return futureTask.get();
                } catch (ExecutionException e) {
                    logInvokeFailure(method, e);
                    // Method.invoke wraps a target exception in InvocationTargetException, and
                    // FutureTask wraps that again in ExecutionException; unwrapping twice rethrows
                    // the target's own exception.
                    Throwable cause = e.getCause();
                    throw cause instanceof InvocationTargetException ? cause.getCause() : cause;
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that get cleared, so code further up the calling
                    // thread still sees it.
                    Thread.currentThread().interrupt();
                    logInvokeFailure(method, e);
                }
                // Example: for an int method, Array.newInstance builds a new int[1] whose element
                // 0 boxes to Integer 0; a boolean method yields false, and object return types
                // yield null.
                return method.getReturnType().isPrimitive()
                        ? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null;
            } else {
                // 无返回值的方法直接投递到主线程执行，返回null
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Nothing waits for this call, so a failure here is only logged and
                            // never reaches the original caller.
                            method.invoke(target, args);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            logInvokeFailure(method, e);
                        }
                    }
                });
                // The caller does not wait for the posted call to run.
                return null;
            }
        } else {
            // On the main thread, and for methods without the annotation, the call is direct, and
            // a target exception reaches the caller as thrown by the target.
            try {
                // IllegalAccessException and argument errors from Method.invoke propagate
                // unchanged.
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    /**
     * Callable adapter that lets a reflective call run inside a FutureTask, which captures any
     * exception escaping call.
     */
    public static class MethodInvokeTask implements Callable<Object> {

        public Object target;
        public Method method;
        public Object[] args;

        public MethodInvokeTask(Object target, Method method, Object[] args) {
            this.target = target;
            this.method = method;
            this.args = args;
        }

        @Override
        public Object call() throws Exception {
            return method.invoke(target, args);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T wrapSilently(Object target, Class<T> clazz) {
        // Shortcut with debug logging off. The cast is unchecked, and null comes back when target
        // or clazz is null.
        return (T) wrap(target, clazz, false);
    }

}
