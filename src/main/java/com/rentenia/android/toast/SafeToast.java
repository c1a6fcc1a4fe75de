/*
 * Wraps a Toast so that exceptions raised while the platform shows it are caught. On show, below
 * Android O, it reads the toast's internal mTN object by reflection and replaces its mShow
 * runnable with a SafeToastRunnable; if that fails it installs a SafeToastHandlerCallback as the
 * mCallback of mTN's mHandler. The reflection helpers share one lookup: findField searches the
 * class chain, while readField and setFieldValue open access and swallow failures, returning null
 * or false. Each method first asks PatchProxy whether its redirect handles the call and, if so,
 * returns the dispatched result instead of running its own body.
 */
package com.rentenia.android.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class SafeToast extends Toast {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4200191335898566081L);
    }

    /**
     * Passes the application context to Toast rather than the given one, so the toast does not
     * keep the caller's context, such as an Activity.
     */
    public SafeToast(Context context) {
        super(context.getApplicationContext());
        Object[] args = {context};
        ChangeQuickRedirect redirect = SafeToast.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9293995)) {
            PatchProxy.accessDispatch(args, this, redirect, 9293995);
        }
    }

    /**
     * Returns true only below API 26 (Build.VERSION_CODES.O); API 25 yields true, API 26 or later
     * yields false, so show skips the reflection there.
     */
    public boolean needsTokenPatch() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = SafeToast.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7637519)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 7637519);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return false;
        } else {
            return true;
        }
    }

    public final Field findField(Object object, String fieldName) {
        Object[] args = {object, fieldName};
        ChangeQuickRedirect redirect = SafeToast.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11070112)) {
            return (Field) PatchProxy.accessDispatch(args, this, redirect, 11070112);
        }
        // Walks from the runtime class up the superclass chain and returns the first declared
        // field with this name; for "mTN" on a SafeToast the lookup misses on SafeToast and then
        // checks Toast. Fields declared on Object itself are never checked, and null comes back
        // when no class declares the name.
        Class<?> clazz = object.getClass();
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }

    public final Object getFieldValue(Object object, String fieldName) {
        Object[] args = {object, fieldName};
        ChangeQuickRedirect redirect = SafeToast.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1892734)) {
            return PatchProxy.accessDispatch(args, this, redirect, 1892734);
        }
        // A null Field from findField passes into readField, which returns null, so callers need
        // only one null check.
        return readField(object, findField(object, fieldName));
    }

    public final Object readField(Object object, Field fieldInstance) {
        Object[] args = {object, fieldInstance};
        ChangeQuickRedirect redirect = SafeToast.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 635335)) {
            return PatchProxy.accessDispatch(args, this, redirect, 635335);
        }
        // A null field or a get that throws both yield null, so this result cannot be told apart
        // from a field whose value really is null.
        if (fieldInstance != null) {
            try {
                if (!fieldInstance.isAccessible()) {
                    fieldInstance.setAccessible(true);
                }
                return fieldInstance.get(object);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public final boolean setFieldValue(Object object, String fieldName, Object value) {
        Object[] args = {object, fieldName, value};
        ChangeQuickRedirect redirect = SafeToast.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7066870)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 7066870);
        }
        boolean success = false;
        Field field = findField(object, fieldName);
        if (field != null) {
            try {
                // remove final flag
                if (Modifier.isFinal(field.getModifiers())) {
                    Field accessFlagsField = Field.class.getDeclaredField("accessFlags");
                    accessFlagsField.setAccessible(true);
                    accessFlagsField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
                }
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                field.set(object, value);
                success = true;
            } catch (Exception ignored) {
            }
        }
        return success;
    }

    public final void patchToastCallbacks() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = SafeToast.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5053558)) {
            PatchProxy.accessDispatch(args, this, redirect, 5053558);
            return;
        }
        try {
            // If mTN cannot be read, the toast is left unchanged and shows as usual.
            Object TN = getFieldValue(this, "mTN");
            if (TN != null) {
                // The instanceof test runs first, so the cast in the wrapper constructor is
                // reached only for a real Runnable; a null or non-Runnable mShow takes the handler
                // path without a ClassCastException.
                Object runnableObj = getFieldValue(TN, "mShow");
                // fall back to wrapping the handler when mShow is not a Runnable or could not be replaced
                if (!(runnableObj instanceof Runnable)
                        || !setFieldValue(TN, "mShow", new SafeToastRunnable((Runnable) runnableObj))) {
                    Object handlerObj = getFieldValue(TN, "mHandler");
                    if (handlerObj instanceof Handler) {
                        // With mCallback set, the Handler passes each message to
                        // SafeToastHandlerCallback before its own handling.
                        setFieldValue(handlerObj, "mCallback", new SafeToastHandlerCallback((Handler) handlerObj));
                    }
                }
            }
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void show() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = SafeToast.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5584739)) {
            PatchProxy.accessDispatch(args, this, redirect, 5584739);
            return;
        }
        // The wrapping is installed before super.show so it is already in place when the platform
        // runs the show step.
        if (needsTokenPatch()) {
            patchToastCallbacks();
        }
        super.show();
    }

    /**
     * Runs the wrapped runnable and swallows anything it throws.
     */
    public class SafeToastRunnable implements Runnable {
        public ChangeQuickRedirect changeQuickRedirect;
        public Runnable runnable;

        public SafeToastRunnable(Runnable runnable) {
            Object[] args = {SafeToast.this, runnable};
            ChangeQuickRedirect redirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 492478)) {
                PatchProxy.accessDispatch(args, this, redirect, 492478);
                return;
            }
            this.runnable = runnable;
        }

        @Override
        public void run() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 2707397)) {
                PatchProxy.accessDispatch(args, this, redirect, 2707397);
                return;
            }
            try {
                // Catching Throwable rather than Exception also absorbs errors from the original
                // show step, so run always returns normally.
                runnable.run();
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Lets the wrapped handler process each message and swallows anything it throws.
     */
    public class SafeToastHandlerCallback implements Handler.Callback {
        public ChangeQuickRedirect changeQuickRedirect;
        public Handler handler;

        public SafeToastHandlerCallback(Handler handler) {
            Object[] args = {SafeToast.this, handler};
            ChangeQuickRedirect redirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 10544748)) {
                PatchProxy.accessDispatch(args, this, redirect, 10544748);
                return;
            }
            this.handler = handler;
        }

        @Override
        public boolean handleMessage(Message msg) {
            Object[] args = {msg};
            ChangeQuickRedirect redirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 780891)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 780891);
            }
            try {
                // Calls the Handler's handleMessage directly, because going through its dispatch
                // would invoke this callback again.
                handler.handleMessage(msg);
            } catch (Throwable throwable) {
            }
            // Returning true tells the Handler the message was handled, so it is not processed a
            // second time, even when handleMessage above threw.
            return true;
        }
    }
}
