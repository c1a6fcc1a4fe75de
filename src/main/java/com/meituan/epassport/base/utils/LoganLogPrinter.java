/*
 * Sends each message to the Logan logger as a warning with a "===epassport===" banner on its own
 * line above the text.
 */
package com.meituan.epassport.base.utils;

import com.dianping.networklog.Logan;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoganLogPrinter implements LogPrinter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7982888114396382695L);
    }

    @Override
    public void print(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, 13880661)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, 13880661);
            return;
        }
        // The type argument is fixed at 2 for every message from this printer.
        Logan.w("===epassport===\n" + tag, 2);
    }
}
