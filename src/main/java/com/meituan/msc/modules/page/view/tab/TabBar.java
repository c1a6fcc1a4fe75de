/*
 * Horizontal LinearLayout, so tab items are laid out left to right.
 */
package com.meituan.msc.modules.page.view.tab;

import android.content.Context;
import android.widget.LinearLayout;

/** The tab bar of a tab page. */
public class TabBar extends LinearLayout {
    public TabBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
