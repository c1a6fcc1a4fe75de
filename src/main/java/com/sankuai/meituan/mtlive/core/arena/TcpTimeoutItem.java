/*
 * Experiment item for the TCP timeout key, built through the no-argument base constructor. The
 * constructor saves the context and calls loadConfig, which places the key's raw value from the
 * abtestv2 manager in value. getKey returns the same key for the registry. abtestResult is not
 * fetched, so the inherited getConfig returns whatever that field holds.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.ABTestManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtils;

public class TcpTimeoutItem extends AbstractArenaItem {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    static {
        PaladinFacade.recordId(-8610537413942542L);
    }

    public TcpTimeoutItem(Context context) {
        super();
        Object[] args = {context};
        ChangeQuickRedirect redirect = TcpTimeoutItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10353127)) {
            PatchProxy.accessDispatch(args, this, redirect, 10353127);
            return;
        }
        // Stored before loadConfig runs; loadConfig reads its own parameter.
        this.context = context;
        loadConfig(context);
    }

    public final void loadConfig(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = TcpTimeoutItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8865979)) {
            PatchProxy.accessDispatch(args, this, redirect, 8865979);
            return;
        }
        try {
            // ABTestManager resolves to the imported abtestv2 class. If the lookup throws, the
            // exception goes to ExceptionUtils.throwException and value keeps its prior content.
            value = ABTestManager.getInstance(context).getValue("ab_arena_tcp_timeout_optimization");
        } catch (Exception e) {
            ExceptionUtils.throwException(e);
        }
    }

    @Override
    public String getKey() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = TcpTimeoutItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10028918)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 10028918);
        }
        // Identical to the key read in loadConfig, so getItem with this string finds this item.
        return "ab_arena_tcp_timeout_optimization";
    }
}
