/*
 * Keeps a fixed set of four run-lifecycle event names and answers whether a given name is one of
 * them.
 */
package com.meituan.android.recce.reporter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ReportEventFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled once in the static initializer and not changed by the shown code; lookup goes by
     * equals and hashCode.
     */
    public static final Set<String> statusEvents;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-484575327668856413L);
        statusEvents = new HashSet<>(Arrays.asList("recce_run_foundation_start",
                                                   "recce_run_biz_wasm_start",
                                                   "recce_run_biz_start",
                                                   "recce_run_biz_end"));
    }

    /**
     * If PatchProxy reports support for this method, its dispatched result is returned; otherwise
     * a null name just yields false, since HashSet accepts null lookups.
     */
    public static boolean isStatusEvent(String eventName) {
        Object[] args = {eventName};
        ChangeQuickRedirect changeQuickRedirect = ReportEventFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8779476)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8779476);
        }
        return statusEvents.contains(eventName);
    }
}
