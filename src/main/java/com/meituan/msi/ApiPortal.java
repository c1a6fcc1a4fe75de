/*
 * Sets up the bridge for one container. The constructor fills a ContainerContext from the Builder,
 * fills in defaults for the permission guard, file provider and UI executor, and attaches event
 * modules when an event dispatcher is given. invoke parses a request and dispatches it as an
 * ApiTask through the interceptors, while invokeSync runs the same chain on the calling thread and
 * returns JSON. createView and updateView build and update native components by reflection and
 * record them in views. The host must forward its lifecycle to getLifecycleCallback, because
 * onDestroy detaches modules, views and the dispatcher's registration.
 */
package com.meituan.msi;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.api.GsonApiRequest;
import com.meituan.msi.api.LoadAction;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.component.IMsiComponent;
import com.meituan.msi.util.GsonUtils2;

import org.json.JSONObject;
import android.os.Handler;
import android.os.Looper;

import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.ApiManager;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.AsyncApiCallback;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.bean.DataBean;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.container.ContainerContext;
import com.meituan.msi.context.ApiContext;
import com.meituan.msi.context.MsiContext;
import com.meituan.msi.context.PageProvider;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.dispather.MsiEventDispatcher;
import com.meituan.msi.dispather.ViewEventDispatcher;
import com.meituan.msi.interceptor.ApiCall;
import com.meituan.msi.interceptor.Interceptor2;
import com.meituan.msi.interceptor.MsiExecutor;
import com.meituan.msi.interceptor.RealChain;
import com.meituan.msi.lifecycle.LifecycleListener;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.module.ApiModule;
import com.meituan.msi.parser.ApiRequestFactory;
import com.meituan.msi.privacy.permission.PermissionGuard;
import com.meituan.msi.provider.FileProvider2;
import com.meituan.msi.registry.InterceptorRegistry;
import com.meituan.msi.interceptor.ApiInterceptor;
import com.meituan.msi.view.LifecycleDispatcher;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Entry of the bridge for one container: the host calls invoke/invokeSync with a DataBean whose source
 * is the JSON request {"name","scope","args",...}; the registered API answers through the callback.
 */
public class ApiPortal implements InterceptorRegistry {
    /**
     * Shared by every request through prepare; each created view gets a copy with its own
     * dispatcher.
     */
    public final ContainerContext containerContext;
    public final ApiManager apiManager;
    public final LifecycleDispatcher lifecycleDispatcher;
    /**
     * An unmodifiable copy of the builder's list, so interceptors added to the builder after build
     * do not reach this portal.
     */
    public final List<Interceptor2> interceptors;
    public final PermissionGuard permissionGuard;
    /**
     * A concurrent copy of the builder's map, so addInterceptor can replace entries while calls
     * run on other threads.
     */
    public final Map<String, ApiCall<?>> apiCalls;
    public final Executor uiExecutor;
    /**
     * Filled by attachModules and emptied by detachModules in onDestroy.
     */
    public final List<ApiModule> modules = new ArrayList<>();
    /** Component views created by createView, by view id. */
    public final Map<String, View> views;
    private final LifecycleListener lifecycleCallback;
    /** The host's invoker (calls into the host); this portal's own invoker runs requests here. */
    public final MsiInvoker hostInvoker;
    /**
     * Wraps a raw JSON request string in a timestamped DataBean and runs it through invokeSync, so
     * calls through it block and return the JSON answer.
     */
    private final MsiInvoker invoker;
    /** Timings of API calls reported by stage, taken out by time window. */
    public final com.meituan.msi.metrics.ApiStageStatisticManager stageStatisticManager =
            new com.meituan.msi.metrics.ApiStageStatisticManager();

