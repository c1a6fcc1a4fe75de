package com.meituan.msc.mmpviews.shell;

import android.view.View;

import com.meituan.msc.uimanager.MPBaseViewManager;

/** View manager of a leaf element (its view holds no child element views). */
public abstract class MPShellDelegateViewManager<T extends View, C extends MPLayoutShadowNode> extends MPBaseViewManager<T, C> {
}
