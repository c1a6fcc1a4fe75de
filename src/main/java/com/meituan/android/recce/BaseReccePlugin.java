/*
 * Abstract adapter for ReccePlugin that makes every lifecycle and loading callback a no-op and
 * returns empty collections for view managers and custom APIs, so a subclass overrides only what
 * it needs. It stays abstract because getPermissions, getPluginName and getBundleName have no body
 * here and each subclass must supply them. As elsewhere, the two non-void methods first check
 * PatchProxy and return the dispatched value when a redirect is installed.
 */
package com.meituan.android.recce;

import android.content.Context;

import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.rn.root.RecceRootView;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseReccePlugin implements ReccePlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.android.recce.ReccePlugin
    public Map<String, BridgeBase> getCustomApis() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8657993)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8657993);
        }
        // A new map on each call, so a caller can add entries without affecting other calls or
        // other plugins.
        return new HashMap();
    }

    /**
     * RecceManager.initPlugins calls this once per discovered plugin with the context given to
     * RecceManager.init; the default does nothing.
     */
    @Override // com.meituan.android.recce.ReccePlugin
    public void init(Context context) {
    }

    @Override // com.meituan.android.recce.ReccePlugin
    public void setParam(String name, String param) {
    }

    @Override // com.meituan.android.recce.ReccePlugin
    public void onCreate() {
    }

    @Override // com.meituan.android.recce.ReccePlugin
    public void onResume() {
    }

    @Override // com.meituan.android.recce.ReccePlugin
    public void onPause() {
    }

    @Override // com.meituan.android.recce.ReccePlugin
    public void onStop() {
    }

    @Override // com.meituan.android.recce.ReccePlugin
    public void onDestroy() {
    }

    @Override // com.meituan.android.recce.ReccePlugin
    public void onRootViewAttached(RecceRootView rootView) {
    }

    @Override // com.meituan.android.recce.ReccePlugin
    public void onBundleLoaded(String bundleFile) {
    }

    @Override // com.meituan.android.recce.ReccePlugin
    public void onSoLoaded() {
    }

    @Override // com.meituan.android.recce.ReccePlugin
    public void onLoadError(String error) {
    }

    @Override // com.meituan.android.recce.ReccePlugin
    public List<RecceViewManager> createViewManagers(RecceContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9148885)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9148885);
        }
        // A fresh empty list means that, by default, a plugin registers no view managers with the
        // given context.
        return new ArrayList();
    }
}
