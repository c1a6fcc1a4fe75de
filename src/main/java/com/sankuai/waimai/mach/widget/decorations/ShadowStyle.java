/*
 * Shadow parameters read by both painters and by the bitmap cache key: blur radius, x and y
 * offsets in canvas units, and an ARGB color int.
 */
package com.sankuai.waimai.mach.widget.decorations;

import com.meituan.robust.ChangeQuickRedirect;

public class ShadowStyle {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-475586382254860597L);
    }

    public int blurRadius;
    public int color;
    public int offsetX;
    public int offsetY;
}
