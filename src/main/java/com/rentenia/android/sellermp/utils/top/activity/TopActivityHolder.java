/*
 * Holds one process-wide Activity reference. Callers store the current activity with setActivity
 * and read it back with getActivity on the single instance from getInstance. The reference is
 * weak, so the holder does not keep the activity alive. getActivity returns null before any
 * activity is set and once the activity has been collected.
 */
package com.rentenia.android.sellermp.utils.top.activity;

import android.app.Activity;

import com.rentenia.android.utils.Lazy;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class TopActivityHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6978015141416692453L);
    }

    public void setActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 13274325)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 13274325);
            return;
        }
        // Each call replaces the previous reference; passing null makes later getActivity calls
        // return null.
        this.activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16537581)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16537581);
        }
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    private TopActivityHolder() {
    }

    /**
     * With a private constructor, this Lazy is the only place an instance is created.
     */
    private static final Lazy<TopActivityHolder> INSTANCE = new Lazy<TopActivityHolder>() {
        @Override
        public TopActivityHolder createValue() {
            return new TopActivityHolder();
        }
    };

    public static TopActivityHolder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2894594)) {
            return (TopActivityHolder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2894594);
        }
        return INSTANCE.getValue();
    }

    /**
     * Null until the first setActivity call.
     */
    private WeakReference<Activity> activityRef;
}
