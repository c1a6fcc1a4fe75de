/*
 * Base class for persona steps. Each subclass does its work in execute and calls complete when
 * done, and complete forwards to the PersonaHost given at construction. Subclasses may call
 * complete synchronously inside execute or later from a callback or handler.
 */
package com.sankuai.meituan.video.persona.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.video.persona.PersonaHost;

public abstract class PersonaTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * host is assigned only when no patch redirect handles construction. A null host turns
     * complete into a no-op.
     */
    public PersonaTask(PersonaHost host) {
        Object[] objArr = {host};
        ChangeQuickRedirect changeQuickRedirect = PersonaTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2391954)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2391954);
        } else {this.host = host;
    }}
    public abstract void execute();

    /** Tells the host that this task has finished. */
    public void complete() {

        Object[] objArr = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = PersonaTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10254754)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10254754);
            return;
        }
        // Exceptions from onTaskFinished are swallowed, so they do not propagate into the execute
        // body or callback that called complete.
        if (host != null) {
            try {
                host.onTaskFinished();
            } catch (Exception ignore) {}
        }
    }

    public PersonaHost host;

}
