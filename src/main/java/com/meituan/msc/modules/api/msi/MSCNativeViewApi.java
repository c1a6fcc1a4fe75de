/*
 * Base class for MSI native view APIs that need the running AppRuntime. The runtime arrives
 * through setEngine. createCoverView requires an activity before it delegates to the subclass's
 * createNativeView. getPageById and bindViewContext use the stored runtime to find pages and to
 * wrap the call context into a NativeViewContext.
 */
package com.meituan.msc.modules.api.msi;

import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.msc.modules.container.PageStackHost;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.view.MsiNativeViewApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class MSCNativeViewApi<T extends View, S> extends MsiNativeViewApi<T, S> implements EngineAware {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * getPageById dereferences this field directly, so setEngine must run first.
     */
    public AppRuntime engine;

    @Nullable
    public Page getPageById(int pageId) {
        Object[] args = {pageId};
        ChangeQuickRedirect redirect = MSCNativeViewApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1377759)) {
            return (Page) PatchProxy.accessDispatch(args, this, redirect, 1377759);
        }
        // The page id is used as the index into the page stack host, and null is returned when the
        // runtime has no host.
        PageStackHost pageStack = engine.getPageStackHost();
        if (pageStack == null) {
            return null;
        }
        return pageStack.getPageViewByIndex(pageId);
    }

    @Nullable
    public abstract T createNativeView(MsiContext context, JsonObject params, S data);

    @Override
    public final T createCoverView(MsiContext context, JsonObject params, S data) {
        Object[] args = {context, params, data};
        ChangeQuickRedirect redirect = MSCNativeViewApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6738565)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, 6738565);
        }
        if (context.getActivity() == null) {
            MSCLogger.e("fail to create MSCNativeViewApi : activity is null");
            return null;
        }

        return createNativeView(context, params, data);
    }

    @Override
    public void setEngine(AppRuntime engine) {
        this.engine = engine;
    }

    public AppRuntime getEngine() {
        return engine;
    }

    public void bindViewContext(MsiViewContextAware fullMapView, MsiContext context, JsonObject jsonParams) {
        Object[] args = {fullMapView, context, jsonParams};
        ChangeQuickRedirect redirect = MSCNativeViewApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16641674)) {
            PatchProxy.accessDispatch(args, this, redirect, 16641674);
            return;
        }
        // The NativeViewContext captures the engine as it is at this call, so a later setEngine
        // does not reach a view that is already bound.
        fullMapView.setViewContext(new NativeViewContext(context, engine, jsonParams));
    }
}
