/*
 * Holds the application context process-wide through a weak reference. getContext returns null if
 * setContext was never called, was given null, or the context has since been collected.
 */
package com.meituan.android.mrn.common;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class AppContextHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static WeakReference<Context> contextRef;

    public static Context getContext() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1758135)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1758135);
        }
        // Reads the field once into a local, so the null check and get use the same reference even
        // if setContext replaces it concurrently.
        WeakReference<Context> ref = contextRef;
        if (ref != null) {
            return ref.get();
        }
        return null;
    }

    public static void setContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 1566716)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 1566716);
            return;
        }
        if (context != null) {
            // Keeps the application-wide context rather than whatever component was passed in.
            context = context.getApplicationContext();
        }
        contextRef = new WeakReference<>(context);
    }
}
