/*
 * Returns a fresh list of five fresh view managers on each call, and a fresh, empty map of bridge
 * APIs.
 */
package com.meituan.android.recce.views.base.rn.pkg;

import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;
import com.meituan.android.recce.views.scroll.RecceHorizontalScrollContainerViewManager;
import com.meituan.android.recce.views.scroll.RecceScrollContentViewManager;
import com.meituan.android.recce.views.switchview.RecceSwitchManager;
import com.meituan.android.recce.views.tti.RecceTTIViewManager;
import com.meituan.android.recce.views.view.RecceViewGroupManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view types every Recce page has: view, switch, scroll contents and the TTI marker view.
 */
public class RecceCorePackage implements ReccePackage {
    @Override
    public List<RecceViewManager> registerViewManagers(RecceContext context) {
        // The order of adds is the order of the returned list; wherever that list becomes a
        // RecceViewManagerRegistry, it fixes each type's index, e.g. RecceViewGroupManager at 0
        // and RecceTTIViewManager at 4.
        List<RecceViewManager> managers = new ArrayList<>();
        managers.add(new RecceViewGroupManager());
        managers.add(new RecceSwitchManager());
        managers.add(new RecceScrollContentViewManager());
        managers.add(new RecceHorizontalScrollContainerViewManager());
        managers.add(new RecceTTIViewManager());
        return managers;
    }

    @Override
    public Map<String, BridgeBase> getCustomApis() {
        // A new map each call, so a caller may add to it without affecting other calls.
        return new HashMap<>();
    }
}
