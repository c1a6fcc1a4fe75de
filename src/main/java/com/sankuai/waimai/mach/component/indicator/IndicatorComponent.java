/*
 * Declares the component type that IndicatorTagProcessor creates for the "indicator" tag; it adds
 * no state or behavior to BaseComponent.
 */
package com.sankuai.waimai.mach.component.indicator;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.waimai.mach.component.base.BaseComponent;

public class IndicatorComponent extends BaseComponent<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2204221795940507533L);
    }
}
