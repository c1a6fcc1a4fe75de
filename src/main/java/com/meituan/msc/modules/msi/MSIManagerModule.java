/*
 * Connects a runtime to the MSI API layer. getApiPortal lazily builds one ApiPortal per runtime.
 * It wires in a context that follows the top container activity, a page provider over the
 * runtime's page hosts, and a dispatcher that forwards API events to the service. The invoke
 * methods wrap each call as a DataBean whose source is the request JSON tagged with source "msc".
 * onDestroy tears the portal down, so a later call builds a new one.
 */
package com.meituan.msc.modules.msi;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msc.modules.api.msi.EngineAware;
import com.meituan.msc.modules.container.ContainerManager;
import com.meituan.msc.modules.container.MSCPageHost;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.container.PageStackHost;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.AppServiceModule;
import com.meituan.msc.modules.manager.BaseModule;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.DataBean;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ApiContext;
import com.meituan.msi.context.PageProvider;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.page.IPage;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The runtime's bridge to the MSI APIs: calls from the page or service ({name, args}) go to an
 * ApiPortal built for this runtime (source "msc"); API events go back to the service JS.
 */
@ModuleName(name = "MSI")
public class MSIManagerModule extends BaseModule {
    public static final String SOURCE = "msc";

    /**
     * Written only under the object lock, and volatile so the reference is visible across threads.
     */
    private volatile ApiPortal apiPortal;

    /** The runtime's portal, built on first use. */
    public synchronized ApiPortal getApiPortal() {
        if (apiPortal == null) {
            final AppRuntime runtime = getRuntime();
            // The MSI environment is set up here only when it is not yet initialised and the
            // runtime's context is the Application.
            if (!MsiEnvironment.isInitialized() && runtime.getContext() instanceof Application) {
                MsiEnvironment.initApplication((Application) runtime.getContext());
            }
            ApiPortal portal = new ApiPortal.Builder()
                    .setApiContext(new RuntimeApiContext(runtime))
                    .setEventDispatcher(new ServiceEventDispatcher(runtime))
                    .setPageProvider(new RuntimePageProvider(runtime))
                    .build();
            // Every API instance the portal makes for this runtime learns the runtime it serves.
            portal.apiManager.apiInstances = new EngineAwareInstances(runtime);
            apiPortal = portal;
        }
        return apiPortal;
    }

    /** Asynchronous call; the JSON answer (success or failure) reaches the callback. */
    public void invoke(String name, String scope, JsonElement args, String callbackId, ApiCallback<String> callback) {
        // Both call styles meet in toDataBean(String). Every request is therefore parsed once more
        // and gets the same source tag.
        getApiPortal().invoke(toDataBean(name, scope, args, callbackId), callback);
    }

    /** Synchronous call; returns the JSON answer. */
    public String invokeSync(String name, String scope, JsonElement args) {
        return getApiPortal().invokeSync(toDataBean(name, scope, args, null));
    }

    /** A call as the JS bridge sends it: {"name":..,"scope":..,"args":{..},"callbackId":..}. */
    public void invoke(String requestJson, ApiCallback<String> callback) {
        getApiPortal().invoke(toDataBean(requestJson), callback);
    }

    private static DataBean toDataBean(String name, String scope, JsonElement args, String callbackId) {
        JsonObject request = new JsonObject();
        request.addProperty("name", name);
        // A null scope becomes "default" and null args an empty object; callbackId is added only
        // when given. Example: ("request", null, {"url":"u"}, null) becomes
        // {"name":"request","scope":"default","args":{"url":"u"}}.
        request.addProperty("scope", scope == null ? "default" : scope);
        request.add("args", args == null ? new JsonObject() : args);
        if (callbackId != null) {
            request.addProperty("callbackId", callbackId);
        }
        return toDataBean(request.toString());
    }

    private static DataBean toDataBean(String requestJson) {
        // Malformed JSON or a request that is not a JSON object makes Gson throw here, before the
        // portal sees it.
        JsonObject request = new JsonParser().parse(requestJson).getAsJsonObject();
        // An existing source is kept. Otherwise "msc" is added, giving {...,"source":"msc"}.
        if (!request.has("source")) {
            request.addProperty("source", SOURCE);
        }
        DataBean dataBean = new DataBean();
        dataBean.timestamp = System.currentTimeMillis();
        // A request without a name yields a null DataBean name.
        dataBean.name = request.has("name") ? request.get("name").getAsString() : null;
        // source carries the whole request JSON text, not just the source tag.
        dataBean.source = request.toString();
        return dataBean;
    }

