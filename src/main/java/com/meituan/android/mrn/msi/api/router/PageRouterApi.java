/*
 * Exposes MRN page routing over the MSI bridge: opening a URL and waiting for its activity result,
 * redirecting, closing, switching pages and listing open containers. All routing calls share one
 * PageRouter built lazily by getPageRouter. That same first call also registers a
 * container-release listener and an activity-result listener on the MRN event dispatcher, keyed by
 * the React context. openUrlWithResultCustom stores the caller's MsiContext under its activity in
 * activityCallbacks, and the result listener later calls handleActivityResult to look it up and
 * answer it. The container listener drops an entry when its container is released, and onDestroy
 * clears the map and unregisters both listeners.
 */
package com.meituan.android.mrn.msi.api.router;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.engine.EngineManager;
import com.meituan.android.mrn.event.MRNEvents;
import com.meituan.android.mrn.event.listeners.ActivityResultListener;
import com.meituan.android.mrn.event.listeners.BaseEventListener;
import com.meituan.android.mrn.event.listeners.EventNames;
import com.meituan.android.mrn.msi.api.BaseMrnMsiApi;
import com.meituan.android.mrn.msi.api.BaseMsiRequest;
import com.meituan.android.mrn.msi.api.MRNErrorHelper;
import com.meituan.android.mrn.msi.api.MsiResponse;
import com.meituan.android.mrn.msi.api.router.bean.CloseParams;
import com.meituan.android.mrn.msi.api.router.bean.CloseWithParamsRequest;
import com.meituan.android.mrn.msi.api.router.bean.OpenUrlWithResultCustomRequest;
import com.meituan.android.mrn.msi.api.router.bean.OpenUrlWithResultCustomResponse;
import com.meituan.android.mrn.msi.api.router.bean.PageRouterContainerInfo;
import com.meituan.android.mrn.msi.api.router.bean.SwitchPageRequest;
import com.meituan.android.mrn.router.OpenPageOption;
import com.meituan.android.mrn.router.PageRecord;
import com.meituan.android.mrn.router.PageRouter;
import com.meituan.android.mrn.utils.BundleUtils;
import com.meituan.android.mrn.utils.ContainerUtils;
import com.meituan.android.mrn.utils.JsonConverter;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.lifecycle.LifecycleListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PageRouterApi extends BaseMrnMsiApi implements LifecycleListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until the first getPageRouter call, then is reused by every routing method for
     * the life of this api.
     */
    public PageRouter pageRouter;
    /**
     * Removes activityCallbacks entries when a container is released. It is registered in
     * getPageRouter and removed in onDestroy.
     */
    public BaseEventListener containerListener;
    /**
     * Forwards activity results from the dispatcher into handleActivityResult.
     */
    public ActivityResultListener activityResultListener;
    /**
     * Taken from the first MsiContext and used to build the event keys both for registering and
     * for removing the listeners. Null means the listeners were never registered.
     */
    public ReactContext reactContext;
    /**
     * Maps the activity that started an open-with-result call to the MsiContext waiting for its
     * result. Weak keys let an entry go once its activity is collected. A second call from the
     * same activity replaces the earlier context, so only the latest caller gets the result.
     */
    public WeakHashMap<Activity, MsiContext> activityCallbacks;

    public PageRouterApi() {

        // If PatchProxy reports a redirect for this constructor, the dispatch runs instead and
        // activityCallbacks is not created here.
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6509636)) {
            PatchProxy.accessDispatch(args, this, redirect, 6509636);
        } else {
            this.activityCallbacks = new WeakHashMap();
        }
    }

    /**
     * Returns the shared router and builds it on the first call, wiring up the event listeners at
     * the same time. Every routing method goes through here, so that registration happens before
     * any result or release event can matter.
     */
    public final PageRouter getPageRouter(@NonNull final MsiContext msiContext) {
        Object[] args = new Object[]{msiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11830906)) {
            return (PageRouter) PatchProxy.accessDispatch(args, this, redirect, 11830906);
        } else {
            if (this.pageRouter == null) {

                // The activity provider captures the msiContext of this first call. Later calls
                // with other contexts reuse the same router, which keeps asking that first context
                // for its activity.
                this.pageRouter = new PageRouter(new PageRouter.ActivityProvider() {
                    @Override
                    public Activity getActivity() {
                        return msiContext.getActivity();
                    }
                });
                // The container listener gets the same map instance, not a copy, so its removals
                // are seen by handleActivityResult.
                this.containerListener = new PageRouterApi.PageRouterContainerListener(this.activityCallbacks);
                this.activityResultListener = new PageRouterApi.PageRouterResultListener(this);
                this.reactContext = (ReactContext) msiContext.getApiContext().getContext();
                // Both listeners are keyed to this React context, so events raised under other
                // React contexts do not reach them.
                MRNEvents.dispatcher.addListener(MRNEvents.buildEventKey(this.reactContext, "MRNContainerListener"), this.containerListener);
                MRNEvents.dispatcher.addListener(MRNEvents.buildEventKey(this.reactContext, "MRNOnActivityResultListener"), this.activityResultListener);
            }

            return this.pageRouter;
        }
    }

    /**
     * Closes a page. With a rootTag the matching container is closed directly, otherwise the
     * router closes its current page; either way success carries a true MsiResponse.
     */
    @MsiApiMethod(
            name = "closeWithParams",
            onUiThread = true,
            request = CloseWithParamsRequest.class,
            response = MsiResponse.class,
            scope = "mrn"
    )
    public void closeWithParams(CloseWithParamsRequest request, MsiContext msiContext) {
        Object[] args = new Object[]{request, msiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9701741)) {
            PatchProxy.accessDispatch(args, this, redirect, 9701741);
        } else {
            FLog.d("PageRouterApi", "closeWithParams invoke:" + request + "-------" + this.hashCode());
            CloseParams params = request.params;
            // The rootTag path does not need the router, so it works even when getPageRouter has
            // never run.
            if (params != null && params.rootTag != null) {
                ContainerUtils.closeByRootTag(params.rootTag);
                msiContext.onSuccess(new MsiResponse(true));
            } else {
                try {
                    PageRouter router = this.getPageRouter(msiContext);
                    router.close(null);
                    msiContext.onSuccess(new MsiResponse(true));
                } catch (PageRouter.RouterException ignored) {
                    ;
                } catch (Exception e) {
                    e.printStackTrace();
                    Map<String, Object> info = new HashMap();
                    info.put("params", request);
                    MRNErrorHelper.reportErrorWithInfo(msiContext, "E_PAGR_ROUTER", e, info);
                }

            }
        }
    }

    /**
     * Answers the MsiContext stored for the activity that received a result, turning the intent
     * extras and codes into an OpenUrlWithResultCustomResponse. Only the result listener calls it.
     */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Object[] args = new Object[]{activity, requestCode, resultCode, data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13511380)) {
            PatchProxy.accessDispatch(args, this, redirect, 13511380);
        } else {
            MsiContext msiContext = activityCallbacks.get(activity);
            FLog.d("PageRouterApi", "onActivityResult activity:" + activity);
            // No stored context means this activity did not start an open-with-result call here,
            // or its entry was already removed, so the result is dropped.
            if (msiContext == null) {
                return;
            }

            try {
                OpenUrlWithResultCustomResponse response = new OpenUrlWithResultCustomResponse();
                // A non-empty "resultData" string extra wins. Only when it is missing or empty are
                // all extras converted to JSON. For example, an intent with resultData="" and one
                // other extra sends the JSON of the whole extras bundle, while a null intent
                // leaves resultData unset.
                if (data != null) {
                    if (data.hasExtra("resultData") && !TextUtils.isEmpty(data.getStringExtra("resultData"))) {
                        response.resultData = data.getStringExtra("resultData");
                    } else if (data.getExtras() != null) {
                        response.resultData = BundleUtils.toJsonString(data.getExtras());
                    }
                }

                // The codes come from the activity result only when the response does not already
                // hold them.
                if (response.resultCode == null) {
                    response.resultCode = resultCode;
                }

                if (response.requestCode == null) {
                    response.requestCode = requestCode;
                }

                // The entry is not removed after answering. It stays until the container is
                // released, the activity is collected or onDestroy clears the map.
                msiContext.onSuccess(response);
            } catch (Throwable e) {
                MRNErrorHelper.reportThrowable(msiContext, e);
            }

        }
    }

    /**
     * Shared body of openUrlWithResultCustom and redirectTo. It registers the caller for a result
     * and then asks the router to open the URL with the request's params and options.
     */
    public final void openUrlWithResultCustomInner(OpenUrlWithResultCustomRequest request, MsiContext msiContext) {
        Object[] args = new Object[]{request, msiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14085808)) {
            PatchProxy.accessDispatch(args, this, redirect, 14085808);
        } else {
            try {
                Activity activity = msiContext.getActivity();
                // The context is stored before openUrl, so a result that arrives on this same
                // activity can find it.
                activityCallbacks.put(activity, msiContext);
                FLog.d("PageRouterApi", "openUrlWithResultCustomInner activity:" + activity);
                PageRouter router = this.getPageRouter(msiContext);
                String url = request.url;
                Map<String, Object> params = request.params;
                OpenPageOption options = request.options;
                router.openUrl(url, params, options);
            } catch (Exception e) {
                Map<String, Object> info = new HashMap();
                info.put("url", request.url);
                if (request.params != null) {
                    info.put("param", request.params);
                }

                if (request.options != null) {
                    info.put("extraParam", request.options);
                }

                MRNErrorHelper.reportErrorWithInfo(msiContext, "E_PAGR_ROUTER", e, info);
                e.printStackTrace();
            }

        }
    }

    /**
     * Lists the router's open pages asynchronously, converting each PageRecord into a
     * PageRouterContainerInfo in listPages order. No pages yields an empty list, and failures are
     * reported as E_PAGR_ROUTER.
     */
    @MsiApiMethod(
            name = "listContainers",
            request = BaseMsiRequest.class,
            response = MsiResponse.class,
            scope = "mrn"
    )
    public void listContainers(BaseMsiRequest request, MsiContext msiContext) {
        Object[] args = new Object[]{request, msiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3228696)) {
            PatchProxy.accessDispatch(args, this, redirect, 3228696);
        } else {
            FLog.d("PageRouterApi", "listContainers invoke");

            try {
                List<PageRecord> pages = this.getPageRouter(msiContext).listPages();
                MsiResponse<List<PageRouterContainerInfo>> response = new MsiResponse(new ArrayList());

                for (PageRecord record : pages) {
                    ((List) response.result).add(PageRouterContainerInfo.toContainerInfo(record));
                }

                msiContext.onSuccess(response);
            } catch (Throwable e) {
                e.printStackTrace();
                MRNErrorHelper.reportErrorCause(msiContext, "E_PAGR_ROUTER", e);
            }

        }
    }

    /**
     * Same listing as listContainers but returned directly. On any failure it logs and returns a
     * response whose result is null instead of reporting an error, so callers must check for null.
     */
    @MsiApiMethod(
            name = "listContainersSync",
            request = BaseMsiRequest.class,
            response = MsiResponse.class,
            scope = "mrn"
    )
    public MsiResponse listContainersSync(BaseMsiRequest request, MsiContext msiContext) {
        Object[] args = new Object[]{request, msiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7549051)) {
            return (MsiResponse) PatchProxy.accessDispatch(args, this, redirect, 7549051);
        } else {
            FLog.d("PageRouterApi", "listContainersSync invoke");

            try {
                List<PageRecord> pages = this.getPageRouter(msiContext).listPages();
                MsiResponse<List<PageRouterContainerInfo>> response = new MsiResponse(new ArrayList());

                for (PageRecord record : pages) {
                    ((List) response.result).add(PageRouterContainerInfo.toContainerInfo(record));
                }

                return response;
            } catch (Throwable e) {
                e.printStackTrace();
                FLog.e("PageRouterApi", "call listContainersSync error", e);
                return new MsiResponse((Object) null);
            }
        }
    }

    /**
     * Clears pending result contexts and unregisters both listeners with the same keys and
     * instances used when they were added in getPageRouter.
     */
    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12881537)) {
            PatchProxy.accessDispatch(args, this, redirect, 12881537);
        } else {
            this.activityCallbacks.clear();
            // A null reactContext means getPageRouter never ran, so there is nothing to remove.
            if (this.reactContext != null) {
                MRNEvents.dispatcher.removeListener(MRNEvents.buildEventKey(this.reactContext, "MRNContainerListener"), this.containerListener);
                MRNEvents.dispatcher.removeListener(MRNEvents.buildEventKey(this.reactContext, "MRNOnActivityResultListener"), this.activityResultListener);
            }

        }
    }

    /**
     * Runs on the UI thread and only logs and delegates. The caller is answered later by
     * handleActivityResult, or at once by an error report.
     */
    @MsiApiMethod(
            name = "openUrlWithResultCustom",
            onUiThread = true,
            request = OpenUrlWithResultCustomRequest.class,
            response = OpenUrlWithResultCustomResponse.class,
            scope = "mrn"
    )
    public void openUrlWithResultCustom(OpenUrlWithResultCustomRequest request, MsiContext msiContext) {
        Object[] args = new Object[]{request, msiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 924337)) {
            PatchProxy.accessDispatch(args, this, redirect, 924337);
        } else {
            FLog.d("PageRouterApi", "openUrlWithResultCustom invoke:" + request);
            this.openUrlWithResultCustomInner(request, msiContext);
        }
    }

    /**
     * Opens the target through the same path as openUrlWithResultCustom, then closes the current
     * page. A close failure is only printed and is not reported to the caller.
     */
    @MsiApiMethod(
            name = "redirectTo",
            onUiThread = true,
            request = OpenUrlWithResultCustomRequest.class,
            response = OpenUrlWithResultCustomResponse.class,
            scope = "mrn"
    )
    public void redirectTo(OpenUrlWithResultCustomRequest request, MsiContext msiContext) {
        Object[] args = new Object[]{request, msiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9137720)) {
            PatchProxy.accessDispatch(args, this, redirect, 9137720);
        } else {
            FLog.d("PageRouterApi", "redirectTo invoke:" + request);
            this.openUrlWithResultCustomInner(request, msiContext);

            try {
                PageRouter router = this.getPageRouter(msiContext);
                router.close(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Nothing is set up or paused on create, resume or pause. All cleanup lives in onDestroy.
     */
    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * Switches to a page chosen by id or url through the router. If the target is an MRN page, it
     * also tells that page's JS about the switch through a containerDidSwitched event.
     */
    @MsiApiMethod(
            name = "switchPage",
            onUiThread = true,
            request = SwitchPageRequest.class,
            response = Map.class,
            scope = "mrn"
    )
    public void switchPage(SwitchPageRequest request, MsiContext msiContext) {
        Object[] args = new Object[]{request, msiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2070558)) {
            PatchProxy.accessDispatch(args, this, redirect, 2070558);
        } else {
            FLog.d("PageRouterApi", "switchPage invoke:" + request);

            try {
                PageRouter router = this.getPageRouter(msiContext);
                PageRecord targetPage = router.switchPage(request.id, request.url, request.params, request.options);
                FLog.d("PageRouterApi", "switchPage targetPage:" + targetPage);
                // The cast to MRNBaseActivity rests on isMrn. A null or non-MRN target gets no
                // event but still gets the success response.
                if (targetPage != null && targetPage.isMrn) {
                    final MRNBaseActivity targetActivity = (MRNBaseActivity) targetPage.getActivity();
                    WritableMap params = Arguments.createMap();
                    params.putString("id", request.id);
                    params.putString("url", request.url);
                    params.putMap("params", JsonConverter.toWritableMap(request.params));
                    if (request.options != null) {
                        params.putMap("options", JsonConverter.toWritableMap(request.options));
                    }

                    // rootTag is added only when the target has a React root view, letting JS tell
                    // which container was switched to.
                    if (targetActivity.getReactRootView() != null) {
                        params.putInt("rootTag", targetActivity.getReactRootView().getRootViewTag());
                    }

                    EngineManager.sendEvent(targetActivity.getCurrentReactContext(), "containerDidSwitched", params);
                }

                // The success response is always {"action":"startActivity"}, whichever page was
                // found.
                Map<String, String> response = new HashMap();
                response.put("action", "startActivity");
                msiContext.onSuccess(response);
            } catch (Exception e) {
                // Failures are reported as E_PAGR_ROUTER with the url, plus params and options
                // each added only when present.
                Map<String, Object> info = new HashMap();
                info.put("url", request.url);
                if (request.params != null) {
                    info.put("params", request.params);
                }

                if (request.options != null) {
                    info.put("options", request.options);
                }

                MRNErrorHelper.reportErrorWithInfo(msiContext, "E_PAGR_ROUTER", e, info);
                e.printStackTrace();
            }

        }
    }

    /**
     * Bridges dispatcher activity-result events to handleActivityResult. It holds the api only
     * weakly, so the registration does not keep the api alive, and results are dropped once the
     * api is collected.
     */
    public static class PageRouterResultListener implements ActivityResultListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<PageRouterApi> apiRef;

        public PageRouterResultListener(PageRouterApi thisApi) {
            Object[] args = new Object[]{thisApi};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 16719204)) {
                PatchProxy.accessDispatch(args, this, redirect, 16719204);
            } else {
                this.apiRef = new WeakReference((Object) null);
                this.apiRef = new WeakReference(thisApi);
            }
        }

        @Override
        public void onActivityResult(ActivityResultListener.ActivityResult event) {
            Object[] args = new Object[]{event};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 13677542)) {
                PatchProxy.accessDispatch(args, this, redirect, 13677542);
            } else {
                PageRouterApi pageRouterApi = apiRef.get();
                if (pageRouterApi != null) {
                    pageRouterApi.handleActivityResult(event.getActivity(), event.getRequestCode(), event.getResultCode(), event.getData());
                }

            }
        }
    }

    /**
     * Removes the waiting MsiContext for an activity whose container is being released, working on
     * the api's own activityCallbacks map.
     */
    public static class PageRouterContainerListener extends BaseEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakHashMap<Activity, MsiContext> activityCallbacks;

        public PageRouterContainerListener(WeakHashMap<Activity, MsiContext> activityCallbacks) {
            Object[] args = new Object[]{activityCallbacks};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 6884455)) {
                PatchProxy.accessDispatch(args, this, redirect, 6884455);
            } else {
                new WeakHashMap();
                this.activityCallbacks = activityCallbacks;
            }
        }

        @Override
        public void onContainerWillRelease(EventNames.ContainerWillRelease event) {
            Object[] args = new Object[]{event};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 8320083)) {
                PatchProxy.accessDispatch(args, this, redirect, 8320083);
            } else {
                FLog.d("PageRouterApi", "onContainerWillRelease activity:" + event.getActivity());
                // After this, a late result for that activity finds no context in
                // handleActivityResult and is ignored.
                activityCallbacks.remove(event.getActivity());
            }
        }
    }
}
