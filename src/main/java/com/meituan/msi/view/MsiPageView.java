package com.meituan.msi.view;

import android.content.Context;
import android.widget.FrameLayout;

/** Layer over a page where the bridge shows page-level views (toast, loading). */
public class MsiPageView extends FrameLayout {
    public MsiPageView(Context context) {
        super(context);
    }

    /** Removes the views shown in this layer. */
    public void release() {
        removeAllViews();
    }
}