    @Override
    public synchronized void onDestroy() {
        // The portal's lifecycle callback, when present, is told of the destroy. Clearing the
        // field makes the next getApiPortal build a fresh portal.
        if (apiPortal != null && apiPortal.getLifecycleCallback() != null) {
            apiPortal.getLifecycleCallback().onDestroy();
        }
        apiPortal = null;
    }

    /** The API pool of the runtime's portal: an API that is EngineAware gets the runtime when made. */
    static final class EngineAwareInstances extends ConcurrentHashMap<String, Object> {
        private final AppRuntime runtime;

        EngineAwareInstances(AppRuntime runtime) {
            this.runtime = runtime;
        }

        @Override
        public Object put(String key, Object value) {
            // Only entries added through put are checked. setEngine runs before the entry is
            // stored in the map.
            if (value instanceof EngineAware) {
                ((EngineAware) value).setEngine(runtime);
            }
            return super.put(key, value);
        }
    }

    /** The APIs' view of the runtime: its top container activity, else the app context. */
    static final class RuntimeApiContext implements ApiContext {
        private final AppRuntime runtime;

        RuntimeApiContext(AppRuntime runtime) {
            this.runtime = runtime;
        }

        @Override
        public Activity getActivity() {
            // No container manager or no top activity gives null, which the methods below handle.
            ContainerManager manager = runtime.getContainerManager();
            return manager == null ? null : manager.getTopActivity();
        }

        @Override
        public Lifecycle.State getLifecycleState() {
            Activity activity = getActivity();
            if (activity instanceof LifecycleOwner) {
                return ((LifecycleOwner) activity).getLifecycle().getCurrentState();
            }
            // A LifecycleOwner activity reports its real state. No activity reads as DESTROYED,
            // and any other activity as CREATED.
            return activity == null ? Lifecycle.State.DESTROYED : Lifecycle.State.CREATED;
        }

        @Override
        public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback resultCallback) {
            Activity activity = getActivity();
            if (activity == null) {
                // Without an activity the request fails at once with code -1. Otherwise it is
                // started on the top activity with the given request code.
                resultCallback.onFail(-1, "no container activity");
                return;
            }
            activity.startActivityForResult(intent, requestCode);
        }

        @Override
        public Context getContext() {
            Activity activity = getActivity();
            // Falls back to the runtime's context when no container activity is on top.
            return activity != null ? activity : runtime.getContext();
        }
    }

    /** The APIs' pages: the page hosts of the runtime's top container. */
    static final class RuntimePageProvider implements PageProvider {
        private final AppRuntime runtime;

        RuntimePageProvider(AppRuntime runtime) {
            this.runtime = runtime;
        }

        private PageHost topHost() {
            ContainerManager manager = runtime.getContainerManager();
            return manager == null ? null : manager.getTopPageHost();
        }

        @Override
        public IPage getCurrentPage() {
            PageHost host = topHost();
            // A host that is not an IPage counts as no page.
            return host instanceof IPage ? (IPage) host : null;
        }

        @Override
        public IPage getPage(int pageId) {
            PageStackHost stack = runtime.getPageStackHost();
            // pageId is passed as the stack index to getHostByIndex.
            PageHost host = stack == null ? null : stack.getHostByIndex(pageId);
            return host instanceof IPage ? (IPage) host : null;
        }

        @Override
        public String getCurrentPagePath() {
            PageHost host = topHost();
            // Only an MSCPageHost has a path; any other host gives null.
            return host instanceof MSCPageHost ? ((MSCPageHost) host).getPath() : null;
        }
    }

    /** API events go to the service JS ("MSI.onEvent"). */
    static final class ServiceEventDispatcher extends EventDispatcher {
        private final AppRuntime runtime;

        ServiceEventDispatcher(AppRuntime runtime) {
            this.runtime = runtime;
        }

        @Override
        public void dispatch(EventType eventType, String name, String message, BroadcastEvent broadcastEvent) {
            AppServiceModule service = runtime.getModule(AppServiceModule.class);
            if (service == null) {
                // Without a service module, the event is logged and dropped.
                MSCLogger.warn("MSIManagerModule", "event without service", name);
                return;
            }
            // Only the message text is forwarded; the event type and broadcast details are not
            // passed on.
            service.callFunction("MSI", "onEvent", message);
        }
    }
}
