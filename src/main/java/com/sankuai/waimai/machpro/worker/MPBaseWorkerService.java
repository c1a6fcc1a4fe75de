/*
 * Runs a MachPro JS bundle as a background worker. start stores the bundle and creates a handler
 * on the shared worker looper. On that thread it builds the bridge and JS context, attaches the
 * worker context to the instance registered under the bundle name, then evaluates byte code or
 * else script. Module calls, host events, client events, sub-bundle results and destroy post
 * Runnables to that same handler, and the methods that check mJSHandler do nothing before start
 * has created it. Host events reach JS only for subscribed names, events from JS fan out to
 * registered listeners, and sub-bundles load through BundleManager or, in debug mode with a stored
 * local-server URL, through a reflectively loaded delegate.
 */
package com.sankuai.waimai.machpro.worker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.waimai.mach.CipStorageUtils;
import com.sankuai.waimai.mach.manager.BundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.machpro.MPEnvironment;
import com.sankuai.waimai.machpro.MachEventListener;
import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.bridge.MPJSContext;
import com.sankuai.waimai.machpro.bridge.MPWorkerBridge;
import com.sankuai.waimai.machpro.bundle.BundleOptions;
import com.sankuai.waimai.machpro.instance.MPInstance;
import com.sankuai.waimai.machpro.instance.MachInstanceLifecycle;
import com.sankuai.waimai.machpro.monitor.MonitorManager;
import com.sankuai.waimai.machpro.monitor.StageTimer;
import com.sankuai.waimai.machpro.util.ErrorReporter;
import com.sankuai.waimai.machpro.util.MPLog;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

@Keep
public class MPBaseWorkerService {
    static {
        PaladinFacade.recordId(-2206386803338266959L);
    }

    /**
     * Replaced on every initJSContext run; posted Runnables read it, so it may be null or already
     * destroyed when a task runs.
     */
    public MPJSContext mJSContext;
    public MachBundle mBundle;
    public String mBundleName;
    public String mServiceId;
    public MPWorkerContext mWorkerContext;
    /**
     * Listeners that onReceiveEvent notifies; null until the first addJSEventListener, which also
     * rejects duplicates.
     */
    public LinkedList<MachEventListener> mJSEventListeners;
    /**
     * Lifecycle listeners that are reset whenever a JS context is destroyed and cleared, then
     * dropped, on destory.
     */
    public List<MachInstanceLifecycle> mLifecycleListeners;
    /**
     * Event names that sendEvent forwards to JS; null until the first subscribeEvent.
     */
    public Set<String> mSubscribedEvents;
    /**
     * Only createLocalServerDelegate assigns this; while it is null, showJsLog drops messages.
     */
    public MPWorkerCallback mDelegate;
    /**
     * Created fresh by asyncLoadBundle, or lazily by start when no load went through
     * asyncLoadBundle.
     */
    public StageTimer mpMetricsRecord;
    /**
     * Created once by start on the looper from WorkerThreadHolder and reused on later starts.
     */
    public JSThreadHandler mJSHandler;
    public MPWorkerBridge mMachBridge;


    public MPBaseWorkerService(String bundleName, String serviceId) {
        this.mBundleName = bundleName;
        this.mServiceId = serviceId;
        // The worker context starts with only this service; start and initJSContext later fill in
        // its bundle, instance, Android context and JS context.
        mWorkerContext = new MPWorkerContext(MPBaseWorkerService.this);
    }


    public String getServiceId() {
        return mServiceId;
    }

    public void invokeCallbackToClient(String name, long value) {

    }

    public void emitEventToClient(String name, long value) {

    }

    public void loadBundle(int a, BundleManager.BundleLoadCallback callback) {

    }



