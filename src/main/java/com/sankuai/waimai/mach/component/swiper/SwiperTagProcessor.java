package com.sankuai.waimai.mach.component.swiper;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.ITagProcessor;
import com.sankuai.waimai.mach.component.base.BaseComponent;

/**
 * Binds the "swiper" tag to SwiperComponent; each createComponent call returns a new instance.
 */
public class SwiperTagProcessor implements ITagProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7238898190876963727L);
    }

    @Override
    @NonNull
    public BaseComponent createComponent() {
        // When PatchProxy supports this method id, its dispatched result is returned and the body
        // is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16256081)) {
            return (BaseComponent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16256081);
        }
        return new SwiperComponent();
    }

    @Override
    @NonNull
    public String getTagName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6685376)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6685376);
        }
        return "swiper";
    }
}
