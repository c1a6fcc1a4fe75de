/*
 * Experiment item for the engine pre-init key, built through the no-argument base constructor. The
 * constructor keeps the context and calls loadConfig, which stores the key's raw value from the
 * abtestv2 manager in value. getKey returns the same key for the registry. abtestResult is not
 * fetched, so the inherited getConfig returns that field as it stands.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.ABTestManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtils;

public class PreinitEngineItem extends AbstractArenaItem {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    static {
        PaladinFacade.recordId(640139673617329207L);
    }

    public PreinitEngineItem(Context context) {
        super();
        Object[] args = {context};
        ChangeQuickRedirect redirect = PreinitEngineItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5154833)) {
            PatchProxy.accessDispatch(args, this, redirect, 5154833);
            return;
        }
        // Kept on the instance before loadConfig runs; loadConfig reads from its own parameter.
        this.context = context;
        loadConfig(context);
    }

    public final void loadConfig(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = PreinitEngineItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2275318)) {
            PatchProxy.accessDispatch(args, this, redirect, 2275318);
            return;
        }
        try {
            // ABTestManager is the imported abtestv2 class. On any exception,
            // ExceptionUtils.throwException receives it and value stays as before.
            value = ABTestManager.getInstance(context).getValue("ab_arena_preinit_engine_android");
        } catch (Exception e) {
            ExceptionUtils.throwException(e);
        }
    }

    @Override
    public String getKey() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PreinitEngineItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12769093)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 12769093);
        }
        // Matches the key read in loadConfig, so getItem with this string returns this item.
        return "ab_arena_preinit_engine_android";
    }
}
