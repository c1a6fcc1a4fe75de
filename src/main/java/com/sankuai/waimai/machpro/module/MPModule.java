/*
 * Base for native modules: it keeps the page context it was built with for its whole life, and
 * onDestroy does nothing unless a subclass overrides it.
 */
package com.sankuai.waimai.machpro.module;

import com.sankuai.waimai.machpro.instance.MPContext;

/**
 * A native module that MachPro JS calls by name; its @JSMethod methods are the functions JS sees.
 * One instance serves one page.
 */
public class MPModule {
    private final MPContext mMachContext;

    public MPModule(MPContext context) {
        this.mMachContext = context;
    }

    public MPContext getMachContext() {
        return mMachContext;
    }

    /** Called when the page ends. */
    public void onDestroy() {
    }
}
