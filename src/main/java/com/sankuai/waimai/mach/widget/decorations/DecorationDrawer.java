/*
 * Contract for painting onto an Android Canvas supplied by the caller.
 */
package com.sankuai.waimai.mach.widget.decorations;

import android.graphics.Canvas;

public interface DecorationDrawer {
    void draw(Canvas canvas);
}
