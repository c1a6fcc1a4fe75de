/*
 * Experiment item for the first-frame demuxer key, built through the no-argument base constructor.
 * loadConfig reads the key's raw value from the abtestv2 manager into value, and getKey returns
 * the same key for the registry. abtestResult is not fetched here, so the inherited getConfig
 * returns whatever that field holds.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.ABTestManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtils;

public class FirstFrameDemuxerItem extends AbstractArenaItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7362576131303586111L);
    }

    public FirstFrameDemuxerItem(Context context) {
        super();
        Object[] args = {context};
        ChangeQuickRedirect redirect = FirstFrameDemuxerItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10192479)) {
            PatchProxy.accessDispatch(args, this, redirect, 10192479);
            return;
        }
        // Skipped when a PatchProxy redirect handles construction, which leaves value null.
        loadConfig(context);
    }

    public final void loadConfig(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = FirstFrameDemuxerItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12302667)) {
            PatchProxy.accessDispatch(args, this, redirect, 12302667);
            return;
        }
        try {
            // The imported abtestv2 manager supplies the value. If the call throws,
            // ExceptionUtils.throwException receives the exception and value keeps its previous
            // content.
            value = ABTestManager.getInstance(context).getValue("ab_arena_first_frame_demuxer_op_android");
        } catch (Exception e) {
            ExceptionUtils.throwException(e);
        }
    }

    @Override
    public String getKey() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = FirstFrameDemuxerItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14889181)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 14889181);
        }
        // The same string loadConfig reads, so the registry key and the experiment lookup agree.
        return "ab_arena_first_frame_demuxer_op_android";
    }
}
