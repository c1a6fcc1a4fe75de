/*
 * Keeps one app-wide UnlockBroadcastReceiver attached to two sources at once: local broadcasts for
 * three account actions, and ChannelManager2's listener list. register creates the receiver and
 * hooks it into both only when none exists. unregister detaches it from both and clears the static
 * field, so a later register builds a fresh one. The receiver is static, so it is shared no matter
 * which UnlockManager instance is used.
 */
package com.meituan.passport.unlock;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.ChannelManager2;
import com.meituan.passport.UnlockBroadcastReceiver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UnlockManager {

    /**
     * getInstance creates this lazily; volatile lets other threads see a fully built object once
     * it is assigned.
     */
    public static volatile UnlockManager instance = null;
    /**
     * Null means not registered: register and unregister use this null check as their registered
     * flag.
     */
    public static volatile UnlockBroadcastReceiver receiver = null;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4867148175908515958L);
    }

    public static UnlockManager getInstance() {
        ChangeQuickRedirect changeQuickRedirect = UnlockManager.changeQuickRedirect;
        // When PatchProxy reports support for this method id, the call is handed to accessDispatch
        // and the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8340528)) {
            return (UnlockManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8340528);
        }
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (UnlockManager.class) {
                if (instance == null) {
                    instance = new UnlockManager();
                }
            }
        }
        return instance;
    }


    public void register(Context context) {
        ChangeQuickRedirect changeQuickRedirect = UnlockManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 474675)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 474675);
            return;
        }
        // A repeat register call does nothing, so the receiver never gets duplicate deliveries.
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("KNB.Channel.Account.SetUserInfo");
            filter.addAction("KNB.Channel.Account.SecondVerify");
            filter.addAction("KNB.Channel.Account.UnlockFail");

            receiver = new UnlockBroadcastReceiver();
            // Only broadcasts sent through LocalBroadcastManager within this process reach it, not
            // system-wide ones.
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
            ChannelManager2.getInstance().addListener(receiver);
        }
    }


    public void unregister(Context context) {
        ChangeQuickRedirect changeQuickRedirect =
                UnlockManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9196015)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9196015);
            return;
        }
        // The receiver is removed from both sources before the field is cleared; otherwise the
        // next register would see a non-null receiver and skip setup.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            ChannelManager2.getInstance().removeListener(receiver);
            receiver = null;
        }
    }

    /**
     * Returns null before register or after unregister.
     */
    public UnlockBroadcastReceiver getReceiver() {
        return receiver;
    }
}
