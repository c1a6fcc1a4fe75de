/*
 * Maps the "scroller" tag to a ScrollerComponent by implementing ITagProcessor. getTagName returns
 * the tag, and createComponent returns a new component on each call. Both methods first ask
 * PatchProxy whether a patch exists for their id; if so, the patch's result is cast to the
 * declared type and returned in place of the default body.
 */
package com.sankuai.waimai.mach.component.scroller;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.ITagProcessor;
import com.sankuai.waimai.mach.component.base.BaseComponent;

public class ScrollerTagProcessor implements ITagProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-892782690778470027L);
    }

    @Override
    @NonNull
    public BaseComponent createComponent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9800988)) {
            return (BaseComponent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9800988);
        }
        return new ScrollerComponent();
    }

    @Override
    @NonNull
    public String getTagName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5168134)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5168134);
        }
        return "scroller";
    }
}
