/*
 * Drawing contract shared by the path-based and bitmap-based shadow painters.
 */
package com.sankuai.waimai.mach.widget.decorations;

import android.graphics.Canvas;

public interface ShadowPainter {

    /**
     * 绘制阴影
     */
    public void draw(Canvas canvas);
}
