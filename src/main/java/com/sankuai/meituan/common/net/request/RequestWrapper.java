/*
 * Wraps a RequestTask so that a listener's createTracker can hand one back to callers; the task is
 * stored as given and returned by getTask.
 */
package com.sankuai.meituan.common.net.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RequestWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Left null when a patch handles the constructor.
     */
    public RequestTask task;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2606993483083361029L);
    }

    public RequestWrapper(RequestTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, 3283454)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, 3283454);
        } else {
            this.task = task;
        }
    }

    public RequestTask getTask() {
        return this.task;
    }
}
