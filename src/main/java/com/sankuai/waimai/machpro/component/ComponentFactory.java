/*
 * One factory per tag; create builds a new component bound to the given page's context.
 */
package com.sankuai.waimai.machpro.component;

import android.view.View;

import com.sankuai.waimai.machpro.instance.MPContext;

/**
 * Makes the component of one MachPro tag for a page.
 */
public interface ComponentFactory {
    MPComponent<? extends View> create(MPContext context);
}
