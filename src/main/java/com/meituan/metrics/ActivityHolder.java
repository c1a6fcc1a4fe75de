package com.meituan.metrics;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * Holds an activity and an optional extra object weakly, so holding them does not keep them in
 * memory.
 */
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
     * Returns the activity if it is an instance of cls, otherwise the extra object if it is,
     * otherwise null. It also returns null once either reference has been collected.
     */
    public <T> T findInstance(Class<T> cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, 8916832)) {
            return (T) PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, 8916832);
        }
        T t = (T) activityRef.get();
        if (t != null && cls.isAssignableFrom(t.getClass())) {
            return t;
        }
        Object obj = this.objectRef != null ? this.objectRef.get() : null;
        if (obj == null || !cls.isAssignableFrom(obj.getClass())) {
            return null;
        }
        return (T) obj;
    }

    public void setActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 1072596)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 1072596);
        } else {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    public void setObject(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 4261710)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 4261710);
        } else {
            this.objectRef = new WeakReference<>(obj);
        }
    }
}
