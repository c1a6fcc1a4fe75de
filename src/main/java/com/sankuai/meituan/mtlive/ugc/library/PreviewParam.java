/*
 * Editor preview settings: the view to draw into and a render mode.
 */
package com.sankuai.meituan.mtlive.ugc.library;

import android.widget.FrameLayout;

/** Where and how the editor previews. */
public class PreviewParam {
    public FrameLayout videoView;
    public int renderMode;
}
