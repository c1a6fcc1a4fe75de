/*
 * Creates renderers by type. The WebView type is built directly, and every other type goes through
 * a provider registry that ServiceLoaderManager loads once and a static map caches. A created
 * renderer is initialised with the context and runtime only when a runtime is given, and a type
 * with no provider raises UnsupportedRendererException.
 */
package com.meituan.msc.modules.page.render;

import android.content.Context;
import android.support.annotation.Nullable;

import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.manager.UnsupportedRendererException;
import com.meituan.msc.modules.page.render.webview.MSCWebViewRenderer;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.HashMap;
import java.util.Map;

public class RendererFactory {
    public static volatile Map<RendererType, RendererProvider> rendererRegistry;

    /**
     * The unchecked cast to T fails with a ClassCastException at the caller's assignment if T does
     * not match the created renderer's class.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Renderer> T createRenderer(RendererType rendererType, Context context, AppRuntime runtime) {
        Renderer renderer = null;
        if (rendererType == RendererType.WEBVIEW) {
            renderer = new MSCWebViewRenderer();
        } else {
            renderer = createRendererByType(rendererType);
        }
        if (renderer == null) {
            throw new UnsupportedRendererException("not support rendererType" + rendererType.toString());
        }

        // With a null runtime the renderer is returned without init.
        if (runtime != null) {
            renderer.init(context, runtime);
        }
        return (T) renderer;
    }

    @Nullable
    public static Renderer createRendererByType(RendererType rendererType) {
        RendererProvider provider = findProvider(rendererType);
        if (provider != null) {
            return provider.createRenderer();
        }
        return null;
    }

    public static Map<RendererType, RendererProvider> getProviders() {
        // Double-checked locking. The registry is filled in a local map before it is published to
        // the volatile field, so no thread sees it half built. If two providers report the same
        // type, the one loaded later replaces the earlier one.
        if (rendererRegistry == null) {
            synchronized (RendererFactory.class) {
                if (rendererRegistry == null) {
                    Map<RendererType, RendererProvider> registry = new HashMap<>();
                    for (RendererProvider provider : ServiceLoaderManager.loadServices(RendererProvider.class, null)) {
                        registry.put(provider.getRendererType(), provider);
                    }
                    rendererRegistry = registry;
                }
            }
        }
        return rendererRegistry;
    }

    @Nullable
    public static RendererProvider findProvider(RendererType rendererType) {
        // Returns null for a type that no provider registered.
        return getProviders().get(rendererType);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
