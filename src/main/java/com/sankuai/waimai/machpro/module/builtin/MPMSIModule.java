/*
 * Bridges JS calls from a page instance to the MSI API framework through an ApiPortal that the
 * module builds once. The constructor hooks the host Activity's lifecycle into the portal, builds
 * the portal and marks it RESUMED; the shared state field is what the portal later reads as the
 * lifecycle state. JS calls arrive through invoke and invokeSync, which build the portal lazily if
 * it is missing, and events the portal emits are posted back to the JS context as msi.event.
 * Results of Activities started by the portal return through the static onActivityResult, which
 * the host page has to call. Level-1 views that the portal shows are attached to the instance's
 * container view.
 */
package com.sankuai.waimai.machpro.module.builtin;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.bean.DataBean;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ApiContext;
import com.meituan.msi.context.MsiContext;
import com.meituan.msi.context.PageProvider;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.interceptor.Interceptor2;
import com.meituan.msi.page.IPage;
import com.meituan.msi.page.PageLayout;
import com.meituan.msi.page.PageRenderer;
import com.meituan.msi.page.ViewChangeListener;
import com.meituan.msi.view.MsiPageView;
import com.sankuai.waimai.machpro.MachProManager;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.instance.MachInstanceLifecycle;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ActivityLifecycleAdapter;
import com.sankuai.waimai.machpro.util.BridgeReporter;
import com.sankuai.waimai.machpro.util.ErrorReporter;
import com.sankuai.waimai.machpro.util.ThreadUtils2;

import java.util.Map;
import java.util.WeakHashMap;

@SupportJSThread
public class MPMSIModule extends MPModule {

    /**
     * Host Activity, set only when the context is an Activity; the lifecycle callbacks compare
     * against this exact instance.
     */
    public Activity ac;
    /**
     * 用来管理jsapi的接口机类
     */
    public ApiPortal apiPortal;

    /**
     * Lifecycle state handed to the portal through getLifecycleState; it is written by the
     * constructor and by the Activity callbacks.
     */
    public Lifecycle.State state = Lifecycle.State.CREATED;
    /**
     * Holds one pending result callback per Activity, filled by startActivityForResult and read by
     * onActivityResult. A newer request from the same Activity replaces the older callback,
     * entries are not removed after delivery, and the weak keys let an entry go once its Activity
     * is garbage collected.
     */
    public static final Map<Activity, ActivityResultCallback> resultCallBackMap = new WeakHashMap<>();

    public MPMSIModule(MPContext mMachContext) {
        super(mMachContext);
        if (mMachContext != null) {
            // Unregisters the Activity callbacks when the instance resets, so the application
            // stops reporting into this module.
            mMachContext.getInstance().registerLifecycle(new MachInstanceLifecycle() {

                @Override
                public void reset() {
                    if (mMachContext.getContext() instanceof Activity) {
                        ((Activity) mMachContext.getContext()).getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                    }
                }
            });
            if (mMachContext.getContext() instanceof Activity) {
                ac = (Activity) mMachContext.getContext();
                // Registration is application-wide, which is why each callback filters on ac.
                ac.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
            initApiPortal();
            if (apiPortal != null) {
                // Callbacks registered now only see later events, so the host is treated as
                // already resumed; the next Activity callback overwrites this value.
                state = Lifecycle.State.RESUMED;
            }
        }
    }

    //需要在Mach页面生命周期中进行onCreate、onResume、onDestroy hook，供MSI框架的一些方法使用
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Every Activity in the application is reported here, so only events from the host
            // Activity instance itself are passed on.
            if (activity == ac) {
                state = Lifecycle.State.CREATED;
                if (apiPortal != null) {
                    apiPortal.getLifecycleCallback().onCreate();
                }
            }
        }

        // Start only moves state; the portal gets no call for it.
        @Override
        public void onActivityStarted(Activity activity) {
            if (activity == ac) {
                state = Lifecycle.State.STARTED;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == ac) {
                state = Lifecycle.State.RESUMED;
                if (apiPortal != null) {
                    apiPortal.getLifecycleCallback().onResume();
                }
            }
        }

