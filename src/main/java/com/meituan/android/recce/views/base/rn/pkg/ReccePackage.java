/*
 * Contract for a bundle of view managers, built per RecceContext, and of bridge APIs keyed by
 * name.
 */
package com.meituan.android.recce.views.base.rn.pkg;

import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;

import java.util.List;
import java.util.Map;

/**
 * A set of view types and bridge APIs a Recce page can use.
 */
public interface ReccePackage {
    List<RecceViewManager> registerViewManagers(RecceContext context);

    Map<String, BridgeBase> getCustomApis();
}
