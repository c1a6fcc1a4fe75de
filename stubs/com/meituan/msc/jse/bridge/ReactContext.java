// Stand-in for the mini-program container's JS bridge (a fork of React Native's bridge; not available here).
package com.meituan.msc.jse.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

/** The context of a page's renderer: an Android context plus the runtime it renders for. */
public class ReactContext extends ContextWrapper {
    private final IRuntimeDelegate runtimeDelegate;
    private com.meituan.msc.uimanager.UIImplementation uiImplementation;

    public ReactContext(Context base, IRuntimeDelegate runtimeDelegate) {
        super(base);
        this.runtimeDelegate = runtimeDelegate;
    }

    public IRuntimeDelegate getRuntimeDelegate() {
        return runtimeDelegate;
    }

    /** The renderer of the page this context belongs to (set when the page's themed context is made). */
    public com.meituan.msc.uimanager.UIImplementation getUIImplementation() {
        return uiImplementation;
    }

    public void setUIImplementation(com.meituan.msc.uimanager.UIImplementation uiImplementation) {
        this.uiImplementation = uiImplementation;
    }

    /** Runs the work on the thread the views are changed on (the main thread): now if already there. */
    public void runOnUiQueueThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * The page JS's module of the interface: no JS engine runs here, so each call is handed to the runtime's log
     * (tag "JSModule", module, method, arguments); getPageId answers the runtime's page.
     */
    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(final Class<T> moduleInterface) {
        return (T) Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class<?>[]{moduleInterface}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if ("getPageId".equals(method.getName())) {
                    return runtimeDelegate.getPageId();
                }
                if (method.getDeclaringClass() == Object.class) {
                    return "toString".equals(method.getName()) ? moduleInterface.getSimpleName()
                            : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : proxy == args[0];
                }
                runtimeDelegate.logan("JSModule", moduleInterface.getSimpleName(), method.getName(),
                        args == null ? "[]" : Arrays.toString(args));
                return null;
            }
        });
    }
}
