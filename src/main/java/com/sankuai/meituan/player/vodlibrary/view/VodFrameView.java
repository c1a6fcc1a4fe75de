/*
 * A FrameLayout that adds nothing of its own and is built only from a Context.
 */
package com.sankuai.meituan.player.vodlibrary.view;

import android.content.Context;
import android.widget.FrameLayout;

public class VodFrameView extends FrameLayout {
    public VodFrameView(Context context) {
        super(context);
    }
}
