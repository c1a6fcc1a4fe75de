/*
 * Keeps one API instance per class name for the manager's lifetime, creates invokers for requests,
 * and passes container and page lifecycle events on to the cached instances. createInvoker looks
 * up ApiInfo through LoadAction and prefers whichever variant, global or page-scope, already has a
 * cached instance. It then checks the allowed sources and the Activity state, instantiates lazily
 * through the no-arg constructor, and injects the lifecycle dispatcher and embed into native-view
 * APIs. Container events reach instances that implement LifecycleListener or IContainerEvent. Page
 * events reach the page lifecycle callback of instances that implement LifecycleComponent. Because
 * the pool is a ConcurrentHashMap, these loops do not throw ConcurrentModificationException if
 * createInvoker adds an instance while they iterate.
 */
package com.meituan.msi.api;

import android.arch.lifecycle.Lifecycle;

import com.meituan.msi.bean.MsiException;
import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.context.ActivityContext;
import com.meituan.msi.dispather.IContainerEvent;
import com.meituan.msi.lifecycle.LifecycleComponent;
import com.meituan.msi.lifecycle.LifecycleListener;
import com.meituan.msi.lifecycle.MsiStatusCallback;
import com.meituan.msi.lifecycle.PageLifecycleAdapter;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.view.LifecycleDispatcher;
import com.meituan.msi.view.MsiEmbed;
import com.meituan.msi.view.MsiNativeViewApi;
import com.meituan.msi.util.MsiUtils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ApiManager extends PageLifecycleAdapter implements LifecycleListener, IContainerEvent {

    /**
     * api实例池，ApiManager生命周期内复用api实例。
     * key 为 api 类名
     */
    public Map<String, Object> apiInstances = new ConcurrentHashMap<>();

    /**
     * Handed to every MsiNativeViewApi instance each time createInvoker returns an invoker for it.
     */
    public LifecycleDispatcher lifecycleManager;

    /**
     * May be null, in which case native-view APIs are not given an embed.
     */
    public MsiEmbed msiEmbed;

    public ApiManager(LifecycleDispatcher manager, MsiEmbed msiEmbed) {
        this.lifecycleManager = manager;
        this.msiEmbed = msiEmbed;
    }

    @Override
    public void onStart() {
        // Only instances created so far are notified, in the map's unspecified iteration order;
        // the same holds for every loop below.
        for (Object api : apiInstances.values()) {
            if (api instanceof LifecycleListener) {
                ((LifecycleListener) api).onStart();
            }
        }
    }

    @Override
    public void onEvent(String event, Object data) {
        for (Object api : apiInstances.values()) {
            if (api instanceof IContainerEvent) {
                ((IContainerEvent) api).onEvent(event, data);
            }
        }
    }

    /**
     * Returns null when the request's source is not in the API's allowed set, or when no info
     * exists and the API is unknown. Throws NoActivityException or MsiException for the Activity
     * and unsupported-host cases.
     */
    public <T> ApiInvoker createInvoker(ApiRequest<T> request) throws MsiException {
        // Initialisation must happen before lookup. The lookup key is scope and name joined with
        // no separator, so scope "a." and name "b" give "a.b".
        LoadAction.ensureInit();
        ApiInfo apiInfo =
                LoadAction.getApiInfo(request.getScope() + request.getName(), request.getSource());
        if (apiInfo != null) {
            boolean inPageScope = false;
            // 优先使用已有实例对应的 api 信息
            ApiInfo cachedInfo = null;
            // An existing instance decides the variant. If the global class is cached the global
            // info is kept; otherwise, if only the page-scope class is cached, the page-scope info
            // is used and the invoker is marked in page scope.
            if (apiInstances.containsKey(apiInfo.apiClass.getName())) {
                cachedInfo = apiInfo;
            } else if (apiInfo.pageScopeInfo != null
                    && apiInstances.containsKey(apiInfo.pageScopeInfo.apiClass.getName())) {
                cachedInfo = apiInfo.pageScopeInfo;
                inPageScope = true;
            }
            if (cachedInfo == null) {
                // With nothing cached, the page-scope variant is chosen only when it exists and
                // the declared scope counts as page scope.
                if (apiInfo.pageScopeInfo != null && MsiUtils.isPageScope(apiInfo.scope)) {
                    apiInfo = apiInfo.pageScopeInfo;
                    inPageScope = true;
                }
            } else {
                apiInfo = cachedInfo;
            }
            // A null sources set allows every source.
            if (apiInfo.sources != null) {
                if (!apiInfo.sources.contains(request.getSource())) {
                    return null;
                }
            }
            if (apiInfo.needActivity) {
                ActivityContext activityApi =
                        request.getContainerContext().getActivityContext();
                Lifecycle.State state;
                // Requires an attached Activity whose lifecycle state is at least CREATED; a
                // missing state counts as no Activity.
                boolean hasActivity = activityApi != null && activityApi.getActivity() != null
                        && (state = activityApi.getLifecycleState()) != null
                        && state.isAtLeast(Lifecycle.State.CREATED);
                if (!hasActivity) {
                    throw new NoActivityException("no activity attached, api " + request.getName()
                            + " returns fallback value",
                            57897);
                }
            }
            try {
                String apiName = apiInfo.apiClass.getName();
                Object api = apiInstances.get(apiName);
                if (api == null) {
                    // The new instance is stored under its class name, so later requests reuse it
                    // and lifecycle events reach it.
                    api = (Object) apiInfo.apiClass.newInstance();
                    apiInstances.put(apiName, api);
                }
                // The dispatcher and embed are set on every call, not only when the instance is
                // created.
                if (api instanceof MsiNativeViewApi) {
                    ((MsiNativeViewApi) api).setNativeLifecycleInterceptorManager(lifecycleManager);
                    if (msiEmbed != null) {
                        ((MsiNativeViewApi) api).setMsiEmbed(msiEmbed);
                    }
                }
                return new ApiInvoker(api, apiInfo, inPageScope);
            } catch (Exception e) {
                e.printStackTrace();
                // Instantiation failure is logged with code 57994 and not thrown. Execution then
                // falls through to the known-API check below, which either throws 57899 or returns
                // null.
                ApiResponse apiResponse = ApiResponse.negativeResponse(null, e,
                        ApiResponse.CallbackType.callbackValue,
                        ApiErrors.withCause(e,
                                ApiErrors.fromCode(57994)));
                MsiLog.logError(apiResponse);
            }
        }
        // A name LoadAction knows, but for which no usable info or instance was produced, is
        // reported as unsupported by the host.
        if (LoadAction.isKnownApi(request.getScope() + request.getName())) {
            throw new MsiException("The host is not yet supported", 2, 57899);
        }
        return null;

    }

    @Override
    public boolean onBackPressed(int scene, PageInfo2 page) {
        // Stops at the first component whose callback consumes the back press and returns true;
        // returns false if none does.
        for (Object api : apiInstances.values()) {
            if (api instanceof LifecycleComponent) {
                LifecycleComponent component = (LifecycleComponent) api;
                PageLifecycleAdapter callback = component.getPageLifecycleCallback();
                if (callback != null) {
                    if (callback.onBackPressed(scene, page)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Instances are notified but stay in the pool.
        for (Object api : apiInstances.values()) {
            if (api instanceof LifecycleListener) {
                ((LifecycleListener) api).onDestroy();
            }
        }
    }

    @Override
    public void onPageCreate(int scene, PageInfo2 page) {
        // Components without a page lifecycle callback are skipped; the same applies to the page
        // events below.
        for (Object api : apiInstances.values()) {
            if (api instanceof LifecycleComponent) {
                LifecycleComponent component = (LifecycleComponent) api;
                PageLifecycleAdapter callback = component.getPageLifecycleCallback();
                if (callback != null) {
                    callback.onPageCreate(scene, page);
                }
            }
        }
    }

    @Override
    public void onPageDestroy(int scene, PageInfo2 page) {
        for (Object api : apiInstances.values()) {
            if (api instanceof LifecycleComponent) {
                LifecycleComponent component = (LifecycleComponent) api;
                PageLifecycleAdapter callback = component.getPageLifecycleCallback();
                if (callback != null) {
                    callback.onPageDestroy(scene, page);
                }
            }
        }
    }

    @Override
    public void onPagePaused(int scene, PageInfo2 page) {
        // Instances that are not components but implement MsiStatusCallback get reportCode with
        // the scene.
        for (Object api : apiInstances.values()) {
            if (api instanceof LifecycleComponent) {
                LifecycleComponent component = (LifecycleComponent) api;
                PageLifecycleAdapter callback = component.getPageLifecycleCallback();
                if (callback != null) {
                    callback.onPagePaused(scene, page);
                }
            } else if (api instanceof MsiStatusCallback) {
                ((MsiStatusCallback) api).reportCode(scene);
            }
        }
    }

    @Override
    public void onPageResume(int scene, PageInfo2 page) {
        // Instances that are not components but implement MsiStatusCallback get reportError with
        // the scene.
        for (Object api : apiInstances.values()) {
            if (api instanceof LifecycleComponent) {
                LifecycleComponent component = (LifecycleComponent) api;
                PageLifecycleAdapter callback = component.getPageLifecycleCallback();
                if (callback != null) {
                    callback.onPageResume(scene, page);
                }
            } else if (api instanceof MsiStatusCallback) {
                ((MsiStatusCallback) api).reportError(scene);
            }
        }
    }

    @Override
    public void onPageStart(int scene, PageInfo2 page) {
        for (Object api : apiInstances.values()) {
            if (api instanceof LifecycleComponent) {
                LifecycleComponent component = (LifecycleComponent) api;
                PageLifecycleAdapter callback = component.getPageLifecycleCallback();
                if (callback != null) {
                    callback.onPageStart(scene, page);
                }
            }
        }
    }

    @Override
    public void onPageStop(int scene, PageInfo2 page) {
        for (Object api : apiInstances.values()) {
            if (api instanceof LifecycleComponent) {
                LifecycleComponent component = (LifecycleComponent) api;
                PageLifecycleAdapter callback = component.getPageLifecycleCallback();
                if (callback != null) {
                    callback.onPageStop(scene, page);
                }
            }
        }
    }

    @Override
    public void onPause() {
        for (Object api : apiInstances.values()) {
            if (api instanceof LifecycleListener) {
                ((LifecycleListener) api).onPause();
            }
        }
    }

    @Override
    public void onResume() {
        for (Object api : apiInstances.values()) {
            if (api instanceof LifecycleListener) {
                ((LifecycleListener) api).onResume();
            }
        }
    }

    /**
     * The key is the API class's name; returns null if no request has created that instance yet.
     */
    public Object getInstance(String apiName) {
        return apiInstances.get(apiName);
    }
}