    ApiPortal(Builder builder) {
        containerContext = new ContainerContext();
        containerContext.apiContext = builder.apiContext;
        containerContext.msiContext = builder.msiContext;
        containerContext.eventDispatcher = builder.eventDispatcher;
        containerContext.pageProvider = builder.pageProvider;
        // The same map object as containerContext.views, so registering and clearing here affect
        // the container context directly.
        views = containerContext.views;
        containerContext.stageReporter = stageStatisticManager;
        // A guard given to the builder wins; otherwise a new default one is created, and the same
        // guard goes into the context and into every call.
        permissionGuard = builder.permissionGuard != null ? builder.permissionGuard : new PermissionGuard();
        containerContext.permissionGuard = permissionGuard;
        Context appContext = MsiEnvironment.getContext();
        // A file provider given to the builder wins. Otherwise one is made from the application
        // context and the container's bundle name. Without an application context the field keeps
        // whatever value ContainerContext gave it.
        if (builder.fileProvider != null) {
            containerContext.fileProvider = builder.fileProvider;
        } else if (appContext != null) {
            ContainerInfo info = containerContext.getContainerInfo();
            containerContext.fileProvider = new FileProvider2(appContext, info == null ? null : info.bundleName);
        }
        hostInvoker = builder.invoker;
        invoker = new MsiInvoker() {
            @Override
            public String invoke(String request) {
                DataBean dataBean = new DataBean();
                dataBean.source = request;
                dataBean.timestamp = System.currentTimeMillis();
                return invokeSync(dataBean);
            }
        };
        lifecycleDispatcher = new LifecycleDispatcher();
        // The API manager is constructed with the lifecycle dispatcher so that it follows the same
        // lifecycle.
        apiManager = new ApiManager(lifecycleDispatcher, null);
        interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        apiCalls = new java.util.concurrent.ConcurrentHashMap<>(builder.apiCalls);
        if (builder.executor != null) {
            uiExecutor = builder.executor;
        } else {
            // With no executor supplied, UI-thread work is posted to the main looper, so it runs
            // later even when dispatched from the main thread.
            final Handler main = new Handler(Looper.getMainLooper());
            uiExecutor = new Executor() {
                @Override
                public void execute(Runnable command) {
                    main.post(command);
                }
            };
        }
        // Each callback forwards to the lifecycle dispatcher first and the API manager second,
        // except onDestroy.
        lifecycleCallback = new LifecycleListener() {
            @Override
            public void onCreate() {
                lifecycleDispatcher.onCreate();
                apiManager.onCreate();
            }

            @Override
            public void onStart() {
                lifecycleDispatcher.onStart();
                apiManager.onStart();
            }

            @Override
            public void onResume() {
                lifecycleDispatcher.onResume();
                apiManager.onResume();
            }

            @Override
            public void onPause() {
                lifecycleDispatcher.onPause();
                apiManager.onPause();
            }

            // Teardown order: stage statistics, then the API manager before the lifecycle
            // dispatcher, then event modules, then view onDetached callbacks before the view map
            // is cleared, then removal of the dispatcher registration added in the constructor.
            @Override
            public void onDestroy() {
                stageStatisticManager.onDestroy();
                apiManager.onDestroy();
                lifecycleDispatcher.onDestroy();
                detachModules();
                for (View view : views.values()) {
                    if (view instanceof com.meituan.msi.view.ViewLifecycleListener) {
                        ((com.meituan.msi.view.ViewLifecycleListener) view).onDetached();
                    }
                }
                views.clear();
                if (containerContext.eventDispatcher != null) {
                    StorageManager.removeEventDispatcher(containerContext.eventDispatcher);
                }
            }
        };
        // Modules and the StorageManager registration are set up only when the builder had an
        // event dispatcher. The registration still happens when attachModules returns early for
        // lack of a context.
        if (builder.eventDispatcher != null) {
            attachModules(appContext, builder.eventDispatcher);
            StorageManager.addEventDispatcher(builder.eventDispatcher);
        }
    }

