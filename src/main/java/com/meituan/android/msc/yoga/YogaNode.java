package com.meituan.android.msc.yoga;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Base node type; only the static patch hook is declared here.
 */
public abstract class YogaNode {
    public static ChangeQuickRedirect changeQuickRedirect;
}
