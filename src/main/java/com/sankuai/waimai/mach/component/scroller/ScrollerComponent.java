/*
 * Holds a scroller component's settings and listener. The constructor creates both: the defaults
 * from ScrollerConfig and an empty anonymous ScrollerListener. When PatchProxy reports a patch for
 * the constructor, the patch runs instead, and both fields stay null unless it sets them.
 */
package com.sankuai.waimai.mach.component.scroller;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.component.Component;

public class ScrollerComponent extends Component<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1729914641313832013L);
    }

    public ScrollerConfig config;
    public ScrollerListener listener;

    public ScrollerComponent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6896622)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6896622);
            return;
        }
        config = new ScrollerConfig();
        listener = new ScrollerListener() {
        };
    }
}