    /** Event modules registered under ApiModule start sending their events to this container's dispatcher. */
    private void attachModules(Context context, EventDispatcher dispatcher) {
        if (context == null) {
            return;
        }
        // Every implementation registered for ApiModule is created with its no-argument
        // constructor through the service loader's class loader.
        Map<String, String> impls = ServiceLoaderManager.getServiceImpls("com.meituan.msi.module.ApiModule", null);
        for (String className : impls.values()) {
            try {
                ApiModule module = (ApiModule) Class.forName(className, true, ServiceLoaderManager.getClassLoader())
                        .newInstance();
                module.attach(context, dispatcher);
                // A module is kept only after attach succeeds. A failing module is logged and
                // skipped, and the rest still attach.
                modules.add(module);
            } catch (Throwable e) {
                MsiLog.log("ApiModule skip " + className + ": " + e);
            }
        }
    }

    /**
     * Detach uses the current application context, and one module's failure does not stop the
     * others. The list is cleared afterwards, so a second call detaches nothing.
     */
    private void detachModules() {
        Context context = MsiEnvironment.getContext();
        for (ApiModule module : modules) {
            try {
                module.detach(context);
            } catch (Throwable e) {
                MsiLog.log("ApiModule detach " + module + ": " + e);
            }
        }
        modules.clear();
    }

    /** Hooks an interceptor around one API (by name) for calls made after this. */
    @Override
    public void addInterceptor(String apiName, ApiInterceptor<?> interceptor) {
        // Replaces any ApiCall already registered under the name, including one given through
        // Builder.addApiCall.
        apiCalls.put(apiName, new ApiCall<>(interceptor));
    }

    public MsiInvoker getInvoker() {
        return invoker;
    }

    /** Count and duration of the (sync or async) API calls that ended between startTime and endTime. */
    public com.meituan.msi.metrics.ApiStageStatisticData getApiStageStatisticData(boolean isSyncApi, long startTime,
                                                                                long endTime) {
        // The statistics come from the same manager that every request reports to through
        // containerContext.stageReporter.
        return stageStatisticManager.takeStatistics(isSyncApi, startTime, endTime);
    }

    public LifecycleListener getLifecycleCallback() {
        return lifecycleCallback;
    }

    public ContainerContext getContainerContext() {
        return containerContext;
    }

    private ApiRequest<?> prepare(DataBean dataBean, AsyncApiCallback callback) throws MsiException {
        // Parsing throws MsiException on a malformed request. The callback is both given to the
        // parser and set on the request, so answers from the API reach it.
        ApiRequest<?> request = ApiRequestFactory.parseRequest(dataBean, callback);
        request.setContainerContext(containerContext);
        request.setApiCallback(callback);
        return request;
    }

    /** Runs the request on the API's thread; the answer (or failure) reaches the callback as JSON. */
    public void invoke(DataBean dataBean, ApiCallback<String> callback) {
        // Starts with a single-answer callback; parse errors are reported through this one.
        AsyncApiCallback async = new AsyncApiCallback(callback, false);
        ApiRequest<?> request;
        try {
            request = prepare(dataBean, async);
        } catch (MsiException e) {
            // A request that cannot be parsed is answered at once as a negative callbackValue
            // response and is never dispatched.
            ApiResponse.notifyNegativeResult(async, ApiResponse.negativeResponse(null, e,
                    ApiResponse.CallbackType.callbackValue, ApiErrors.apiError(29999)));
            return;
        }
        // Event registrations (isCallback APIs) and calls marked is_continuous may answer many times.
        LoadAction.ensureInit();
        // The API is looked up by scope followed directly by name, together with the request's
        // source.
        com.meituan.msi.api.ApiInfo info = LoadAction.getApiInfo(request.getScope() + request.getName(), request.getSource());
        if (request.isContinuous || (info != null && info.isCallback)) {
            // The callback is swapped for a repeating one before dispatch, so every later answer
            // from the API goes through it.
            async = new AsyncApiCallback(callback, true);
            request.setApiCallback(async);
        }
        // The task carries the interceptor chain, the permission guard and the UI executor, and
        // uses them to decide where and how the API runs.
        MsiExecutor.ApiTask task = new MsiExecutor.ApiTask(request, interceptors, apiManager, permissionGuard, uiExecutor);
        task.setApiCalls(apiCalls);
        task.dispatch();
    }

