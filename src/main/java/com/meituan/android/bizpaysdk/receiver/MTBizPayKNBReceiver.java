/*
 * Forwards local broadcasts whose action is listed in BizPayConfig.notifyEvents to every
 * BizPayEventDelegate stored under a string key. Callers add listeners with putDelegate, start
 * listening on the application's LocalBroadcastManager with registerReceiver2 and stop with
 * unregisterReceiver2. The shared AtomicBoolean lets only one registration be active at a time.
 * onReceive hands each delegate its key, the action and the intent's "data" string extra. One
 * shared instance is reached through getInstance, which the nested Holder class creates on first
 * use.
 */
package com.meituan.android.bizpaysdk.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.meituan.android.bizpaysdk.config.BizPayConfig;
import com.meituan.android.bizpaysdk.delegate.BizPayEventDelegate;
import com.meituan.android.bizpaysdk.manager.inner.BizPayManager;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class MTBizPayKNBReceiver extends BroadcastReceiver {
    /**
     * Passed to every PatchProxy.isSupport check in this class; when that check succeeds, the call
     * goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * True while the receiver is registered; getAndSet lets only the first of several callers
     * register or unregister.
     */
    public AtomicBoolean registered;

    /**
     * A concurrent map, so onReceive can iterate it while putDelegate adds or removes keys from
     * other threads without a ConcurrentModificationException.
     */
    public ConcurrentMap<String, BizPayEventDelegate> delegates;

    static {
        PaladinFacade.recordId(-5773920298604549697L);
    }

    public MTBizPayKNBReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 817841)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 817841);
            return;
        }
        registered = new AtomicBoolean(false);
        delegates = new ConcurrentHashMap<>();
    }

    /**
     * 设置收银台回流监听器。
     *
     * @param context  记录的Key，为空时忽略
     * @param delegate 设置的接口，为null时移除该Key；Key已存在时不覆盖
     */
    public void putDelegate(String context, BizPayEventDelegate delegate) {
        if (PatchProxy.isSupport(new Object[]{context, delegate}, this, changeQuickRedirect, 1311503)) {
            PatchProxy.accessDispatch(new Object[]{context, delegate}, this, changeQuickRedirect, 1311503);
            return;
        }

        if (delegates == null) {
            return;
        }
        if (TextUtils.isEmpty(context)) {
            return;
        }

        if (delegate == null) {
            delegates.remove(context);
            return;
        }

        // The first delegate stored under a key is kept; to replace it, call once with null to
        // remove it and then again with the new delegate.
        if (delegates.containsKey(context)) {
            return;
        }

        delegates.put(context, delegate);
    }

    public void registerReceiver2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8842654)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8842654);
            return;
        }

        // getAndSet returns the old value, so only a call that finds false goes on to register;
        // later calls see true and do nothing.
        if (!registered.getAndSet(true)) {
            IntentFilter intentFilter = new IntentFilter();
            Application app = BizPayManager.INSTANCE.getApplication();
            if (app == null) {
                BizPayLogger.info("{0} registerReceiver, app = null", "");
                // Clears the flag again so a later call can retry once the application is
                // available.
                registered.set(false);
                return;
            }
            for (String action : BizPayConfig.notifyEvents) {
                if (!TextUtils.isEmpty(action)) {
                    intentFilter.addAction(action);
                }
            }
            // LocalBroadcastManager delivers only broadcasts sent through it inside this process.
            LocalBroadcastManager.getInstance(app).registerReceiver(this, intentFilter);
            BizPayLogger.info("{0} registerReceiver()", "");
        }
    }

    public void unregisterReceiver2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14527506)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14527506);
            return;
        }

        // Only a call that finds the flag true unregisters, so repeated calls are harmless.
        if (registered.getAndSet(false)) {
            Application app = BizPayManager.INSTANCE.getApplication();
            if (app == null) {
                BizPayLogger.info("{0} unregisterReceiver, app = null", "");
                return;
            }
            LocalBroadcastManager.getInstance(app).unregisterReceiver(this);
            BizPayLogger.info("{0} unregisterReceiver()", "");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 9845057)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 9845057);
            return;
        }

        if (intent == null) {
            BizPayLogger.log("{0} onReceive(): intent = null", "");
            return;
        }

        if (TextUtils.isEmpty(intent.getAction())) {
            BizPayLogger.log("{0} onReceive(): action = null", "");
            return;
        }

        String action = intent.getAction();
        boolean matched = false;
        // Re-checks the action against notifyEvents; an action missing from that list is dropped
        // before any delegate sees it.
        for (String notifyEvent : BizPayConfig.notifyEvents) {
            if (!TextUtils.isEmpty(notifyEvent)) {
                if (!TextUtils.isEmpty(action) && notifyEvent.equals(action)) {
                    matched = true;
                    break;
                }
            }
        }

        if (!matched) {
            return;
        }

        // An exception from any delegate ends delivery for this broadcast, so later delegates in
        // the iteration are skipped; it is logged instead of leaving onReceive.
        try {
            // May be null when the intent has no "data" extra; it is passed on unchanged.
            String params = intent.getStringExtra("data");
            for (String key : delegates.keySet()) {
                BizPayEventDelegate delegate = delegates.get(key);
                delegate.onPayEvent(key, action, params);
            }

            BizPayLogger.log("{0} onReceive(): {1}, {2}", "", action, params);
        } catch (Exception e) {
            BizPayLogger.log("{0} onReceive(): {1},ex:{2}", "", action, e);
        }
    }

    @NonNull
    public static MTBizPayKNBReceiver getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9725007)) {
            return (MTBizPayKNBReceiver) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9725007);
        }
        // The JVM initializes Holder only on its first use and only once, so the instance is
        // created lazily and exactly once.
        return MTBizPayKNBReceiver.Holder.getInstance();
    }

    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final MTBizPayKNBReceiver instance = new MTBizPayKNBReceiver();

        public static MTBizPayKNBReceiver getInstance() {
            return instance;
        }
    }
}
