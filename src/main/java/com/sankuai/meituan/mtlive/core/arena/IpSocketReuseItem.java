/*
 * Experiment item for the IP socket reuse key. The constructor keeps the context and calls
 * loadConfig, which clears value and then reads the key's raw value from the abtestv2 manager. The
 * no-argument base constructor is used, so abtestResult is not fetched and the inherited getConfig
 * returns that field as it stands. getKey returns the same key for the registry.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.ABTestManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtils;

public class IpSocketReuseItem extends AbstractArenaItem {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    static {
        PaladinFacade.recordId(7170942700298384937L);
    }

    public IpSocketReuseItem(Context context) {
        super();
        Object[] args = {context};
        ChangeQuickRedirect redirect = IpSocketReuseItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9727716)) {
            PatchProxy.accessDispatch(args, this, redirect, 9727716);
            return;
        }
        // Stored before loadConfig runs; loadConfig itself reads from its parameter.
        this.context = context;
        loadConfig(context);
    }

    public final void loadConfig(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = IpSocketReuseItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5293898)) {
            PatchProxy.accessDispatch(args, this, redirect, 5293898);
            return;
        }
        // Clearing value first means a failed reload leaves null rather than the earlier result,
        // since loadConfig is public and may be called again.
        value = null;
        try {
            // ABTestManager is the imported abtestv2 class. Exceptions are handed to
            // ExceptionUtils.throwException.
            value = ABTestManager.getInstance(context).getValue("ab_arena_ip_socket_resue_android");
        } catch (Exception e) {
            ExceptionUtils.throwException(e);
        }
    }

    @Override
    public String getKey() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = IpSocketReuseItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1172751)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 1172751);
        }
        // Identical to the key read in loadConfig, spelling included, so the registry entry and
        // its lookup share one key.
        return "ab_arena_ip_socket_resue_android";
    }
}