    /**
     * Returns null when no local-server URL is stored for the bundle. Otherwise it builds the
     * playground class by reflection with (this, bundleName, url) and keeps it as mDelegate; on
     * any exception it logs and returns whatever mDelegate already held.
     */
    private Object createLocalServerDelegate(){
        try {
            String url = MPBaseWorkerService.getLocalServerUrl(mBundleName);
            if (TextUtils.isEmpty(url)){
                return null;
            }
            Class<?> clazz = Class.forName("com.sankuai.waimai.mach.assistant.playground.machpro.worker.MPWorkerPlayground");
            mDelegate = ((MPWorkerCallback)clazz.getConstructor(new Class[]{MPBaseWorkerService.class,String.class, String.class}).newInstance(MPBaseWorkerService.this,mBundleName,url));
        } catch (Exception e) {
            MPLog.log(e.getMessage());
        }
        return mDelegate;
    }

    /**
     * Has three outcomes: null when nothing is stored or parsing fails, the bundle's "url" when an
     * entry exists, and "" when the stored JSON has no entry. With stored {"foo":{"url":"U"}},
     * "foo" gives "U" and "bar" gives "". Callers test with TextUtils.isEmpty, so null and "" both
     * mean no local server.
     */
    public static String getLocalServerUrl(String bundleName){
        try {
            String localServerInfo =  CipStorageUtils.getString6(MPEnvironment.getInstance().getContext(),"mp_local_server_channel","mp_local_server_key", "");
            if (TextUtils.isEmpty(localServerInfo)){
                return null;
            }
            JSONObject msgObject;
            msgObject = new JSONObject(localServerInfo);

            JSONObject bundleInfo = msgObject.optJSONObject(bundleName);
            if (bundleInfo != null){
                return bundleInfo.optString("url");
            }
            return "";
        } catch (Exception e) {
            MPLog.log(e.getMessage());
        }
        return  null;
    }


    /**
     * The timer is kept when asyncLoadBundle already made it, so the loadBundle_start mark and the
     * engine and execution marks land in one record.
     */
    public void start(MachBundle bundle) {
        if (mpMetricsRecord == null) {
            mpMetricsRecord = new StageTimer("MPWorkerLoadTime_" + mBundleName);
        }
        this.mBundle = bundle;
        // The bundle is set on the worker context even when null, and a null bundle returns before
        // any handler or JS work.
        mWorkerContext.setBundle(bundle);
        if (this.mBundle == null) {
            return;
        }
        // On a second start the existing handler is reused, and initJSContext then tears down the
        // previous context.
        if (mJSHandler == null) {
            mJSHandler = new JSThreadHandler(WorkerThreadHolder.getInstance().getLooper());
        }
        mJSHandler.post(new Runnable() {
            @Override
            public void run() {
                MPBaseWorkerService.this.mpMetricsRecord.mark("createJSEngine_start");
                initJSContext();
                MPBaseWorkerService.this.mpMetricsRecord.mark("createJSEngine_end");
                // The instance must already be registered under mBundleName when this task runs,
                // because its container view is dereferenced without a check.
                MPInstance instance = WorkerRegistry.getInstance().getInstanceByName(mBundleName);
                mWorkerContext.setInstance(instance);
                mWorkerContext.setContext(instance.getContainerView().getContext());
                instance.attachWorkerContext(mWorkerContext);
                MPBaseWorkerService.this.mpMetricsRecord.mark("executeJS_start");
                // Byte code wins over script. If both are null or empty, nothing is evaluated, but
                // the marks and the stage report still happen.
                if (MPBaseWorkerService.this.mBundle.getByteCode() != null && MPBaseWorkerService.this.mBundle.getByteCode().length > 0) {
                    MPBaseWorkerService.this.mJSContext.evaluateScript(MPBaseWorkerService.this.mBundle.getByteCode());
                } else if (MPBaseWorkerService.this.mBundle.getScript() != null && MPBaseWorkerService.this.mBundle.getScript().length > 0) {
                    MPBaseWorkerService.this.mJSContext.evaluateScript(MPBaseWorkerService.this.mBundle.getScript());
                }
                MPBaseWorkerService.this.mpMetricsRecord.mark("executeJS_end");
                MonitorManager.getInstance().reportStageTimer(MPBaseWorkerService.this.mpMetricsRecord);
            }
        });
    }

