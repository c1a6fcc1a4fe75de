/*
 * Experiment item for one audio gain key that reads the key's raw value through the abtestv2
 * manager and turns it into a boolean flag. The constructor uses the no-argument base constructor,
 * so abtestResult is not fetched and the inherited getConfig returns whatever that field holds.
 * loadConfig fills value and enabled, and getKey reports the same key for the registry.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.ABTestManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtils;

public class AudioGainItem extends AbstractArenaItem {

    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enabled;

    static {
        PaladinFacade.recordId(-5398413415285217663L);
    }

    public AudioGainItem(Context context) {
        super();
        Object[] args = {context};
        ChangeQuickRedirect redirect = AudioGainItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13461546)) {
            PatchProxy.accessDispatch(args, this, redirect, 13461546);
            return;
        }
        // Runs only when no PatchProxy redirect took over the constructor; otherwise value and
        // enabled keep their defaults, null and false.
        loadConfig(context);
    }

    public final void loadConfig(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = AudioGainItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4490707)) {
            PatchProxy.accessDispatch(args, this, redirect, 4490707);
            return;
        }
        try {
            // ABTestManager here is the imported abtestv2 class. If the lookup throws, the
            // exception goes to ExceptionUtils.throwException and value and enabled are left
            // unchanged.
            value = ABTestManager.getInstance(context).getValue("ab_arena_mtlive_audio_gain_android1");
            // An exact, case-sensitive match on the literal. A null or any other value gives
            // false.
            enabled = "shiyanzu1".equals(value);
        } catch (Exception e) {
            ExceptionUtils.throwException(e);
        }
    }

    @Override
    public String getKey() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AudioGainItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4895777)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 4895777);
        }
        // The same string that loadConfig reads, so the registry entry and its experiment share
        // one key.
        return "ab_arena_mtlive_audio_gain_android1";
    }
}
