/*
 * Empty base class for ScrollerConfig; its only code is the static initializer's PaladinFacade
 * call.
 */
package com.sankuai.waimai.mach.component.scroller;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class ScrollerConfigBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1254084848288316102L);
    }
}