    public void showJsLog(String msg) {
        if (mDelegate == null) {
            return;
        }
        mDelegate.onMessage(msg);
    }

    /**
     * Runs on the JS thread. It destroys the old context and resets lifecycle listeners before
     * destroying the old bridge, then wires a new bridge and a worker-mode context to the same
     * handler and publishes that context to the worker context.
     */
    private void initJSContext() {
        if (this.mJSContext != null) {
            this.mJSContext.destroy();
            dispatchJSContextDestroy();
        }
        if (this.mMachBridge != null){
            this.mMachBridge.onDestroy();
        }
        this.mMachBridge = new MPWorkerBridge(mWorkerContext, MPBaseWorkerService.this);
        this.mJSContext = new MPJSContext(this.mMachBridge, true);
        this.mJSContext.setWorkerMode(true);
        this.mJSContext.setJSHandler(mJSHandler);
        mWorkerContext.setJSContext(this.mJSContext);
    }

    /**
     * Dropped silently before start; the context check covers tasks that run after a context is
     * gone or before one exists.
     */
    public void callJSModule(final String moduleName, final String methodName, final MachArray args, final MPWorkerPatchBase callback) {
        if (mJSHandler == null) {
            return;
        }
        mJSHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mJSContext != null) {
                    mJSContext.callModule(moduleName, methodName, args);
                }
            }
        });
    }

    public String getBiz() {
        return ErrorReporter.getBiz(mBundleName);
    }

    /**
     * Must be called after start, since mJSHandler is used unchecked. Only byte code is evaluated,
     * so a bundle with only script does nothing here.
     */
    public void evaluateSubBundle(final MachBundle bundle) {
        mJSHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mJSContext != null && bundle != null && bundle.getByteCode() != null) {
                    mJSContext.evaluateScript(bundle.getByteCode());
                }
            }
        });
    }

    /**
     * Null and duplicate listeners are ignored. The list is changed on the caller's thread, not
     * posted to the JS thread.
     */
    public void addLifecycleListener(MachInstanceLifecycle machInstanceLifecycle) {
        if (machInstanceLifecycle == null) {
            return;
        }
        if (mLifecycleListeners == null) {
            mLifecycleListeners = new LinkedList<>();
        }
        if (!mLifecycleListeners.contains(machInstanceLifecycle)) {
            mLifecycleListeners.add(machInstanceLifecycle);
        }
    }

    public void removeLifecycleListener(MachInstanceLifecycle machInstanceLifecycle) {
        if (machInstanceLifecycle == null) {
            return;
        }
        if (mLifecycleListeners != null) {
            mLifecycleListeners.remove(machInstanceLifecycle);
        }
    }

    /**
     * reset is sent for each context teardown; clear is sent only by destory, after the reset.
     */
    private void dispatchJSContextDestroy() {
        if (mLifecycleListeners != null) {
            for (MachInstanceLifecycle listener : mLifecycleListeners) {
                if (listener != null) {
                    listener.reset();
                }
            }
        }
    }

    /**
     * Posted, so tasks already queued run first. The bridge is destroyed before the context, and
     * listeners get reset and then clear before the list is emptied; the handler itself stays.
     */
    public void destory() {
        if (mJSHandler == null) {
            return;
        }
        mJSHandler.post(new Runnable() {
            @Override
            public void run() {
                MPLog.log("Worker销毁 | " + mBundleName);
                if (mMachBridge != null) {
                    mMachBridge.onDestroy();
                }
                if (mJSContext != null) {
                    mJSContext.destroy();
                    dispatchJSContextDestroy();
                }
                if (mLifecycleListeners != null) {
                    for (MachInstanceLifecycle listener : mLifecycleListeners) {
                        if (listener != null) {
                            listener.clear();
                        }
                    }
                    mLifecycleListeners.clear();
                }
            }
        });
    }

    /**
     * The empty-name check and subscription lookup run on the JS thread. A set holds each name
     * once, so a match dispatches once: with {"a","b"} subscribed, "a" reaches JS once and "c" is
     * dropped.
     */
    public void sendEvent(final String name, final MachMap map) {
        if (mJSHandler == null) {
            return;
        }
        mJSHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                if (mSubscribedEvents != null && mSubscribedEvents.size() > 0) {
                    for (String subscribedEventName : mSubscribedEvents) {
                        if (name.equals(subscribedEventName)) {
                            if (mJSContext != null) {
                                mJSContext.dispatchEvent(name, map);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Null and duplicate listeners are ignored, and the list is created on first use.
     */
    public void addJSEventListener(MachEventListener jsEventListener) {
        if (jsEventListener == null) {
            return;
        }
        if (mJSEventListeners == null) {
            mJSEventListeners = new LinkedList<>();
        }
        if (!mJSEventListeners.contains(jsEventListener)) {
            mJSEventListeners.add(jsEventListener);
        }
    }

    /**
     * Ignored before start; the id is carried to the JS thread in a ClientEventTask.
     */
    public void receiveEventFromClient(long eventId) {
        if (mJSHandler != null) {
            mJSHandler.post(new MPBaseWorkerService.ClientEventTask(eventId));
        }
    }

    /**
     * Hands one client event id to the JS context on the JS thread; it does nothing if no context
     * exists then.
     */
    public class ClientEventTask implements Runnable {
        public long eventId;
        public ClientEventTask(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public void run() {
            if (mJSContext != null) {
                mJSContext.receiveClientEvent(eventId);
            }
        }
    }

    public void removeJSEventListener(MachEventListener jsEventListener) {
        if (jsEventListener == null) {
            return;
        }
        if (mJSEventListeners != null) {
            mJSEventListeners.remove(jsEventListener);
        }
    }

    /**
     * Runs synchronously on the caller's thread. A listener that adds or removes listeners inside
     * onEvent changes the LinkedList during iteration, which its fail-fast iterator rejects with
     * ConcurrentModificationException.
     */
    public void onReceiveEvent(String name, MachMap map) {
        if (mJSEventListeners == null) {
            return;
        }
        for (MachEventListener machEventListener : mJSEventListeners) {
            if (machEventListener != null) {
                machEventListener.onEvent(name, map);
            }
        }
    }

    /**
     * Loads this worker's bundle through the host's bundle loader (BundleManager); without a loader the
     * callback gets a failure.
     */
    public void asyncLoadBundle(int appId, BundleManager.BundleLoadCallback callback) {
        // A fresh timer on each call, which start then keeps instead of creating its own.
        mpMetricsRecord = new StageTimer("MPWorkerLoadTime_" + mBundleName);
        mpMetricsRecord.mark("loadBundle_start");
        // The caller's callback receives the result directly; this method does not call start.
        BundleManager.getInstance().loadBundle(mBundleName, appId, new BundleOptions(), callback);
    }

    /**
     * Repeated subscriptions collapse into one set entry.
     */
    public void subscribeEvent(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (mSubscribedEvents == null) {
            mSubscribedEvents = new HashSet<>();
        }
        mSubscribedEvents.add(name);
    }

    /**
     * 取消监听单个事件
     */
    public void unsubscribeEvent(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (mSubscribedEvents != null) {
            mSubscribedEvents.remove(name);
        }
    }

    /**
     * After each message or posted Runnable, the context gets onMessageHandled, so JS sees a hook
     * after every task that runs on this thread.
     */
    public class JSThreadHandler extends Handler {

        public JSThreadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (mJSContext != null) {
                mJSContext.onMessageHandled();
            }
        }
    }

    public JSThreadHandler getJSThreadHandler() {
        return mJSHandler;
    }

    public void onLoadSubBundleSuccess(String bundleName, MachBundle bundle) {

    }

    public void requireSubBundleAsync(String bundleName, MPJSCallBack callback) {

    }

    /**
     * Results go to JS only through onLoadSubBundleSuccess or onLoadSubBundleFailure plus the
     * posted script load, and both paths need mJSHandler to exist.
     */
    public void requireMachProBundleAsync(final String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            MachMap error = new MachMap();
            error.put("code", "-1");
            error.put("errorMsg", "bundleName为空");
            // An empty name reports failure at once, under the literal bundle name "null".
            onLoadSubBundleFailure("null", error);
            return;
        }
        BundleManager.BundleLoadCallback bundleLoadCallback = new BundleManager.BundleLoadCallback() {
            @Override
            public void onFailure(@NonNull CacheException e) {
                MachMap error = new MachMap();
                error.put("code", ErrorReporter.getErrorCode(e));
                error.put("errorMsg", e.getErrorMsg());
                onLoadSubBundleFailure(bundleName, error);
                String bundleVerion = BundleManager.getInstance().getBundleVersion(bundleName);
                MonitorManager.getInstance().reportBundleLoadFailure(bundleName, bundleVerion, ErrorReporter.getErrorCode(e), "3", "");
            }

            @Override
            public void onSuccess(@NonNull final MachBundle bundle) {
                onLoadSubBundleSuccess(bundleName, bundle);
                // The script is loaded on the JS thread only if a context exists then, and
                // onSubBundleLoaded follows it.
                mJSHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (MPBaseWorkerService.this.mJSContext != null) {
                            // Sub-bundles are loaded from getScript here, while evaluateSubBundle
                            // uses byte code.
                            mJSContext.loadSubBundleScript(bundle.getScript());
                            mJSContext.onSubBundleLoaded(bundleName);
                        }
                    }
                });
                // Business code "1" means a fresh load and "2" means a load from history.
                String businessCode = "1";
                if (bundle.isFromHistory()) {
                    businessCode = "2";
                }
                MonitorManager.getInstance().reportBundleLoadSuccess(bundle.getBundleName(), bundle.getBundleVersion(), businessCode, "", 0L);
            }
        };
        // In debug mode, a non-empty stored URL sends the load to the local server instead of
        // BundleManager.
        if (MPEnvironment.getInstance().isDebug()){
            String url = getLocalServerUrl(bundleName);
            if (!TextUtils.isEmpty(url)){
                loadSubBundleLocalServer(bundleName,bundleLoadCallback);
                return;
            }
        }
        // Passes 5000 in the parameter where asyncLoadBundle passes its appId.
        BundleManager.getInstance().loadBundle(bundleName, 5000, new BundleOptions(), bundleLoadCallback);
    }

    /**
     * mJSContext is used unchecked inside the task, so a context must exist when it runs.
     */
    public void onLoadSubBundleFailure(final String bundleName,final MachMap error){
        mJSHandler.post(new Runnable() {
            @Override
            public void run() {
                MPBaseWorkerService.this.mJSContext.onSubBundleLoadFailed(bundleName, error);
            }
        });
    }


    /**
     * Loads and calls the delegate by reflection. If that fails, it only logs, and the callback is
     * never called, so neither onSubBundleLoaded nor onSubBundleLoadFailed reaches JS.
     */
    private void loadSubBundleLocalServer(String bundleName, BundleManager.BundleLoadCallback bundleLoadCallback) {
        try {
            Class<?> clazz = Class.forName("com.sankuai.waimai.mach.assistant.playground.machpro.worker.MPSubBundleDelegate");
            Object object = clazz.newInstance();
            Method method = clazz.getMethod("loadBundle", String.class, BundleManager.BundleLoadCallback.class);
            method.setAccessible(true);
            method.invoke(object, bundleName, bundleLoadCallback);
        } catch (Exception e) {
            MPLog.log("loadSubBundleLocalServer | " + e.getMessage());
        }
    }
}
