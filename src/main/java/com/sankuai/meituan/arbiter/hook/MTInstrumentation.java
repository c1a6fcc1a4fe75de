/*
 * Chained Instrumentation link whose only state is next. Lifecycle callbacks, newActivity and the
 * context getters each go to next, or, on a link that has none yet, run the base Instrumentation
 * code on this object. Three execStartActivity forms walk the chain by direct calls while the next
 * link is an MTInstrumentation and then hand the call to ArbiterHook.root(). The other four look
 * up the same-signature method on next by reflection through forward. forward returns null when
 * next is missing, while the root path returns null only when ArbiterHook.root() does.
 */
package com.sankuai.meituan.arbiter.hook;

import android.app.Activity;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.UserHandle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * One link of the instrumentation chain that ArbiterHook installs in the process: every call goes
 * on to the next link, and the last link is the system's own instrumentation. Subclasses override
 * a method and call super to pass the (possibly changed) call on.
 */
public class MTInstrumentation extends Instrumentation {
    /** the next link; set by ArbiterHook when this link is added */
    public Instrumentation next;

    /** The next link (the system's instrumentation after the last link). */
    public Instrumentation getNext() {
        return next;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // With no next link this falls back to the base Instrumentation, which creates the
        // activity itself; a subclass that overrides this and calls super keeps the chain going.
        return next != null ? next.newActivity(cl, className, intent) : super.newActivity(cl, className, intent);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        // Every lifecycle callback below has this shape: it goes to next when set and otherwise
        // runs the base Instrumentation callback on this object, so a link that is not yet linked
        // still reaches the activity.
        if (next != null) {
            next.callActivityOnCreate(activity, icicle);
        } else {
            super.callActivityOnCreate(activity, icicle);
        }
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        if (next != null) {
            next.callActivityOnCreate(activity, icicle, persistentState);
        } else {
            super.callActivityOnCreate(activity, icicle, persistentState);
        }
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        if (next != null) {
            next.callActivityOnStart(activity);
        } else {
            super.callActivityOnStart(activity);
        }
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        if (next != null) {
            next.callActivityOnRestart(activity);
        } else {
            super.callActivityOnRestart(activity);
        }
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        if (next != null) {
            next.callActivityOnResume(activity);
        } else {
            super.callActivityOnResume(activity);
        }
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        if (next != null) {
            next.callActivityOnPause(activity);
        } else {
            super.callActivityOnPause(activity);
        }
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        if (next != null) {
            next.callActivityOnStop(activity);
        } else {
            super.callActivityOnStop(activity);
        }
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        if (next != null) {
            next.callActivityOnDestroy(activity);
        } else {
            super.callActivityOnDestroy(activity);
        }
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        if (next != null) {
            next.callActivityOnNewIntent(activity, intent);
        } else {
            super.callActivityOnNewIntent(activity, intent);
        }
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
        if (next != null) {
            next.callActivityOnPostCreate(activity, icicle);
        } else {
            super.callActivityOnPostCreate(activity, icicle);
        }
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        if (next != null) {
            next.callActivityOnSaveInstanceState(activity, outState);
        } else {
            super.callActivityOnSaveInstanceState(activity, outState);
        }
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        if (next != null) {
            next.callActivityOnRestoreInstanceState(activity, savedInstanceState);
        } else {
            super.callActivityOnRestoreInstanceState(activity, savedInstanceState);
        }
    }

    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        if (next != null) {
            next.callActivityOnUserLeaving(activity);
        } else {
            super.callActivityOnUserLeaving(activity);
        }
    }

    @Override
    public Context getContext() {
        // When linked, the context comes from the end of the chain; a link with no next returns
        // whatever its own base Instrumentation state holds.
        return next != null ? next.getContext() : super.getContext();
    }

    @Override
    public Context getTargetContext() {
        return next != null ? next.getTargetContext() : super.getTargetContext();
    }

    // The execStartActivity forms are hidden framework methods. Each goes on to the next link; after
    // the last link the framework's own execStartActivity runs on the installed root.

    public Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            Activity target, Intent intent, int requestCode, Bundle options) {
        // A next link that is not an MTInstrumentation, such as the system's own, is never called
        // here: the walk stops and the root runs instead. A null root makes the whole call return
        // null.
        if (next instanceof MTInstrumentation) {
            return ((MTInstrumentation) next).execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }
        ArbiterHook.Root root = ArbiterHook.root();
        return root == null ? null : root.startActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    public Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            Activity target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        // Unlike the other Activity form, this one never goes to the root: forward calls next's
        // method by reflection, whether next is another link or the system instrumentation.
        return forward(new Class<?>[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class,
                int.class, Bundle.class, UserHandle.class}, who, contextThread, token, target, intent, requestCode, options, user);
    }

    public Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            String target, Intent intent, int requestCode, Bundle options) {
        if (next instanceof MTInstrumentation) {
            return ((MTInstrumentation) next).execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }
        ArbiterHook.Root root = ArbiterHook.root();
        return root == null ? null : root.startActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    public Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            String target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        if (next instanceof MTInstrumentation) {
            return ((MTInstrumentation) next).execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
        }
        ArbiterHook.Root root = ArbiterHook.root();
        return root == null ? null : root.startActivity(who, contextThread, token, target, intent, requestCode, options, user);
    }

    // Older framework forms (no longer in current SDKs): passed on by name to the next link.

    public Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            Activity target, Intent intent, int requestCode) {
        return forward(new Class<?>[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class,
                int.class}, who, contextThread, token, target, intent, requestCode);
    }

    public Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            Fragment target, Intent intent, int requestCode, Bundle options) {
        return forward(new Class<?>[]{Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class,
                int.class, Bundle.class}, who, contextThread, token, target, intent, requestCode, options);
    }

    public Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            Fragment target, Intent intent, int requestCode) {
        return forward(new Class<?>[]{Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class,
                int.class}, who, contextThread, token, target, intent, requestCode);
    }

    private Instrumentation.ActivityResult forward(Class<?>[] types, Object... args) {
        // Without a next link there is nothing to invoke, so the call is logged and yields null
        // instead of throwing.
        if (next == null) {
            ArbiterHook.log("execStartActivity without a next link");
            return null;
        }
        try {
            // When next is an MTInstrumentation, findMethod finds this class's own public form
            // with the same types, so invoke re-enters forward on next. For links A then B then
            // the system one, A.forward invokes B's method, and B.forward invokes the system
            // instrumentation's method, found on Instrumentation or a subclass of it.
            Method method = findMethod(next.getClass(), types);
            // Needed because the matched method may be hidden or declared on a class this package
            // cannot reach through normal access checks.
            method.setAccessible(true);
            return (Instrumentation.ActivityResult) method.invoke(next, args);
        } catch (InvocationTargetException e) {
            // Exceptions from the invoked method arrive wrapped. Runtime ones are rethrown
            // unchanged so callers see the original type, and checked exceptions or errors are
            // wrapped in a RuntimeException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            // A form that is missing on the running platform surfaces as an unchecked failure
            // rather than a null result.
            throw new RuntimeException("execStartActivity not available", e);
        }
    }

    private static Method findMethod(Class<?> cls, Class<?>[] types) throws NoSuchMethodException {
        // getDeclaredMethod sees only one class, so the search climbs superclasses and returns the
        // most derived declaration with exactly these parameter types; overloads with other types
        // never match.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod("execStartActivity", types);
            } catch (NoSuchMethodException ignored) {
            }
        }
        // Reached only when no class up to Object declares a match.
        throw new NoSuchMethodException("execStartActivity");
    }

    /** Finishing the instrumentation is left to the system's own. */
    @Override
    public void finish(int resultCode, Bundle results) {
        if (next != null) {
            next.finish(resultCode, results);
        } else {
            super.finish(resultCode, results);
        }
    }
}
