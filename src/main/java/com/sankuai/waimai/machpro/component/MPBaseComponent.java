/*
 * Keeps the page context a non-view part was created with, for subclasses and callers that need
 * the page.
 */
package com.sankuai.waimai.machpro.component;

import com.sankuai.waimai.machpro.instance.MPContext;

/**
 * Base of MachPro parts that belong to a page without being a view component (such as list items).
 */
public abstract class MPBaseComponent {
    protected MPContext mMachContext;

    protected MPBaseComponent(MPContext context) {
        this.mMachContext = context;
    }

    public MPContext getMPContext() {
        return mMachContext;
    }
}
