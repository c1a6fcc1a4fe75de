/*
 * Installs one Root instrumentation into the process's ActivityThread by reflection and lets
 * callers stack MTInstrumentation links in front of it. Root copies every instance field of the
 * original instrumentation, so the framework state carries over. It also keeps that original for
 * calls that bypass the chain. addMTInstrumentation sets the new link's next to the current first
 * element and makes the link head, so the newest link runs first. With no links, launches go
 * straight to Root's own startActivity, which runs the framework's execStartActivity on the
 * installed instance.
 */
package com.sankuai.meituan.arbiter.hook;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.UserHandle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Puts a chain of MTInstrumentation links in place of the process's instrumentation
 * (ActivityThread.mInstrumentation), so the app can watch and redirect activity launches.
 */
public final class ArbiterHook {
    /**
     * Gates only log output; install failures print regardless.
     */
    private static volatile boolean debug;
    /**
     * The installed root; null until injectInstrumentationHook succeeds or finds one already
     * installed.
     */
    private static volatile Root root;

    private ArbiterHook() {
    }

    /**
     * The instrumentation installed in ActivityThread: it takes over the system instrumentation's
     * state and passes each call to the newest link; the last link passes lifecycle calls to the
     * system's instrumentation and launches back here, where the framework starts the activity.
     */
    static final class Root extends Instrumentation {
        /**
         * The instrumentation found in ActivityThread before install; finish and the two context
         * getters always use it directly.
         */
        Instrumentation original;
        /**
         * Volatile because addMTInstrumentation writes it under the class lock while framework
         * calls read it without one.
         */
        volatile MTInstrumentation head;

        /**
         * Example: with links A then B added, head is B, B.next is A and A.next is original, so
         * this returns B; with no links it returns original.
         */
        Instrumentation first() {
            MTInstrumentation h = head;
            return h != null ? h : original;
        }

        @Override
        public Activity newActivity(ClassLoader cl, String className, Intent intent)
                throws InstantiationException, IllegalAccessException, ClassNotFoundException {
            return first().newActivity(cl, className, intent);
        }

        @Override
        public void callActivityOnCreate(Activity activity, Bundle icicle) {
            first().callActivityOnCreate(activity, icicle);
        }

        @Override
        public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
            first().callActivityOnCreate(activity, icicle, persistentState);
        }

        @Override
        public void callActivityOnStart(Activity activity) {
            first().callActivityOnStart(activity);
        }

        @Override
        public void callActivityOnRestart(Activity activity) {
            first().callActivityOnRestart(activity);
        }

        @Override
        public void callActivityOnResume(Activity activity) {
            first().callActivityOnResume(activity);
        }

        @Override
        public void callActivityOnPause(Activity activity) {
            first().callActivityOnPause(activity);
        }

        @Override
        public void callActivityOnStop(Activity activity) {
            first().callActivityOnStop(activity);
        }

        @Override
        public void callActivityOnDestroy(Activity activity) {
            first().callActivityOnDestroy(activity);
        }

        @Override
        public void callActivityOnNewIntent(Activity activity, Intent intent) {
            first().callActivityOnNewIntent(activity, intent);
        }

        @Override
        public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
            first().callActivityOnPostCreate(activity, icicle);
        }

        @Override
        public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
            first().callActivityOnSaveInstanceState(activity, outState);
        }

        @Override
        public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
            first().callActivityOnRestoreInstanceState(activity, savedInstanceState);
        }

        @Override
        public void callActivityOnUserLeaving(Activity activity) {
            first().callActivityOnUserLeaving(activity);
        }

        @Override
        public void finish(int resultCode, Bundle results) {
            original.finish(resultCode, results);
        }

        @Override
        public Context getContext() {
            return original.getContext();
        }

        @Override
        public Context getTargetContext() {
            return original.getTargetContext();
        }

        @Override
        public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                Activity target, Intent intent, int requestCode, Bundle options) {
            // head is read once, so a concurrent add cannot change it between the test and the
            // call.
            MTInstrumentation h = head;
            return h != null ? h.execStartActivity(who, contextThread, token, target, intent, requestCode, options)
                    : startActivity(who, contextThread, token, target, intent, requestCode, options);
        }

        @Override
        public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                String target, Intent intent, int requestCode, Bundle options) {
            MTInstrumentation h = head;
            return h != null ? h.execStartActivity(who, contextThread, token, target, intent, requestCode, options)
                    : startActivity(who, contextThread, token, target, intent, requestCode, options);
        }

        @Override
        public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                String target, Intent intent, int requestCode, Bundle options, UserHandle user) {
            MTInstrumentation h = head;
            return h != null ? h.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user)
                    : startActivity(who, contextThread, token, target, intent, requestCode, options, user);
        }

        // The framework's own launch, run on this installed instance.

        ActivityResult startActivity(Context who, IBinder contextThread, IBinder token,
                Activity target, Intent intent, int requestCode, Bundle options) {
            // super runs Instrumentation's own launch on this Root, whose fields were copied from
            // the original, so the launch sees the same thread and monitors.
            return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }

        ActivityResult startActivity(Context who, IBinder contextThread, IBinder token,
                String target, Intent intent, int requestCode, Bundle options) {
            return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }

        ActivityResult startActivity(Context who, IBinder contextThread, IBinder token,
                String target, Intent intent, int requestCode, Bundle options, UserHandle user) {
            return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
        }
    }

    static Root root() {
        return root;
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
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            // A static method, hence invoke(null); setAccessible is needed because it is not
            // public API.
            Method current = activityThreadClass.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Object activityThread = current.invoke(null);
            // Without an ActivityThread nothing is changed and root keeps its earlier value.
            if (activityThread == null) {
                System.out.println("ArbiterHook: no ActivityThread, hook not installed");
                return;
            }
            Field field = activityThreadClass.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            Instrumentation original = (Instrumentation) field.get(activityThread);
            // Repeat calls, including the one every addMTInstrumentation makes, find the Root and
            // only record it, so the process instrumentation is never wrapped twice.
            if (original instanceof Root) {
                // already installed in this process's ActivityThread
                root = (Root) original;
                return;
            }
            Root newRoot = new Root();
            // The root takes over the system instrumentation's state (thread, contexts, monitors).
            for (Field f : Instrumentation.class.getDeclaredFields()) {
                // Static fields belong to the class, not the instance, so only instance state is
                // copied.
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                f.set(newRoot, f.get(original));
            }
            newRoot.original = original;
            // The Root is installed only after its state is complete, so the framework never sees
            // a half-filled instance.
            field.set(activityThread, newRoot);
            root = newRoot;
            log("installed over " + original);
        } catch (Throwable t) {
            // Throwable is caught so reflection failures leave the app running with its original
            // instrumentation.
            System.out.println("ArbiterHook: hook not installed: " + t);
        }
    }

    /** Adds a link at the front of the chain, installing the hook first if needed. */
    public static synchronized void addMTInstrumentation(MTInstrumentation instrumentation) {
        if (instrumentation == null) {
            return;
        }
        // Installs the hook on first use; later calls find the Root already in place.
        injectInstrumentationHook(null);
        if (root == null) {
            // When the install failed, the link is dropped without notice.
            return;
        }
        // next is set before head is published, so a call reaching the new head always finds its
        // successor.
        instrumentation.next = root.first();
        root.head = instrumentation;
        log("added " + instrumentation.getClass().getName());
    }
}
