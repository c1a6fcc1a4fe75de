/*
 * Base class for experiment items that hold a raw value string and an ABTestResult strategy, and
 * that expose the strategy as their config. The two-argument constructor fills both fields from
 * the abtestv2 provider for one experiment key. The no-argument constructor leaves both null, for
 * subclasses that fill value themselves. init only logs the concrete class name, and getConfig
 * hands back whatever abtestResult holds.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.ABTestProvider;
import com.sankuai.meituan.abtestv2.ABTestManager;
import com.sankuai.meituan.abtestv2.mode.ABTestResult;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtils;

public abstract class AbstractArenaItem implements ArenaItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String value;

    public ABTestResult abtestResult;

    public AbstractArenaItem() {

    }

    public AbstractArenaItem(Context context, String arenaKey) {
        Object[] args = {context, arenaKey};
        ChangeQuickRedirect redirect = AbstractArenaItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3071287)) {
            PatchProxy.accessDispatch(args, this, redirect, 3071287);
            return;
        }
        try {
            // This ABTestManager is the imported abtestv2 class, not the same-named registry in
            // this package; an explicit single-type import takes precedence over a type in the
            // same package.
            ABTestProvider abTestV2Provider = ABTestManager.getInstance(context);
            if (abTestV2Provider == null) {
                // Without a provider both fields stay null, so getConfig returns null.
                return;
            }
            value = abTestV2Provider.getValue(arenaKey);
            abtestResult = abTestV2Provider.getStrategy(arenaKey);
        } catch (Exception e) {
            // A failed lookup is passed to ExceptionUtils.throwException instead of leaving this
            // constructor directly; the fields not yet assigned stay null.
            ExceptionUtils.throwException(e);
        }
    }

    @Override
    public Object getConfig() {
        return abtestResult;
    }

    @Override
    public void init() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AbstractArenaItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8269709)) {
            PatchProxy.accessDispatch(args, this, redirect, 8269709);
            return;
        }
        Log.d("DetailItem", "init_" + "AbstractArenaEngineDetailItem" + getClass().getName());
    }
}
