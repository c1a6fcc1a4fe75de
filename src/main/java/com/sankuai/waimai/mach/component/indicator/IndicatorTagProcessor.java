/*
 * Maps the "indicator" tag to an IndicatorComponent by implementing ITagProcessor. Each method
 * first asks PatchProxy whether a patch is registered under its numeric id. If one is, the patch's
 * result is cast to the declared return type and returned, and the default body is skipped.
 */
package com.sankuai.waimai.mach.component.indicator;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.ITagProcessor;
import com.sankuai.waimai.mach.component.base.BaseComponent;

public class IndicatorTagProcessor implements ITagProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7636105590334143481L);
    }

    @Override
    @NonNull
    public BaseComponent createComponent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4987155)) {
            return (BaseComponent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4987155);
        }
        // Without a patch, every call builds a fresh component, so no instance is shared between
        // tags.
        return new IndicatorComponent();
    }

    @Override
    @NonNull
    public String getTagName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 165033)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 165033);
        }
        return "indicator";
    }
}
