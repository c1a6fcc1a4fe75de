package com.sankuai.meituan.arbiter.hook;

import android.app.Instrumentation;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Puts a chain of MTInstrumentation links in place of the process's instrumentation
 * (ActivityThread.mInstrumentation), so the app can watch and redirect activity launches.
 */
public final class ArbiterHook {
    private static volatile boolean debug;
    private static volatile Root root;

    private ArbiterHook() {
    }

    /** the link installed in ActivityThread; its next is the most recently added link */
    static final class Root extends MTInstrumentation {
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static boolean isReady() {
        return root != null;
    }

    static void log(String message) {
        if (debug) {
            System.out.println("ArbiterHook: " + message);
        }
    }

    /** Replaces the process's instrumentation with the chain root; a failure is reported and leaves it as it was. */
    public static synchronized void injectInstrumentationHook(Context context) {
        if (root != null) {
            return;
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method current = activityThreadClass.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Object activityThread = current.invoke(null);
            if (activityThread == null) {
                System.out.println("ArbiterHook: no ActivityThread, hook not installed");
                return;
            }
            Field field = activityThreadClass.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            Instrumentation original = (Instrumentation) field.get(activityThread);
            Root newRoot = new Root();
            newRoot.next = original;
            field.set(activityThread, newRoot);
            root = newRoot;
            log("installed over " + original);
        } catch (Throwable t) {
            System.out.println("ArbiterHook: hook not installed: " + t);
        }
    }

    /** Adds a link at the front of the chain, installing the hook first if needed. */
    public static synchronized void addMTInstrumentation(MTInstrumentation instrumentation) {
        if (instrumentation == null) {
            return;
        }
        if (root == null) {
            injectInstrumentationHook(null);
        }
        if (root == null) {
            return;
        }
        instrumentation.next = root.next;
        root.next = instrumentation;
        log("added " + instrumentation.getClass().getName());
    }
}
