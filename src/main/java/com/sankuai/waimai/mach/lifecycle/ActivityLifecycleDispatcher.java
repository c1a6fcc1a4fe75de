/*
 * Fans Android activity lifecycle events out to weakly held LifecycleCallbacks, grouped by
 * activity. register attaches this singleton to the Application the first time it is used, then
 * files the callback under activity.hashCode(). Each lifecycle method looks up the list for the
 * reporting activity and calls the matching method on every callback that is still reachable.
 * onActivityDestroyed then drops that activity's list. The observers list is separate from this
 * flow and is edited through removeObserver, which TimerController.release calls.
 */
package com.sankuai.waimai.mach.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.utils.ListUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Activity 生命周期回调统一实现类
 */
public class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {
    /**
     * Read by the PatchProxy guard at the top of each method; when isSupport is true,
     * accessDispatch runs and the method's own body is skipped, with the dispatched value returned
     * where the method has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-7839994201892064350L);
    }

    // Activity 生命周期订阅集合
    public Map<Integer, CopyOnWriteArrayList<WeakReference<LifecycleCallbacks>>> activityCallbacks;

    // Lifecycle Observers
    public List<LifecycleObserver> observers;

    // 是否 register 过
    public boolean registered;

    public static ActivityLifecycleDispatcher instance;

    public static ActivityLifecycleDispatcher getInstance() {
        ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4656363)) {
            return (ActivityLifecycleDispatcher) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4656363);
        }

        // Checked again under the class lock so concurrent first calls construct only one
        // dispatcher.
        if (instance == null) {
            synchronized (ActivityLifecycleDispatcher.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleDispatcher();
                }
            }
        }
        return instance;
    }

    public ActivityLifecycleDispatcher() {
        ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12065555)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12065555);
            return;
        }

        // A plain HashMap, guarded by the instance lock that register, unregister and the
        // lifecycle methods take.
        this.activityCallbacks = new HashMap<>();
        // A CopyOnWriteArrayList lets removeObserver change it without taking that lock.
        observers = new CopyOnWriteArrayList<>();
    }

    /**
     * 注册 Activity 生命周期回调接口
     *
     * @param activity  当前页面 Activity
     * @param callbacks Activity 生命周期回调接口
     */
    public synchronized void register(Activity activity, LifecycleCallbacks callbacks) {
        ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity, callbacks}, this, changeQuickRedirect, 13405167)) {
            PatchProxy.accessDispatch(new Object[]{activity, callbacks}, this, changeQuickRedirect, 13405167);
            return;
        }

        // A null activity is ignored before registerCallbacks could dereference it.
        if (activity == null) {
            return;
        }
        //注册生命周期
        registerCallbacks(activity);
        // Keyed by hashCode, so two activities with equal hash codes share one list.
        CopyOnWriteArrayList<WeakReference<LifecycleCallbacks>> list = activityCallbacks.get(activity.hashCode());

        // The first registration for a hash code creates a new list. Otherwise the stored list
        // goes through ListUtils.excludeReference with callbacks, and the result is the list that
        // gets the new reference. Example: the first register(A, c) with A.hashCode() 42 stores
        // [weak c] under 42.
        list = (list == null) ? new CopyOnWriteArrayList<WeakReference<LifecycleCallbacks>>() : ListUtils.excludeReference(list, callbacks);
        // Held weakly: a callback with no other strong reference can be collected, and dispatch
        // then skips it.
        list.add(new WeakReference<LifecycleCallbacks>(callbacks));

        // put stores whichever list object excludeReference returned, replacing any earlier entry
        // for the key.
        activityCallbacks.put(activity.hashCode(), list);
    }

    /**
     * 注册生命周期
     */
    public void registerCallbacks(Activity activity) {
        ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 15289316)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 15289316);
            return;
        }

        // The flag limits the Application registration to one per dispatcher. After that, events
        // for every activity of the Application arrive here, including activities never
        // registered, for which getCallbacks returns null. The method is not synchronized;
        // register calls it under the lock, with a non-null activity.
        if (!registered) {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    /**
     * 注销 Activity 生命周期回调接口
     *
     * @param activity  当前页面 Activity
     * @param callbacks Activity 生命周期回调接口
     */
    public synchronized void unregister(Activity activity, LifecycleCallbacks callbacks) {
        ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity, callbacks}, this, changeQuickRedirect, 341598)) {
            PatchProxy.accessDispatch(new Object[]{activity, callbacks}, this, changeQuickRedirect, 341598);
            return;
        }

        // A null activity or an unknown hash code leaves the map untouched. Otherwise
        // ListUtils.removeReference edits the stored list, and the key stays until
        // onActivityDestroyed.
        if (activity == null) {
            return;
        }
        if (activityCallbacks.containsKey(activity.hashCode())) {
            ListUtils.removeReference(activityCallbacks.get(activity.hashCode()), callbacks);
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, 11086002)) {
            PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, 11086002);
            return;
        }

        // The for-each walks a CopyOnWriteArrayList snapshot, so changes to the list during the
        // loop are not seen by it. get() returns null for a collected callback, which is skipped.
        CopyOnWriteArrayList<WeakReference<LifecycleCallbacks>> callbacks = getCallbacks(activity);
        if (ListUtils.isNotEmpty(callbacks)) {
            for (WeakReference<LifecycleCallbacks> callback : callbacks) {
                if (callback != null) {
                    LifecycleCallbacks callbackItem = callback.get();
                    if (callbackItem != null) {
                        callbackItem.onActivityCreated();
                    }
                }
            }
        }
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 4356861)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 4356861);
            return;
        }

        // Same lookup and weak dispatch as onActivityCreated, calling onActivityStarted.
        CopyOnWriteArrayList<WeakReference<LifecycleCallbacks>> callbacks = getCallbacks(activity);
        if (ListUtils.isNotEmpty(callbacks)) {
            for (WeakReference<LifecycleCallbacks> callback : callbacks) {
                if (callback != null) {
                    LifecycleCallbacks callbackItem = callback.get();
                    if (callbackItem != null) {
                        callbackItem.onActivityStarted();
                    }
                }
            }
        }
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 15313901)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 15313901);
            return;
        }

        // Same pattern, calling onActivityResumed.
        CopyOnWriteArrayList<WeakReference<LifecycleCallbacks>> callbacks = getCallbacks(activity);
        if (ListUtils.isNotEmpty(callbacks)) {
            for (WeakReference<LifecycleCallbacks> callback : callbacks) {
                if (callback != null) {
                    LifecycleCallbacks callbackItem = callback.get();
                    if (callbackItem != null) {
                        callbackItem.onActivityResumed();
                    }
                }
            }
        }
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 9744861)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 9744861);
            return;
        }

        // Same pattern, calling onActivityPaused.
        CopyOnWriteArrayList<WeakReference<LifecycleCallbacks>> callbacks = getCallbacks(activity);
        if (ListUtils.isNotEmpty(callbacks)) {
            for (WeakReference<LifecycleCallbacks> callback : callbacks) {
                if (callback != null) {
                    LifecycleCallbacks callbackItem = callback.get();
                    if (callbackItem != null) {
                        callbackItem.onActivityPaused();
                    }
                }
            }
        }
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 12037611)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 12037611);
            return;
        }

        // Same pattern, calling onActivityStopped.
        CopyOnWriteArrayList<WeakReference<LifecycleCallbacks>> callbacks = getCallbacks(activity);
        if (ListUtils.isNotEmpty(callbacks)) {
            for (WeakReference<LifecycleCallbacks> callback : callbacks) {
                if (callback != null) {
                    LifecycleCallbacks callbackItem = callback.get();
                    if (callbackItem != null) {
                        callbackItem.onActivityStopped();
                    }
                }
            }
        }
    }

    /**
     * Not forwarded: no callback runs for saved state, and the lock is not taken.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 1701405)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 1701405);
            return;
        }

        // Callbacks run before the entry is removed, so each registered callback still sees the
        // destroy; TimerController, for example, releases itself in its override.
        CopyOnWriteArrayList<WeakReference<LifecycleCallbacks>> callbacks = getCallbacks(activity);
        if (ListUtils.isNotEmpty(callbacks)) {
            for (WeakReference<LifecycleCallbacks> callback : callbacks) {
                if (callback != null) {
                    LifecycleCallbacks callbackItem = callback.get();
                    if (callbackItem != null) {
                        callbackItem.onActivityDestroyed();
                    }
                }
            }
        }

        // Removing the key lets the destroyed activity's list be collected. Example: after hash
        // code 42 is destroyed, getCallbacks returns null for 42, and a later register with that
        // hash code starts a new list.
        activityCallbacks.remove(activity.hashCode());
    }

    public final CopyOnWriteArrayList<WeakReference<LifecycleCallbacks>> getCallbacks(Activity activity) {
        ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 10962955)) {
            return (CopyOnWriteArrayList<WeakReference<LifecycleCallbacks>>) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 10962955);
        }

        // Returns null when nothing is stored for the activity's hash code. It takes no lock
        // itself; the callers in this class already hold the instance lock.
        return activityCallbacks.get(activity.hashCode());
    }

    /**
     * Remove an observer
     *
     * @param observer Observer instance to be removed
     */
    public void removeObserver(LifecycleObserver observer) {
        ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, 14521312)) {
            PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, 14521312);
            return;
        }

        // A null observer is ignored, and removing one that is absent changes nothing, so a second
        // TimerController release passes through quietly.
        if (observer != null) {
            observers.remove(observer);
        }
    }


}
