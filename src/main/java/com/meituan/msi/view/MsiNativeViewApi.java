package com.meituan.msi.view;

import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;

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
}