    /** Runs the request on the calling thread and returns the API's answer as JSON. */
    public String invokeSync(DataBean dataBean) {
        // The collector wraps no callback and only captures a result the API delivers through its
        // callback during the call.
        AsyncApiCallback collector = new AsyncApiCallback(null, false);
        ApiRequest<?> request = null;
        try {
            request = prepare(dataBean, collector);
            // The flag is set before the chain runs, so interceptors and the API see the call as
            // synchronous.
            request.syncApi = true;
            RealChain chain = RealChain.create(request, interceptors, apiManager, permissionGuard);
            chain.setApiCalls(apiCalls);
            ApiResponse<?> response = chain.proceed(request);
            // Precedence: a result delivered through the callback, then the response returned by
            // the chain, then a negative returnValue response.
            if (collector.getResult() != null) {
                return collector.getResult();
            }
            if (response != null) {
                return response.toJson();
            }
            return ApiResponse.negativeResponse(request, ApiResponse.API_EXCEPTION,
                    "api gave no synchronous result", null, ApiResponse.CallbackType.returnValue,
                    ApiErrors.envError(57992)).toJson();
        } catch (MsiException e) {
            // The request is still null when parsing failed, so the negative response is built
            // without one. Only MsiException is caught here; other exceptions reach the caller.
            ApiErrors error = ApiErrors.fromException(e, ApiErrors.envError(57992));
            return ApiResponse.negativeResponse(request, e, ApiResponse.CallbackType.returnValue, error).toJson();
        }
    }

    /**
     * Creates the native component registered under the name (@MsiComponent) for a view of a page; its events
     * go to the receiver with the view and page ids (BroadcastEvent.uiData). Null when no such component.
     */
    public View createView(String name, final String viewId, final String pageId, JSONObject props,
                           final MsiEventDispatcher receiver) {
        LoadAction.ensureInit();
        // The component class is looked up by the registered name; an unknown name is logged and
        // returns null.
        Class<?> componentClass = LoadAction.getComponent(name);
        if (componentClass == null) {
            MsiLog.log("no component " + name);
            return null;
        }
        try {
            // An activity context is preferred when the container has one, so the view gets
            // activity resources and theme; otherwise the application context is used.
            Context context = containerContext.getActivity() != null ? containerContext.getActivity()
                    : MsiEnvironment.getContext();
            // The component needs a public constructor taking a Context. Without one an exception
            // is thrown, which is logged below, and the method returns null.
            Object component = componentClass.getConstructor(Context.class).newInstance(context);
            if (!(component instanceof IMsiComponent)) {
                return null;
            }
            // The copy lets this view have its own dispatcher without replacing the container's
            // dispatcher.
            ContainerContext viewContext = containerContext.copy();
            viewContext.eventDispatcher = new ViewEventDispatcher(receiver != null ? receiver : containerContext.eventDispatcher,
                    viewId, pageId);
            // A minimal request carrying only the name and the view's context, used to build the
            // MsiContext that initView receives.
            GsonApiRequest<Object> request = new GsonApiRequest<>();
            request.name = name;
            request.setContainerContext(viewContext);
            com.meituan.msi.bean.MsiContext msiContext = new com.meituan.msi.bean.MsiContext(null, request, null);
            @SuppressWarnings("unchecked")
            IMsiComponent<Object> msiComponent = (IMsiComponent<Object>) component;
            View view = msiComponent.initView(viewId, pageId, componentData(componentClass, props), msiContext);
            // Only non-null views are recorded. A repeated viewId replaces the earlier entry
            // without detaching it.
            if (view != null) {
                views.put(viewId, view);
            }
            return view;
        } catch (Exception e) {
            MsiLog.log("createView " + name + " failed: " + MsiLog.stackTraceOf(e));
            return null;
        }
    }

    /** Passes new properties to a component view made by createView; false when it is none. */
    @SuppressWarnings("unchecked")
    public boolean updateView(View view, String viewId, String pageId, JSONObject props) {
        // Only views that are themselves components can take updates; anything else returns false.
        if (!(view instanceof IMsiComponent)) {
            return false;
        }
        // The data type is resolved from the view's runtime class, the same way createView
        // resolved it from the component class.
        return ((IMsiComponent<Object>) view).updateComponentView(viewId, pageId, componentData(view.getClass(), props));
    }

