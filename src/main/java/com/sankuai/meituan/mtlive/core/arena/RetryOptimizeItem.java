/*
 * Experiment item for the retry-optimize key, built through the no-argument base constructor. The
 * constructor stores the context and calls loadConfig, which copies the key's raw value from the
 * abtestv2 manager into value. getKey reports the same key to the registry. abtestResult is not
 * fetched, so the inherited getConfig returns that field unchanged.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.ABTestManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtils;

public class RetryOptimizeItem extends AbstractArenaItem {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    static {
        PaladinFacade.recordId(7533817527465647315L);
    }

    public RetryOptimizeItem(Context context) {
        super();
        Object[] args = {context};
        ChangeQuickRedirect redirect = RetryOptimizeItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1055535)) {
            PatchProxy.accessDispatch(args, this, redirect, 1055535);
            return;
        }
        // Assigned before loadConfig; loadConfig itself uses its parameter.
        this.context = context;
        loadConfig(context);
    }

    public final void loadConfig(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = RetryOptimizeItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1205746)) {
            PatchProxy.accessDispatch(args, this, redirect, 1205746);
            return;
        }
        try {
            // The imported abtestv2 manager answers this lookup. Exceptions, including one from a
            // null instance, go to ExceptionUtils.throwException and leave value untouched.
            value = ABTestManager.getInstance(context).getValue("ab_arena_retry_optimize_success");
        } catch (Exception e) {
            ExceptionUtils.throwException(e);
        }
    }

    @Override
    public String getKey() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = RetryOptimizeItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12948617)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 12948617);
        }
        // The same string loadConfig reads, so the registry key and the experiment lookup agree.
        return "ab_arena_retry_optimize_success";
    }
}
