/*
 * Experiment item for the decode pre-create key. The constructor skips the base lookup and calls
 * loadConfig, which stores the raw experiment value string from the abtestv2 manager in value. No
 * strategy is fetched, so abtestResult keeps whatever it holds and the inherited getConfig returns
 * it. getKey reports the same key to the registry.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.ABTestManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtils;

public class DecodePreCreateItem extends AbstractArenaItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2561169026708644407L);
    }

    public DecodePreCreateItem(Context context) {
        super();
        Object[] args = {context};
        ChangeQuickRedirect redirect = DecodePreCreateItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12717517)) {
            PatchProxy.accessDispatch(args, this, redirect, 12717517);
            return;
        }
        // Only reached when no PatchProxy redirect took over the constructor; otherwise value
        // stays null.
        loadConfig(context);
    }

    public final void loadConfig(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = DecodePreCreateItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3689336)) {
            PatchProxy.accessDispatch(args, this, redirect, 3689336);
            return;
        }
        try {
            // ABTestManager resolves to the imported abtestv2 class. Any exception from the
            // lookup, including a null instance, goes to ExceptionUtils.throwException and value
            // is left as it was.
            value = ABTestManager.getInstance(context).getValue("ab_arena_decode_pre_create_android");
        } catch (Exception e) {
            ExceptionUtils.throwException(e);
        }
    }

    @Override
    public String getKey() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = DecodePreCreateItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3154651)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 3154651);
        }
        // It matches the key read in loadConfig, so getItem with this key finds this item.
        return "ab_arena_decode_pre_create_android";
    }
}