    /** Like updateView, for the view created under viewId. */
    public boolean updateView(String name, String viewId, String pageId, JSONObject props) {
        // An unknown viewId returns false without calling the component.
        View view = views.get(viewId);
        return view != null && updateView(view, viewId, pageId, props);
    }

    /**
     * Component data: the properties as the type the component's initView takes (a component typed on
     * JsonObject parses them itself), else as its declared property class, or as a JsonObject.
     */
    private static Object componentData(Class<?> componentClass, JSONObject props) {
        // Null props become an empty JsonObject. org.json props are converted to Gson's tree
        // through their string form.
        JsonObject json = props == null ? new JsonObject()
                : com.google.gson.JsonParser.parseString(props.toString()).getAsJsonObject();
        Class<?> property = null;
        for (java.lang.reflect.Method method : componentClass.getMethods()) {
            // Bridge methods are skipped because their erased signature would give Object. A
            // component with initView(String, String, MapProps, MsiContext), for example, yields
            // MapProps.
            if ("initView".equals(method.getName()) && !method.isBridge() && method.getParameterTypes().length == 4) {
                property = method.getParameterTypes()[2];
                break;
            }
        }
        // When initView gives no concrete type, the @MsiComponent property class is used; with no
        // annotation the type stays Object.
        if (property == null || property == Object.class) {
            MsiComponent annotation = componentClass.getAnnotation(MsiComponent.class);
            property = annotation == null ? Object.class : annotation.property();
        }
        if (property == Object.class || property == JsonObject.class) {
            return json;
        }
        // Gson maps the JSON onto the property class; fields missing from the props keep Gson's
        // defaults.
        return GsonUtils2.getGson().fromJson(json, property);
    }

    /** Builds a portal from what the host supplies. */
    public static class Builder {
        ApiContext apiContext;
        MsiContext msiContext;
        EventDispatcher eventDispatcher;
        PageProvider pageProvider;
        FileProvider2 fileProvider;
        PermissionGuard permissionGuard;
        Executor executor;
        MsiInvoker invoker;
        /**
         * Interceptors keep the order they are added in, and build copies them.
         */
        final List<Interceptor2> interceptors = new ArrayList<>();
        /**
         * A second addApiCall with the same name replaces the first.
         */
        final Map<String, ApiCall<?>> apiCalls = new HashMap<>();

        public Builder setApiContext(ApiContext apiContext) {
            this.apiContext = apiContext;
            return this;
        }

        public Builder setMsiContext(MsiContext msiContext) {
            this.msiContext = msiContext;
            return this;
        }

        public Builder setEventDispatcher(MsiEventDispatcher eventDispatcher) {
            // The dispatcher is stored wrapped, and the constructor uses this wrapped form for the
            // context and the StorageManager registration.
            this.eventDispatcher = EventDispatcher.wrap(eventDispatcher);
            return this;
        }

        public Builder setPageProvider(PageProvider pageProvider) {
            this.pageProvider = pageProvider;
            return this;
        }

        public Builder setFileProvider(FileProvider2 fileProvider) {
            this.fileProvider = fileProvider;
            return this;
        }

        public Builder setPermissionGuard(PermissionGuard permissionGuard) {
            this.permissionGuard = permissionGuard;
            return this;
        }

        /** Executor of the APIs declared to run on the UI thread; the main looper when not set. */
        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setInvoker(MsiInvoker invoker) {
            this.invoker = invoker;
            return this;
        }

        public Builder addInterceptor(Interceptor2 interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder addApiCall(String apiName, ApiCall<?> apiCall) {
            apiCalls.put(apiName, apiCall);
            return this;
        }

        public ApiPortal build() {
            // Each build copies the interceptor list and the call map but shares the context,
            // dispatcher and provider objects set on the builder.
            return new ApiPortal(this);
        }
    }
}
