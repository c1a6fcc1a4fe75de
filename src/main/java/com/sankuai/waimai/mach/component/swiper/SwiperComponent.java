/*
 * Holds a swiper component's transform settings in a SwiperConfig that the constructor creates
 * with its defaults. If PatchProxy dispatches the constructor to a patch, config stays null unless
 * that patch sets it.
 */
package com.sankuai.waimai.mach.component.swiper;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.component.base.BaseComponent;

public class SwiperComponent extends BaseComponent<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8770820256375680837L);
    }

    public SwiperConfig config;

    public SwiperComponent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15814648)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15814648);
            return;
        }
        config = new SwiperConfig();
    }
}
