/*
 * Task step that refreshes A/B test state through PersonaManager when the abtestEnable switch is
 * on, and otherwise just finishes. Both branches call complete synchronously, so the host is told
 * before execute returns.
 */
package com.sankuai.meituan.video.persona.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.video.persona.PersonaHost;
import com.sankuai.meituan.video.persona.PersonaManager;
import com.sankuai.meituan.video.persona.PersonaSwitches;

public class AbTestTask extends PersonaTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-6261269942087881821L);
    }

    public AbTestTask(PersonaHost host) {
        super(host);
        Object[] objArr = {host};
        ChangeQuickRedirect changeQuickRedirect = AbTestTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12289853)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12289853);
        }
    }

    @Override
    public void execute() {
        Object[] objArr = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = AbTestTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4803124)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4803124);
            return;
        }
        // abtestEnable is a static switch that HornConfigTask may overwrite, so the value at the
        // moment execute runs decides the branch.
        if (!PersonaSwitches.abtestEnable) {
            complete();
            return;
        }
        // updateAbTest runs without a try, so if it throws, complete below is not reached and the
        // exception leaves execute.
        PersonaManager.getInstance().updateAbTest(PersonaHost.getInstance().getContext());
        complete();
    }

}
