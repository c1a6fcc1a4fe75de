/*
 * Holds weak references to an Activity and to one extra object, and finds either by type without
 * keeping them from being garbage collected. Every method first asks PatchProxy whether a redirect
 * is registered for its id. If one is, the call is dispatched there and the normal body is
 * skipped.
 */
package com.meituan.metrics;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class ActivityHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public WeakReference<Activity> activityRef;
    public WeakReference<Object> objectRef;

    public ActivityHolder(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 10771537)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 10771537);
        } else {
            setActivity(activity);
        }
    }

    /**
     * Tries the activity first, then the extra object, and returns the first whose runtime class
     * is cls or a subtype of it. It returns null if both were cleared or neither fits; for
     * example, findInstance(Activity.class) returns the activity while it is still reachable.
     */
    public <T> T findInstance(Class<T> cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, 8916832)) {
            return (T) PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, 8916832);
        }
        T t = (T) activityRef.get();
        if (t != null && cls.isAssignableFrom(t.getClass())) {
            return t;
        }
        Object object = this.objectRef != null ? this.objectRef.get() : null;
        if (object == null || !cls.isAssignableFrom(object.getClass())) {
            return null;
        }
        return (T) object;
    }

    public void setActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 1072596)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 1072596);
        } else {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    public void setObject(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, 4261710)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, 4261710);
        } else {
            this.objectRef = new WeakReference<>(object);
        }
    }
}
