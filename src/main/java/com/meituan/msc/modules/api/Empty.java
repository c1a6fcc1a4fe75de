package com.meituan.msc.modules.api;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Declares only a patch redirect field and a static block that records an id with PaladinFacade.
 */
public class Empty {
    static {
        PaladinFacade.recordId(-1304509011361019144L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