        // Pause is forwarded to the portal but leaves state unchanged, so getLifecycleState keeps
        // returning the previous value until another callback changes it.
        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == ac) {
                if (apiPortal != null) {
                    apiPortal.getLifecycleCallback().onPause();
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == ac) {
                state = Lifecycle.State.DESTROYED;
                if (apiPortal != null) {
                    apiPortal.getLifecycleCallback().onDestroy();
                }
            }
        }
    };

    /**
     * 初始化MSI框架的ApiPortal
     */
    private void initApiPortal() {
        // The guard lets invoke and invokeSync call this again; only the first call builds a
        // portal.
        if (apiPortal != null) {
            return;
        }
        ApiPortal.Builder builder = new ApiPortal.Builder();

        builder.setMsiContext(new MsiContext() {
            @Override
            public ContainerInfo getContainerInfo() {
                return MachProManager.getInstance().getContainerInfo();
            }
        });
        // The invoker is passed on only when the context has one.
        if (getMachContext() != null && getMachContext().getInvoker() != null) {
            builder.setInvoker(getMachContext().getInvoker());
        }

        builder.setApiContext(new ApiContext() {
            @Override
            public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback resultCallback) {
                // Without a host Activity the request fails at once with code 0, and nothing is
                // stored.
                if (getActivity() == null) {
                    resultCallback.onFail(0, "current activity is null");
                    return;
                }
                // Stored before the Activity starts, so the callback is in place when the static
                // onActivityResult is called with this Activity.
                resultCallBackMap.put(getActivity(), resultCallback);
                getActivity().startActivityForResult(intent, requestCode);
            }

            @Override
            public Activity getActivity() {
                if (getMachContext() != null && getMachContext().getContext() instanceof Activity) {
                    return (Activity) getMachContext().getContext();
                }
                return null;
            }

            @Override
            public Context getContext() {
                if (getMachContext() != null && getMachContext().getContext() != null) {
                    // The application context is handed out here, not the Activity; getActivity is
                    // the route to the Activity itself.
                    return getMachContext().getContext().getApplicationContext();
                }
                return null;
            }

            @Override
            public Lifecycle.State getLifecycleState() {
                // Reads the shared field that the Activity callbacks update.
                return state;
            }
        });

        builder.setEventDispatcher(new EventDispatcher() {
            @Override
            public void dispatchInner(String event, String data) {
                // Only onJumpToLink is acted on, by finishing the host Activity; every other inner
                // event is ignored.
                if (TextUtils.equals(event, "onJumpToLink")) {
                    //收到onJumpToLink时将页面finish掉
                    if (getMachContext() != null) {
                        Context context = getMachContext().getContext();
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }
            }

            @Override
            public void dispatch(EventType eventType, String name, final String message, BroadcastEvent broadcastEvent) {
                // The work is posted to the ErrorReporter handler rather than run on the caller's
                // thread; when it runs, the event is dropped if ThreadUtils2 reports unavailable
                // or the JS context is gone.
                ErrorReporter.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ThreadUtils2.isAvailable()) {
                            if (getMachContext() != null && getMachContext().getJSContext() != null) {
                                // Only message reaches JS, as {msg: message} under the event name
                                // msi.event; eventType, name and broadcastEvent are not passed on.
                                MachMap machMap = new MachMap();
                                machMap.put("msg", message);
                                getMachContext().getJSContext().dispatchEvent("msi.event", machMap);
                            }
                        }
                    }
                });
            }
        });

        builder.setPageProvider(new PageProvider() {
            @Override
            public IPage getCurrentPage() {
                // A single page object stands for every page, so any pageId maps to mMachProPage.
                return mMachProPage;
            }

            @Override
            public IPage getPage(int pageId) {
                return mMachProPage;
            }

            @Override
            public String getCurrentPagePath() {
                // The bundle name serves as the page path.
                return getMachContext() != null ? getMachContext().getBundleName() : null;
            }
        });

        builder.addInterceptor(new Interceptor2() {
            @Override
            public int priority() {
                return 10;
            }

            @Override
            public ApiResponse<?> intercept(Chain chain) throws MsiException {
                try {
                    if (chain != null) {
                        ApiRequest<?> request = chain.request();
                        if (request != null) {
                            // Each request is reported with its name, its scope and the module's
                            // context before it runs.
                            BridgeReporter.getInstance().reportMSIModuleApi(request.getName(), request.getScope(), getMachContext());
                        }
                    }
                } catch (Throwable e) {
                    //上报失败不影响接口调用
                }
                if (chain != null) {
                    return chain.proceed(chain.request());
                } else {
                    // A null chain yields a null response instead of an exception.
                    return null;
                }
            }
        });

        apiPortal = builder.build();
        // Links the portal's invoker as the context's child invoker, but only when the context
        // already has an invoker.
        if (getMachContext().getInvoker() != null) {
            getMachContext().setChildInvoker(apiPortal.getInvoker());
        }
        // The portal gets onCreate as soon as it is built; onResume only arrives from a later
        // Activity resume callback.
        apiPortal.getLifecycleCallback().onCreate();
    }

    /**
     * The one page the portal draws on; only view level 1 is handled, and the view for that level
     * is kept in msiToastView.
     */
    public IPage mMachProPage = new IPage() {
        @Override
        public void insertView(int viewLevel, View view, IPage.PageOptions options) {
            // For level 1 this removes the given view from the container view and releases the
            // held one; clearing the field lets the next updateView capture a new view.
            if (viewLevel == 1) {
                //移除view并释放msiToastView
                if (getMachContext() != null) {
                    getMachContext().getInstance().getContainerView().removeView(view);
                }
                if (msiToastView != null) {
                    msiToastView.release();
                }
                msiToastView = null;
            }
        }

        @Override
        public void updateView(int viewLevel, View view, IPage.PageOptions options) {
            if (viewLevel == 1) {
                if (view == null) {
                    return;
                } else {
                    if (msiToastView == null) {
                        // Only the first non-null view is kept, and it must be an MsiPageView or
                        // the cast throws ClassCastException.
                        msiToastView = (MsiPageView) view;
                    }
                }
                if (getMachContext() != null) {
                    //若此时view已经有父亲，则不能再添加进去
                    if (view.getParent() == null) {
                        getMachContext().getInstance().getContainerView().addView(view);
                    }
                }
                // Visibility is set even when the view was already attached.
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public View findView(int viewLevel, IPage.PageOptions options) {
            if (viewLevel == 1) {
                return msiToastView;
            }
            return null;
        }

        // The renderer, created views and layout are not provided; each of these methods returns
        // null.
        @Override
        public PageRenderer getRenderer() {
            return null;
        }

        @Override
        public View createView(int viewLevel, String type, ViewChangeListener listener) {
            return null;
        }

        @Override
        public PageLayout getPageLayout() {
            return null;
        }
    };
    /**
     * Holds the level-1 view between updateView and insertView; it is null while none is held.
     */
    public MsiPageView msiToastView;

    //页面的onActivityResult中需调用此方法，将结果回传给msi框架
    public static synchronized void onActivityResult(Activity activity, int requestCode, Intent data) {
        // Results for an Activity with no stored callback are dropped, and the callback stays
        // stored after delivery.
        ActivityResultCallback resultCallback = resultCallBackMap.get(activity);
        if (resultCallback != null) {
            resultCallback.onActivityResult(requestCode, data);
        }
    }

    /**
     * 异步调用MSI接口，结果通过callBack回传给JS
     */
    @JSMethod(methodName = "invoke")
    public void invoke(String msiProtocol, final MPJSCallBack callBack) {
        if (this.apiPortal == null) {
            initApiPortal();
        }
        // Each call wraps the raw protocol string with the current time as its timestamp.
        DataBean dataBean = new DataBean.Builder2().setTimestamp(System.currentTimeMillis()).setSource(msiProtocol).build();
        // Success and failure both hand the string to the same JS callback, posted to the
        // ErrorReporter handler, so the caller gets no separate failure flag; a null callBack
        // drops the result.
        apiPortal.invoke(dataBean, new ApiCallback<String>() {
            @Override
            public void onSuccess(final String value) {
                ErrorReporter.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.invoke(value);
                        }
                    }
                });
            }

            @Override
            public void onFail(final String value) {
                ErrorReporter.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.invoke(value);
                        }
                    }
                });
            }
        });
    }


    @JSMethod(methodName = "invokeSync")
    public String invokeSync(String msiProtocol) {
        // The start time serves as both the request timestamp and the origin for timing.
        long startTime = System.currentTimeMillis();
        if (this.apiPortal == null) {
            initApiPortal();
        }
        DataBean dataBean = new DataBean.Builder2().setTimestamp(startTime).setSource(msiProtocol).build();
        String result = apiPortal.invokeSync(dataBean);
        MPContext mpContext = getMachContext();
        if (mpContext != null) {
            // Elapsed time of the whole call, including any lazy portal build, is recorded under
            // msi; for example, a start at 1000 and an end at 1012 records 12.
            long spend = System.currentTimeMillis() - startTime;
            mpContext.ffpStatistics.record("msi", spend);
        }
        // The result is returned even when there is no context to record timing against.
        return result;
    }
}
