/*
 * Keeps one process-wide HornTypeListener per Horn config type and fans each change out to every
 * event dispatcher subscribed to that type. subscribe finds or creates the type's listener under
 * the manager's lock. addSubscriber then records the context's dispatcher and calls Horn.register
 * with this listener. When Horn calls onChanged, the listener copies its dispatchers under its own
 * lock and sends each one the same change event. Dispatchers are weakly held, so ones no longer
 * referenced elsewhere leave the set without an unsubscribe call.
 */
package com.meituan.msi.api.horn;

import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;

public class HornConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * subscribe adds entries only while holding this lock, and the shown code never removes them,
     * so a type keeps its listener for the life of the manager.
     */
    @GuardedBy("this")
    public Map<String, HornTypeListener> listeners;

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    public volatile static HornConfigManager instance;

    static {
        PaladinFacade.recordId(6329271463322294987L);
    }

    public static HornConfigManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9018211)) {
            return (HornConfigManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9018211);
        }
        if (instance == null) {
            synchronized (HornConfigManager.class) {
                if (instance == null) {
                    instance = new HornConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each instance made directly gets its own empty map and is independent of the shared
     * instance.
     */
    @VisibleForTesting
    public HornConfigManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16105357)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16105357);
            return;
        }
        listeners = new HashMap<>();
    }

    public void subscribe(@NonNull String type, @NonNull MsiContext context, @Nullable Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{type, context, params}, this, changeQuickRedirect, 7177853)) {
            PatchProxy.accessDispatch(new Object[]{type, context, params}, this, changeQuickRedirect, 7177853);
            return;
        }
        // This is an unlocked fast path for known types. The second lookup under the lock ensures
        // that two concurrent first subscriptions to the same type create only one listener.
        HornTypeListener listener = listeners.get(type);

        if (listener == null) {
            synchronized (this) {
                listener = listeners.get(type);
                if (listener == null) {
                    listener = new HornTypeListener(type);
                    listeners.put(type, listener);
                }
            }
        }
        // addSubscriber内部是线程安全的，所以只要保证上面listeners是线程安全的就行
        listener.addSubscriber(context, params);
    }

    public static class HornTypeListener implements HornCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        @NonNull
        public String type;

        /**
         * Used as a weak set: keys are dispatchers and the value is always true. Adding the same
         * dispatcher twice leaves a single entry, so it gets each change once.
         */
        @GuardedBy("this")
        public WeakHashMap<EventDispatcher, Boolean> subscribers;

        public HornTypeListener(@NonNull String type) {
            if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, 14639496)) {
                PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, 14639496);
                return;
            }
            subscribers = new WeakHashMap<>();
            this.type = type;
        }

        public void addSubscriber(@NonNull MsiContext context, @Nullable Map<String, Object> params) {
            if (PatchProxy.isSupport(new Object[]{context, params}, this, changeQuickRedirect, 9764638)) {
                PatchProxy.accessDispatch(new Object[]{context, params}, this, changeQuickRedirect, 9764638);
                return;
            }
            synchronized (this) {
                subscribers.put(context.getEventDispatcher(), true);
            }
            // Called outside the lock on every addSubscriber, passing this listener and the latest
            // caller's params.
            Horn.register(type, this, params);
        }


        @Override
        public void onChanged(boolean enable, String content) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), content}, this, changeQuickRedirect, 9014061)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), content}, this, changeQuickRedirect, 9014061);
                return;
            }
            // 尽量缩短加锁的时间
            LinkedList<EventDispatcher> subscribersCopy;
            synchronized (this) {
                // Copying the keys creates strong references, so no dispatcher vanishes mid-loop.
                // Iterating the copy also lets dispatchEvent run unlocked while other threads add
                // subscribers.
                subscribersCopy = new LinkedList<>(subscribers.keySet());
            }

            // One event object is built per change and shared by all dispatchers.
            OnMSIDefaultHornValueChange change = new OnMSIDefaultHornValueChange();
            change.type = type;
            change.content = content;
            change.enable = enable;

            for (EventDispatcher dispatcher : subscribersCopy) {
                dispatcher.dispatchEvent("default", "onMSIDefaultHornValueChange", change);
            }
        }
    }
}
