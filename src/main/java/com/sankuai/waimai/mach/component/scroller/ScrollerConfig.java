/*
 * Holds a scroller's direction and offset, defaulting to "horizontal" and 0. If a PatchProxy patch
 * takes over the constructor, orientation stays null and scrollOffset keeps the int default 0.
 */
package com.sankuai.waimai.mach.component.scroller;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollerConfig extends ScrollerConfigBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7330659335096257838L);
    }

    public String orientation;
    public int scrollOffset;

    public ScrollerConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6827665)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6827665);
            return;
        }
        orientation = "horizontal";
        scrollOffset = 0;
    }
}
