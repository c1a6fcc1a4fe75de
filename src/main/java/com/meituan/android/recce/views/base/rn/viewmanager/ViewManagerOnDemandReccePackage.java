/*
 * Contract for lazy view managers: getViewManagerNames lists the type names up front, and
 * createViewManager builds the manager for one name only when it is asked for.
 */
package com.meituan.android.recce.views.base.rn.viewmanager;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.rn.pkg.ReccePackage;

import java.util.List;

/**
 * A package whose view managers are created only when a page first uses their view type.
 */
public interface ViewManagerOnDemandReccePackage extends ReccePackage {
    List<String> getViewManagerNames(RecceContext context);

    RecceViewManager createViewManager(RecceContext context, String viewManagerName);
}
