package com.meituan.android.recce.views.base.rn.viewmanager;

import android.view.ViewGroup;

/**
 * Base of managers of plain container views (view, scroll content); children draw clipped to the
 * container as its overflow prop says.
 */
public abstract class AbstractRecceClippingViewManager<T extends ViewGroup> extends AbstractRecceViewGroupManager<T> {
}
