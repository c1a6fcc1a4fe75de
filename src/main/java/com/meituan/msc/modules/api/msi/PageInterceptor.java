/*
 * Base for MSI API interceptors that act on a specific page. register stores the runtime and adds
 * the interceptor under the subclass's getApiName. getPage later reads a pageId from the request's
 * UI arguments and looks it up in the runtime's page stack host.
 */
package com.meituan.msc.modules.api.msi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msc.modules.container.PageStackHost;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.page.Page;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.interceptor.ApiInterceptor;
import com.meituan.msi.registry.InterceptorRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class PageInterceptor<T> implements ApiInterceptor<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AppRuntime engine;

    /**
     * Returns -1 when there are no UI arguments or no pageId entry, and for UI arguments
     * {"pageId":3} it returns 3.
     */
    public static int getPageId(ApiRequest<?> request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = PageInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16328784)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, 16328784);
        }
        JsonObject uiArgs = request.getUIArgs();
        if (uiArgs != null) {
            JsonElement element = uiArgs.get("pageId");
            if (element != null) {
                return element.getAsInt();
            }
        }
        return -1;
    }

    public Page getPage(ApiRequest<?> request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = PageInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1158658)) {
            return (Page) PatchProxy.accessDispatch(args, this, redirect, 1158658);
        }
        int pageId = getPageId(request);
        // Both the -1 sentinel from getPageId and an interceptor that has not been registered give
        // null.
        if (pageId < 0 || engine == null) {
            return null;
        }
        PageStackHost pageStack = engine.getPageStackHost();
        if (pageStack == null) {
            return null;
        }
        // As in MSCNativeViewApi.getPageById, the page id serves as the index into the page stack.
        return pageStack.getPageViewByIndex(pageId);
    }

    public AppRuntime getEngine() {
        return engine;
    }

    public abstract String getApiName();

    public void register(InterceptorRegistry registry, AppRuntime engine) {
        Object[] args = {registry, engine};
        ChangeQuickRedirect redirect = PageInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12454007)) {
            PatchProxy.accessDispatch(args, this, redirect, 12454007);
            return;
        }
        // The engine is stored before the interceptor is added, so getPage can find pages as soon
        // as the interceptor is registered.
        this.engine = engine;
        registry.addInterceptor(getApiName(), this);
    }
}
