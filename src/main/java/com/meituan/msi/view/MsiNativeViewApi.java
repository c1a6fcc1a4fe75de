/*
 * Base class for APIs that show a native view over the page. handleViewOperation looks up the
 * element's "viewId" in the container's view map: the first call builds the view through
 * createCoverView and stores it, and later calls pass it to updateCoverView. The page gets an
 * error or a success answer in every case. The lifecycle dispatcher and the embed support are set
 * on the API by its host.
 */
package com.meituan.msi.view;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.container.ContainerContext;

/** Base of APIs that put a native view over the page (cover view) and update it from page data. */
public abstract class MsiNativeViewApi<T extends View, S> implements IMsiApi {
    public LifecycleDispatcher lifecycleDispatcher;
    public MsiEmbed msiEmbed;

    public abstract T createCoverView(MsiContext context, JsonObject element, S param);

    public abstract boolean updateCoverView(MsiContext context, T view, int viewId, int pageId, JsonObject element, S param);

    public void setNativeLifecycleInterceptorManager(LifecycleDispatcher dispatcher) {
        this.lifecycleDispatcher = dispatcher;
    }

    public void setMsiEmbed(MsiEmbed msiEmbed) {
        this.msiEmbed = msiEmbed;
    }

    /** The "viewId" of a view's element (the request's uiArgs) as given, or null. */
    public String getViewIdRaw(JsonObject element) {
        JsonElement viewId = element == null ? null : element.get("viewId");
        // A numeric viewId is read as its text, so 3 and "3" name the same view.
        return viewId == null || viewId.isJsonNull() ? null : viewId.getAsString();
    }

    /** Base set-up of a new view: it becomes the container's view of its element's "viewId". */
    public void initView(T view, MsiContext context, JsonObject element) {
        String viewId = getViewIdRaw(element);
        ContainerContext container = context.getContainerContext();
        if (viewId != null && container != null) {
            // Registers the view under its viewId, which makes later calls for that id updates
            // instead of creations.
            container.views.put(viewId, view);
        }
    }

    /**
     * A page's call for its view (uiArgs "viewId", "pageId"): the first call creates the view, later calls
     * update it; the page is answered either way.
     */
    @SuppressWarnings("unchecked")
    public void handleViewOperation(MsiContext context, S param) {
        // The view's identity comes from the request's uiArgs, not from its params.
        JsonObject element = context.getRequest() == null ? null : context.getRequest().getUIArgs();
        String viewId = getViewIdRaw(element);
        ContainerContext container = context.getContainerContext();
        if (viewId == null || container == null) {
            context.onError("no viewId in uiArgs");
            return;
        }
        View view = container.views.get(viewId);
        if (view == null) {
            // The map entry is written only after creation succeeds, so a failed creation leaves
            // nothing stored and the next call tries to create again.
            view = createCoverView(context, element, param);
            if (view == null) {
                context.onError("fail to create view " + viewId);
                return;
            }
            container.views.put(viewId, view);
        } else if (!updateCoverView(context, (T) view, context.getViewId(), context.getPageId(), element, param)) {
            context.onError("fail to update view " + viewId);
            return;
        }
        // Both creation and update are answered with a success carrying no data.
        context.onSuccess(null);
    }
}
