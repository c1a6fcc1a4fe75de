/*
 * Holds the current network type in a mutable field that a broadcast receiver keeps up to date. On
 * each broadcast, NetworkChangeReceiver asks NetworkUtils for the type using the receiving
 * context. It then stores that type in its linked manager through the static setter.
 */
package com.sankuai.waimai.mach.manager_new.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class _NetStateManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds Java's default 0 until setNetworkType first writes it. After that it holds the most
     * recent type reported by a broadcast.
     */
    public int networkType;

    static {
        PaladinFacade.recordId(2945803599144477005L);
    }

    /**
     * Writes the field and returns the same value, so a caller can assign and use it in one
     * expression. A null manager throws NullPointerException.
     */
    public static int setNetworkType(_NetStateManager manager, int networkType) {
        manager.networkType = networkType;
        return networkType;
    }

    /**
     * Nested receiver; it writes to its own manager field, not an enclosing instance, so manager
     * must be set before registration.
     */
    public static class NetworkChangeReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        public _NetStateManager manager;

        @Override
        public void onReceive(Context context, Intent intent) {
            Object[] os = {context, intent};
            ChangeQuickRedirect changeQuickRedirect = NetworkChangeReceiver.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14889641)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14889641);
                return;
            }
            // The type is recomputed from the context on every broadcast, and the intent's
            // contents are not read.
            _NetStateManager.setNetworkType(this.manager, com.sankuai.waimai.mach.utils.NetworkUtils.getNetworkType(context));
        }
    }
}
