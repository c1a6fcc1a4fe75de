/*
 * A FrameLayout that keeps a reference to the renderer drawing its content. Children are placed by
 * FrameLayout rules, such as the margins LegacyPage.layoutChild sets.
 */
package com.meituan.msc.modules.page.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.meituan.msc.modules.page.render.RenderBase;

/** The view of a page; its content is drawn by the page's renderer. */
public class PageView extends FrameLayout {
    private final RenderBase renderer;

    public PageView(Context context, RenderBase renderer) {
        super(context);
        this.renderer = renderer;
    }

    public RenderBase getRenderer() {
        return renderer;
    }
}
