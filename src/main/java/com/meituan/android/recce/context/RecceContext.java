/*
 * Runs one bundle inside a business context. The wrapper builds the view packages, bridge handler,
 * UI manager, message queues and host thread, then loads the native library and the offline bundle
 * and starts the host. runBundle calls loadAndRun, which starts the library load and the bundle
 * load side by side. Both results land in shared arrays, and whichever finishes second passes the
 * combined outcome to LoadState. LoadState calls startBundle, which on success hands the run to
 * the host thread through runBundleAsync, and runBundleInternal then creates the HostImplement and
 * sends the start data through runStart. Lifecycle calls fan out to registered listeners, and
 * destroy tears everything down once, after which runs, attaches and error reports do nothing.
 */
package com.meituan.android.recce.context;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dianping.networklog.Logan;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.ReccePlugin;
import com.meituan.android.recce.RecceManager;
import com.meituan.android.recce.RecceSession;
import com.meituan.android.recce.RecceSession.RecceStatusEvent;
import com.meituan.android.recce.RecceSession.RecceStatusResult;
import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.bridge.BridgeRegistry;
import com.meituan.android.recce.exception.Assertions;
import com.meituan.android.recce.exception.RecceException;
import com.meituan.android.recce.exception.RecceInnerExceptionDispatcher;
import com.meituan.android.recce.host.HostImplement;
import com.meituan.android.recce.host.HostInterface;
import com.meituan.android.recce.host.HostThread;
import com.meituan.android.recce.host.RecceBridgeHandler;
import com.meituan.android.recce.host.binary.BinWriter;
import com.meituan.android.recce.lifecycle.PluginLifecycleDispatcher;
import com.meituan.android.recce.offline.FetchTypes;
import com.meituan.android.recce.offline.OfflineBundleManager;
import com.meituan.android.recce.offline.OfflineLoadCallback;
import com.meituan.android.recce.offline.OfflineResolver;
import com.meituan.android.recce.offline.RecceOfflineFile;
import com.meituan.android.recce.reporter.RecceReportUtil;
import com.meituan.android.recce.reporter.StatusStore;
import com.meituan.android.recce.so.DynSoLoader;
import com.meituan.android.recce.utils.StackTraceUtils;
import com.meituan.android.recce.utils.StorageUtils;
import com.meituan.android.recce.utils.ThreadUtils2;
import com.meituan.android.recce.views.annotation.Benchmark;
import com.meituan.android.recce.views.annotation.ThreadConfined;
import com.meituan.android.recce.views.base.business.HostRunData;
import com.meituan.android.recce.views.base.rn.RecceLifecycleEventListener;
import com.meituan.android.recce.views.base.rn.core.RecceChoreographer;
import com.meituan.android.recce.views.base.rn.module.RecceUIManagerModule;
import com.meituan.android.recce.views.base.rn.pkg.RecceCorePackage;
import com.meituan.android.recce.views.base.rn.pkg.ReccePackage;
import com.meituan.android.recce.views.base.rn.queue.RecceMessageQueueThread;
import com.meituan.android.recce.views.base.rn.queue.RecceQueueConfiguration;
import com.meituan.android.recce.views.base.rn.queue.RecceQueueConfigurationImpl;
import com.meituan.android.recce.views.base.rn.queue.RecceQueueConfigurationSpec;
import com.meituan.android.recce.views.base.rn.root.IRecceRootView;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;
import com.meituan.android.recce.views.base.rn.viewmanager.ViewManagerOnDemandReccePackage;
import com.meituan.android.soloader.SoLoaderFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;


/**
 * Views inflated through this wrapper get it as their context, because getSystemService hands out
 * an inflater cloned onto this instance; anything else falls through to the base context.
 */
public class RecceContext extends ContextWrapper {

    /**
     * Most methods here begin with the same guard: when this field supplies a replacement for the
     * method, PatchProxy.isSupport is true, accessDispatch runs the replacement, and the body
     * below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8139620427555084240L);
    }

    /**
     * Final receiver of the joined library-and-bundle result. It holds the context only weakly, so
     * a pending load does not keep a closed page alive; if the context has been collected by the
     * time the result arrives, the result is dropped.
     */
    public static class LoadState implements ArrayLoadCallback{
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<RecceContext> hostRef;

        public LoadState(RecceContext context){
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 16576069)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 16576069);
                return;
            }
            this.hostRef = new WeakReference<>(context);
        }

        @Override
        public void onLoadResult(boolean success, @Nullable FetchTypes.ConfigCallback cb) {
            if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), cb}, this, changeQuickRedirect, 16423518)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), cb}, this, changeQuickRedirect, 16423518);
                return;
            }
            Log.d("RecceContext", "success " + success + " thread " + Thread.currentThread());
            RecceContext context = hostRef.get();
            if (context == null) {
                return;
            }
            Log.i("RecceSoManagerTag", "RecceRootView runBundle end, success is " + success);
            // Reads the run data at this moment rather than when the load began, so it sees the
            // path and version that ResourceLoadCallback.onLoaded wrote; startBundle ignores a
            // false result.
            context.startBundle(context.getHostRunData(), success, cb);
        }

    }

    /**
     * Static entry that forwards unchanged to runBundleInternal, so the destroyed and null-data
     * checks there still apply.
     */
    public static void runBundleStatic(RecceContext context, final HostRunData hostRunData, final FetchTypes.ConfigCallback offline) {
        if (PatchProxy.isSupport(new Object[]{context, hostRunData, offline}, null, changeQuickRedirect, 3430743)) {
            PatchProxy.accessDispatch(new Object[]{context, hostRunData, offline}, null, changeQuickRedirect, 3430743);
            return;
        }
        context.runBundleInternal(hostRunData, offline);
    }

    /**
     * Adapts the offline loader's callbacks to an ArrayLoadCallback. Every path reports exactly
     * one result to the wrapped callback when it is non-null: false with no fetch type on error, a
     * missing context or missing run data, and true with the loader's fetch type otherwise.
     */
    public static class ResourceLoadCallback implements OfflineLoadCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ArrayLoadCallback callback;
        public WeakReference<RecceContext> contextRef;

        public ResourceLoadCallback(RecceContext context, ArrayLoadCallback callback) {
            if (PatchProxy.isSupport(new Object[]{context, callback}, this, changeQuickRedirect, 10342187)) {
                PatchProxy.accessDispatch(new Object[]{context, callback}, this, changeQuickRedirect, 10342187);
                return;
            }
            this.contextRef = new WeakReference<>(context);
            this.callback = callback;
        }

        @Override
        public void onError(String errorMessage) {
            if (PatchProxy.isSupport(new Object[]{errorMessage}, this, changeQuickRedirect, 11042724)) {
                PatchProxy.accessDispatch(new Object[]{errorMessage}, this, changeQuickRedirect, 11042724);
                return;
            }
            // The join gets false and a null fetch type first. The failure is then sent as
            // OFFLINE_RESOURCE_FAILED, which reportResourceError skips silently once the context
            // is collected or destroyed.
            Logan.w("ResourceReadyCallback: onResourceError errorMessage is " + errorMessage, 3, new String[]{"Recce-Android"});
            if (callback != null) {
                callback.onLoadResult(false, null);
            }
            reportResourceError(errorMessage);
            Log.i("RecceContext", "loadOffline onResourceError, errorMessage is " + errorMessage);
        }

        @Override
        public void onLoaded(String offlineFilePath, String offlineVersion, FetchTypes.ConfigCallback cb) {
            if (PatchProxy.isSupport(new Object[]{offlineFilePath, offlineVersion, cb}, this, changeQuickRedirect, 15146025)) {
                PatchProxy.accessDispatch(new Object[]{offlineFilePath, offlineVersion, cb}, this, changeQuickRedirect, 15146025);
                return;
            }

            // With the context gone there is no dispatcher to report to, so only the failed result
            // is passed on.
            RecceContext context = contextRef.get();
            if (context == null) {
                if (callback != null) {
                    callback.onLoadResult(false, null);
                }
                return;
            }

            final HostRunData hostRunData = context.getHostRunData();
            // Missing run data is treated as a resource failure, because there is nowhere to
            // record the loaded path and version.
            if (hostRunData == null) {
                reportResourceError("hostRunData == null");
                if (callback != null) {
                    callback.onLoadResult(false, null);
                }
                return;
            }

            // Version and path must be written before success is signalled: runBundleInternal
            // builds the HostImplement from getHostRunData().getPath(), and loadBundleVersion
            // dispatches getBundleVersion().
            hostRunData.setBundleVersion(offlineVersion);
            hostRunData.setPath(offlineFilePath);
            if (callback != null) {
                callback.onLoadResult(true, cb);
            }
            Log.i("RecceContext", "loadOffline onResourceReady, path is " + offlineFilePath + " offlineVersion is " + offlineVersion);

        }

        /**
         * Quietly does nothing when the context has been collected or when exceptionDispatcher is
         * null, which is the case after destroy.
         */
        public final void reportResourceError(String message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 12489127)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 12489127);
                return;
            }
            RecceContext context = contextRef.get();
            if (context == null) {
                return;
            }
            RecceInnerExceptionDispatcher exceptionDispatcher = context.exceptionDispatcher;
            if (exceptionDispatcher == null) {
                return;
            }
            exceptionDispatcher.handleException(RecceException.OFFLINE_RESOURCE_FAILED, new Throwable(message));
        }
    }

    /**
     * Outcome of the native library load; onSoLoadResult calls it with true on success and false
     * on failure.
     */
    public interface LoadCallback {
        void onSoLoaded(boolean loadSuccess);
    }

    /**
     * Receives the combined load outcome. cb is the fetch type the bundle came from, and it is
     * null on every failure path of ResourceLoadCallback.
     */
    public interface ArrayLoadCallback {

        void onLoadResult(boolean result, @Nullable FetchTypes.ConfigCallback cb);
    }


    /**
     * Returns null only when no business context is attached.
     */
    @Nullable
    public HostRunData getHostRunData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6864899)) {
            return (HostRunData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6864899);
        }
        return businessContext == null ? null : businessContext.getHostRunData();
    }

    /**
     * Weak so the context does not keep a detached root view alive; it stays null until
     * attachRootView succeeds, which is why getRootView checks it.
     */
    public WeakReference<IRecceRootView> rootViewRef;
    /**
     * Created lazily on the first inflater lookup in getSystemService and reused after that.
     */
    public @Nullable LayoutInflater layoutInflater;
    /**
     * Set to null by destroy, so every reader checks it before reporting.
     */
    public @Nullable RecceInnerExceptionDispatcher exceptionDispatcher;
    public @Nullable RecceContext2 businessContext;
    /**
     * Stays null until runBundleInternal creates it; reload and destroy drop it and set it back to
     * null.
     */
    public HostInterface hostInterface;
    public @Nullable RecceUIManagerModule uiManagerModule;
    public HostThread hostThread;
    /**
     * Set true in runBundleInternal just before runStart, and false on a failed run, on reload and
     * on destroy. It is volatile because runBundleInternal writes it and addLifecycleListener and
     * isRunning read it from other threads.
     */
    public volatile boolean running;
    public RecceBridgeHandler bridgeHandler;
    /**
     * Both queue threads are assigned exactly once, through setQueueConfiguration in the
     * constructor; the run and assert helpers below require them to be non-null.
     */
    public @Nullable
    RecceMessageQueueThread nativeModulesQueueThread;
    public @Nullable
    RecceMessageQueueThread uiQueueThread;

    /**
     * Construction order matters. The exception dispatcher exists before the bridges and the UI
     * manager that take it. reccePackages is assigned before createUIManager, because the
     * non-on-demand path reads that field through createViewManagers. The host thread is named
     * after the bundle, so the business context must already carry run data.
     */
    public RecceContext(Context base, @NonNull RecceContext2 businessContext) {
        super(base);
        if (PatchProxy.isSupport(new Object[]{base, businessContext}, this, changeQuickRedirect, 13927430)) {
            PatchProxy.accessDispatch(new Object[]{base, businessContext}, this, changeQuickRedirect, 13927430);
            return;
        }
        lifecycleListeners = new CopyOnWriteArraySet<>();
        lifecycleState = LifecycleState.BEFORE_CREATE;
        destroyed = false;
        running = false;
        this.businessContext = businessContext;
        reporter = new StatusStore();
        this.exceptionDispatcher = new RecceInnerExceptionDispatcher(this.businessContext);
        reccePackages = createPackages(this.businessContext);
        bridgeHandler = createBridges(this.businessContext, reporter, this.exceptionDispatcher);
        uiManagerModule = createUIManager(this.businessContext, reccePackages);
        hostThread = new HostThread(businessContext.getHostRunData().getBundleName());
        // Library mode follows whether the host thread runs on the UI thread.
        businessContext.setLibraryMode(hostThread.isHostRunOnUIThread());
        setQueueConfiguration(RecceQueueConfigurationImpl.create(RecceQueueConfigurationSpec.createDefault(), exceptionDispatcher));
        // A library-loader init failure is logged and reported as INIT_SO_FAILED, but construction
        // continues.
        try {
            SoLoaderFacade.init(businessContext.getContext(), false);
        } catch (Throwable e) {
            Logan.w("RecceInstanceManager: initReactEnv SoLoader.init exception " + StackTraceUtils.getStackTraceString(e), 3, new String[]{"Recce-Android"});
            if (exceptionDispatcher != null) {
                exceptionDispatcher.handleException(RecceException.INIT_SO_FAILED, e);
            }
        }
        // The choreographer is initialised only when the context is built on the main thread.
        if (ThreadUtils2.isMainThread()) {
            RecceChoreographer.initialize();
        }
        // The host thread starts last, after every object it may run against exists.
        hostThread.start();
    }

    /**
     * May succeed only once. If either queue thread is already set, it throws
     * IllegalStateException instead of replacing the queues.
     */
    public void setQueueConfiguration(RecceQueueConfiguration config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 8912926)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 8912926);
            return;
        }
        if (uiQueueThread != null || nativeModulesQueueThread != null) {
            throw new IllegalStateException("Message queue threads already initialized");
        }
        uiQueueThread = config.getUIQueueThread();
        nativeModulesQueueThread = config.getNativeModulesQueueThread();
    }


    /**
     * Joins the two loads through shared arrays. ActionLoad[0] holds the library result and
     * ActionLoad[1] the bundle result, with null meaning still pending; GotBundle[0] carries the
     * bundle's fetch type. Example: the library finishes first with true while slot 1 is still
     * null, so nothing fires; the bundle then finishes with true, slot 0 is set, and LoadState
     * gets true plus the fetch type.
     */
    public final void loadAndRun(LoadState callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 13372700)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 13372700);
            return;
        }
        Boolean[] ActionLoad = new Boolean[2];

        FetchTypes.ConfigCallback[] GotBundle = new FetchTypes.ConfigCallback[1];

        // Both start statuses are recorded before either load begins, so the matching end statuses
        // are never written ahead of them.
        businessContext.getSession().setStatus(RecceStatusEvent.RECCE_SO_START, RecceStatusResult.SUCCESS);
        businessContext.getSession().setStatus(RecceStatusEvent.RECCE_BUNDLE_START, RecceStatusResult.SUCCESS);
        // Neither load waits for the other; the order of their completion is not fixed, and the
        // join handles both orders.
        loadSo(BooleanArrayCallback.create(this, ActionLoad, callback, GotBundle));
        loadBundle(ArrayResultCallback.create(this, ActionLoad, callback, GotBundle));
    }

    /**
     * A normal run resolves the bundle from its name and bundle info. A rebuild instead asks for
     * the version stored by clearBundleCache, which getBundleDirPath reads back under the bundle
     * name.
     */
    public final void loadBundle(ArrayLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 9990895)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 9990895);
            return;
        }
        final HostRunData hostRunData = businessContext.getHostRunData();

        if (!hostRunData.isRebuild()) {
            OfflineBundleManager.loadBundle(
                    businessContext.getContext(), hostRunData.getBundleName(), hostRunData.getBundleInfo(), new ResourceLoadCallback(this, callback));
        } else {
            OfflineBundleManager.loadBundleByVersion(
                    businessContext.getContext(), hostRunData.getBundleName(), getBundleDirPath(), new ResourceLoadCallback(this, callback));
        }
    }

    /**
     * The start time is captured here so onSoLoadResult can report the duration; for example, a
     * start at 1000 ms and an end at 1350 ms gives 350.
     */
    public final void loadSo(LoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 13110998)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 13110998);
            return;
        }
        final long loadStartTime = System.currentTimeMillis();
        reportSoLoadStart();
        Log.i("RecceSoManagerTag", "RecceRootView loadSo start");
        DynSoLoader.load(LoadResultCallback.create(this, loadStartTime, callback));
    }

    /**
     * The state changes before listeners are notified, so a listener added meanwhile is not
     * resumed. Each listener's RuntimeException goes to handleException and the remaining
     * listeners are still notified; the set's iterator walks a snapshot, so changes during the
     * loop do not disturb it.
     */
    public void onHostPause() {
        Object[] arrayOfObject = new Object[0];
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, 6231697)) {
            PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, 6231697);
            return;
        }
        lifecycleState = LifecycleState.BEFORE_RESUME;
        Iterator<RecceLifecycleEventListener> iterator = lifecycleListeners.iterator();
        while (iterator.hasNext()) {
            try {
                (iterator.next()).onHostPause();
            } catch (RuntimeException runtimeException) {
                handleException(runtimeException);
            }
        }
    }

    /**
     * Same pattern as onHostPause. Setting RESUMED first lets addLifecycleListener resume
     * listeners that register after this point.
     */
    public void onHostResume() {
        Object[] arrayOfObject = new Object[0];
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, 7539295)) {
            PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, 7539295);
            return;
        }
        lifecycleState = LifecycleState.RESUMED;
        Iterator<RecceLifecycleEventListener> iterator = lifecycleListeners.iterator();
        while (iterator.hasNext()) {
            try {
                (iterator.next()).onHostResume();
            } catch (RuntimeException runtimeException) {
                handleException(runtimeException);
            }
        }
    }

    /**
     * Rebuilds the host and UI layer in place, then runs the bundle again through the full load
     * path.
     */
    public void reload() {
        Object[] arrayOfObject = new Object[0];
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, 9098324)) {
            PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, 9098324);
            return;
        }
        // The old host is dropped first, so nothing keeps driving the UI manager that is about to
        // be destroyed.
        if (hostInterface != null) {
            hostInterface.drop();
            hostInterface = null;
        }
        // Only when a UI manager exists is a new one built and the current root view registered
        // with it again, with fresh layout specs. If the root view or its view group is gone, the
        // method returns here without calling runBundle.
        if (uiManagerModule != null) {
            uiManagerModule.destroy();
            uiManagerModule = null;
            uiManagerModule = createUIManager(businessContext, reccePackages);
            IRecceRootView recceRootView = rootViewRef.get();
            if (recceRootView == null) {
                return;
            }
            ViewGroup viewGroup = recceRootView.getRootViewGroup();
            if (viewGroup == null) {
                return;
            }
            int rootViewTag = uiManagerModule.addRootView(viewGroup);
            recceRootView.setRootViewTag(rootViewTag);
            uiManagerModule.updateRootLayoutSpecs(
                    rootViewTag,
                    recceRootView.getWidthMeasureSpec(),
                    recceRootView.getHeightMeasureSpec());
            // Old child views must be removed on the main thread; from any other thread the
            // removal is posted there.
            if (ThreadUtils2.isMainThread()) {
                viewGroup.removeAllViews();
            } else {
                ThreadUtils2.runOnMainThread(RemoveViewsRunnable.create(viewGroup));
            }
        }
        // running is cleared before runBundle, so addLifecycleListener treats the context as not
        // running until runBundleInternal sets it again.
        running = false;
        runBundle();
    }

    /**
     * Sends a "recce_so_load" event with status "start", the device CPU ABI, whether the process
     * is 64- or 32-bit, and the bundle name. It does nothing when no business context is attached.
     */
    public final void reportSoLoadStart() {
        Object[] arrayOfObject = new Object[0];
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, 15015175)) {
            PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, 15015175);
            return;
        }
        if (businessContext == null) {
            return;
        }
        businessContext.getSession().setStatus(RecceStatusEvent.RECCE_SO_START, RecceStatusResult.SUCCESS);
        final HostRunData hostRunData = businessContext.getHostRunData();
        Map<String, Object> params = new HashMap<>();
        params.put("status", "start");
        params.put("cpu_abi", DynSoLoader.getCpuAbi());
        params.put("app_abi", (ProcessUtils.is64Bit()) ? "64" : "32");
        params.put("wasm_name", hostRunData.getBundleName());
        RecceReportUtil.dispatchReport(businessContext, "recce_so_load", params);
    }

    /**
     * Sends the "recce_so_load" success event with the library source, the load duration in
     * milliseconds and the loader message. The bundle name falls back to "" when there is no run
     * data.
     */
    public final void reportSoLoadSuccess(DynSoLoader.DynSoSource soType, String message, long loadDuration){
        if (PatchProxy.isSupport(new Object[]{soType, message, new Long(loadDuration)}, this, changeQuickRedirect, 8819641)) {
            PatchProxy.accessDispatch(new Object[]{soType, message, new Long(loadDuration)}, this, changeQuickRedirect, 8819641);
            return;
        }
        if (businessContext == null){
            return;
        }
        final HostRunData hostRunData = businessContext.getHostRunData();
        Map<String, Object> params = new HashMap<>();
        params.put("status", "success");
        // A missing source is reported as UnKnown rather than failing on name().
        if (soType == null) {
            soType = DynSoLoader.DynSoSource.UnKnown;
        }
        params.put("cpu_abi", DynSoLoader.getCpuAbi());
        params.put("app_abi", (ProcessUtils.is64Bit()) ? "64" : "32");
        params.put("soType", soType.name());
        params.put("wasm_name", hostRunData != null ? hostRunData.getBundleName() : "");
        params.put("duration", loadDuration);
        params.put("message", message);
        RecceReportUtil.dispatchReport(businessContext, "recce_so_load", params);
    }

    /**
     * A failed library load goes to the dispatcher as RECCE_SO_UN_AVAILABLE. The loader message
     * travels in the params, and the Throwable is only a carrier. Once exceptionDispatcher has
     * been cleared by destroy, nothing is sent.
     */
    public final void reportSoUnavailable(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 1171942)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 1171942);
            return;
        }
        if (exceptionDispatcher == null) {
            return;
        }
        final HostRunData hostRunData = businessContext.getHostRunData();
        Map<String, Object> params = new HashMap<>();
        params.put("cpu_abi", DynSoLoader.getCpuAbi());
        params.put("app_abi", (ProcessUtils.is64Bit()) ? "64" : "32");
        params.put("wasm_name", hostRunData.getBundleName());
        params.put("errorMessage", message);
        exceptionDispatcher.handleException(RecceException.RECCE_SO_UN_AVAILABLE, new Throwable(), params);
    }

    /**
     * Entry point for a run. It does nothing after destroy, and it asserts that a business context
     * is attached before starting the joined load.
     */
    public void runBundle() {
        Object[] arrayOfObject = new Object[0];
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, 11387667)) {
            PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, 11387667);
            return;
        }
        if (this.destroyed) {
            return;
        }
        Assertions.assertNotNull(this.businessContext, "RecceBusinessContextCompat must be attached");
        HostRunData hostRunData = businessContext.getHostRunData();
        Log.i("RecceSoManagerTag", "RecceRootView runBundle start");
        this.loadAndRun(new LoadState(this));
    }

    /**
     * Serialises the start data and passes it to the host. It does nothing to the host when
     * hostInterface is null.
     */
    public final void runStart(String component, String businessData, String rootViewURL, String savedInstanceState, @Nullable FetchTypes.ConfigCallback offline) {
        if (PatchProxy.isSupport(new Object[]{component, businessData, rootViewURL, savedInstanceState, offline}, this, changeQuickRedirect, 12140895)) {
            PatchProxy.accessDispatch(new Object[]{component, businessData, rootViewURL, savedInstanceState, offline}, this, changeQuickRedirect, 12140895);
            return;
        }
        Log.d("RecceContext", "runStart: " + " businessData: " + businessData + " savedInstanceState: " + savedInstanceState);
        // Saved state, when non-empty, is restored into the host before the start call, so the
        // bundle starts with it already in place.
        if (!TextUtils.isEmpty(savedInstanceState) && hostInterface != null) {
            BinWriter binWriter = new BinWriter();
            binWriter.putString(savedInstanceState);
            byte[] stateData = binWriter.asBytes();
            hostInterface.restoreRecceInstanceState(stateData);
        }
        // The query parameter records where the bundle came from; see appendOfflineParam for the
        // values.
        rootViewURL = appendOfflineParam(rootViewURL, offline);
        // Field order in the buffer is url, business data, component, with null written as an
        // empty string; the reading side must use the same order.
        BinWriter binWriter = new BinWriter();
        binWriter.putString(rootViewURL == null ? "" : rootViewURL);
        binWriter.putString(businessData == null ? "" : businessData);
        binWriter.putString(component == null ? "" : component);
        byte[] buf = binWriter.asBytes();
        if (hostInterface != null) {
            hostInterface.runStart(buf);
        }
    }

    /**
     * A copy-on-write set, so adding the same listener twice keeps one entry and iteration is
     * never broken by concurrent adds.
     */
    public CopyOnWriteArraySet<RecceLifecycleEventListener> lifecycleListeners;
    /**
     * Set to BEFORE_CREATE at construction and on destroy, BEFORE_RESUME on pause and RESUMED on
     * resume.
     */
    public LifecycleState lifecycleState;
    public @Nullable
    StatusStore reporter;

    public @Nullable
    RecceInnerExceptionDispatcher getExceptionDispatcher() {
        return exceptionDispatcher;
    }

    /**
     * Set once by destroy and never cleared. It is volatile so checks on other threads, such as in
     * runBundleInternal and attachRootView, see it.
     */
    public volatile boolean destroyed;
    public @Nullable List<ReccePackage> reccePackages;

    /**
     * Reports the result of an offline file check as "recce_offline_file_available_check", with
     * status "success" or "fail", the file's version, business id, path and hash, all resolved
     * against the application context.
     */
    public static void reportOfflineCheck(RecceContext context, RecceOfflineFile file, Context appContext, boolean status) {
        if (PatchProxy.isSupport(new Object[]{context, file, appContext, new Byte(status ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 9279419)) {
            PatchProxy.accessDispatch(new Object[]{context, file, appContext, new Byte(status ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 9279419);
            return;
        }
        Log.e("RecceContext", "asyncForceCheckAvailable " + file + " success " + status);
        final Map<String, Object> params = new HashMap<>();
        params.put("status", status ? "success" : "fail");
        params.put("wasm_version", file.getVersion());
        params.put("wasm_name", file.getBusinessId());
        params.put("file_path", file.getPath(appContext.getApplicationContext()));
        params.put("hash", file.getHash(appContext.getApplicationContext()));
        RecceReportUtil.dispatchReport(context.getBusinessContext(), "recce_offline_file_available_check", params);
    }

    /**
     * Records the library result in slot 0 and its end status. It fires the joined callback only
     * when the bundle result in slot 1 is already present, combining the two with AND and the
     * fetch type saved in offline[0].
     */
    public static void onSoLoadFinished(RecceContext context, Boolean[] results, LoadState callback, FetchTypes.ConfigCallback[] offline, boolean success) {
        if (PatchProxy.isSupport(new Object[]{context, results, callback, offline, new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 14234999)) {
            PatchProxy.accessDispatch(new Object[]{context, results, callback, offline, new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 14234999);
            return;
        }
        results[0] = success;
        RecceSession.RecceStatusResult status = (success ? RecceSession.RecceStatusResult.SUCCESS : RecceSession.RecceStatusResult.FAIL);
        context.businessContext.getSession().setStatus(RecceStatusEvent.RECCE_SO_END, status);
        // If the bundle has not finished yet, onBundleLoadFinished completes the join later; with
        // a null callback the join never fires.
        if (results[1] == null || callback == null) {
            return;
        }
        callback.onLoadResult(results[0] && results[1], offline[0]);
    }

    public static void onBundleLoadFinished(RecceContext context, Boolean[] results, LoadState callback, FetchTypes.ConfigCallback[] offline, boolean success, FetchTypes.ConfigCallback cb) {
        if (PatchProxy.isSupport(new Object[]{context, results, callback, offline, new Byte(success ? (byte) 1 : (byte) 0), cb}, null, changeQuickRedirect, 16088769)) {
            PatchProxy.accessDispatch(new Object[]{context, results, callback, offline, new Byte(success ? (byte) 1 : (byte) 0), cb}, null, changeQuickRedirect, 16088769);
            return;
        }
        // The bundle result goes in slot 1 and its fetch type in offline[0]. If the so result is
        // still null, this returns, and the later so callback has to complete the join.
        results[1] = success;
        offline[0] = cb;
        RecceStatusResult status = (success ? RecceStatusResult.SUCCESS : RecceStatusResult.FAIL);
        context.businessContext.getSession().setStatus(RecceStatusEvent.RECCE_BUNDLE_END, status);
        if (results[0] == null || callback == null) {
            return;
        }
        // Both results are present, so the outcome is their AND: for example, a library true and a
        // bundle false gives false, which startBundle ignores.
        callback.onLoadResult(results[0] && results[1], cb);
    }

    /**
     * Handles the library loader's result. On success it reports the duration, tells each plugin,
     * then the callback, then the lifecycle dispatcher, in that order. On failure the callback
     * hears false before the unavailability is reported.
     */
    public static void onSoLoadResult(RecceContext context, long loadStartTime, LoadCallback callback, boolean success, DynSoLoader.DynSoSource soType, String message) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(loadStartTime), callback, new Byte(success ? (byte) 1 : (byte) 0), soType, message}, null, changeQuickRedirect, 10708077)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(loadStartTime), callback, new Byte(success ? (byte) 1 : (byte) 0), soType, message}, null, changeQuickRedirect, 10708077);
            return;
        }
        Log.i("RecceSoManagerTag", "RecceRootView loadSo end, success is " + success + " soType is " + soType + " message is " + message);
        if (success) {
            context.reportSoLoadSuccess(soType, message, System.currentTimeMillis() - loadStartTime);
            for (ReccePlugin plugin : context.businessContext.getPlugins()) {
                plugin.onSoLoaded();
            }
            if (callback != null) {
                callback.onSoLoaded(true);
            }
            context.businessContext.getLifecycle().dispatchSoLoaded();
        } else {
            if (callback != null) {
                callback.onSoLoaded(false);
            }
            context.reportSoUnavailable(message);
        }
    }

    /**
     * Reports a host initialisation failure as INIT_HOST_FAILED when a dispatcher is still
     * present.
     */
    public static void reportInitHostError(RecceContext context, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{context, e}, null, changeQuickRedirect, 7107930)) {
            PatchProxy.accessDispatch(new Object[]{context, e}, null, changeQuickRedirect, 7107930);
            return;
        }
        if (context.exceptionDispatcher != null) {
            context.exceptionDispatcher.handleException(RecceException.INIT_HOST_FAILED, e);
        }
    }

    /**
     * Registers a listener and, when the context is already running in the RESUMED state, delivers
     * a late onHostResume on the UI queue. In the two not-yet-resumed states nothing is delivered
     * now; the next onHostResume reaches the listener.
     */
    public void addLifecycleListener(RecceLifecycleEventListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 10101192)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 10101192);
            return;
        }
        lifecycleListeners.add(listener);
        if (isRunning()) {
            switch (lifecycleState) {
                case BEFORE_CREATE:
                case BEFORE_RESUME:
                    break;
                case RESUMED:
                    // State and membership are checked again when the task runs, so a listener
                    // removed, or a pause that happened in between, does not produce a stale
                    // resume.
                    runOnUIQueue(new Runnable() {
                        @Override
                        public void run() {
                            if (lifecycleListeners.contains(listener) && lifecycleState == LifecycleState.RESUMED) {
                                try {
                                    listener.onHostResume();
                                } catch (RuntimeException runtimeException) {
                                    handleException(runtimeException);
                                }
                            }
                        }
                    });
                    break;
                // Any state not listed above is a programming error and throws.
                default:
                    throw new IllegalStateException("Unhandled lifecycle state.");
            }
        }
    }

    /**
     * Stores the current bundle version under the bundle name key. A later rebuild reads that
     * value back through getBundleDirPath and loads by it; with no run data nothing is stored.
     */
    public void clearBundleCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1767766)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1767766);
            return;
        }
        final HostRunData hostRunData = getHostRunData();
        if (hostRunData == null) {
            return;
        }
        StorageUtils.putString(this, hostRunData.getBundleName(), hostRunData.getBundleVersion());
    }

    /**
     * Bridge handler that, after the base panic handling, starts an offline file check on the
     * current run data.
     */
    public final class ContextBridgeHandler extends RecceBridgeHandler {

        public ContextBridgeHandler(RecceContext context, RecceContext2 compat, BridgeRegistry registry, StatusStore reporter, RecceInnerExceptionDispatcher dispatcher) {
            super(context, compat, registry, reporter, dispatcher);
            if (PatchProxy.isSupport(new Object[]{RecceContext.this, context, compat, registry, reporter, dispatcher}, this, changeQuickRedirect, 15958545)) {
                PatchProxy.accessDispatch(new Object[]{RecceContext.this, context, compat, registry, reporter, dispatcher}, this, changeQuickRedirect, 15958545);
            }
        }

        @Override
        public void unhandledPanic(String message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 7718832)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 7718832);
                return;

            }
            super.unhandledPanic(message);
            // Verifying the offline file after a panic reports, through reportOfflineCheck's
            // event, whether the file on disk still passes its check.
            RecceContext.this.prefetchOffline(RecceContext.this.getHostRunData());
        }
    }

    /**
     * Ignores a null root view and any call after destroy. Otherwise it keeps a weak reference,
     * registers the view group with the UI manager, and gives the returned tag back to the root
     * view for later layout calls such as those in reload.
     */
    public void attachRootView(@Nullable IRecceRootView rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, 9282115)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, 9282115);
            return;
        }
        if (rootView == null) {
            return;
        }
        if (destroyed) {
            return;
        }
        this.rootViewRef = new WeakReference<>(rootView);
        ViewGroup rootViewGroup = rootView.getRootViewGroup();
        int rootViewTag = this.uiManagerModule.addRootView(rootViewGroup);
        rootView.setRootViewTag(rootViewTag);
    }

    public boolean isDestroyed() {
        return destroyed;
    }


    /**
     * Returns "" when no run data is attached; otherwise it returns the string clearBundleCache
     * stored under the bundle name.
     */
    public final String getBundleDirPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14881485)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14881485);
        }
        HostRunData hostRunData = getHostRunData();
        if (hostRunData == null) {
            return "";
        }
        return StorageUtils.getString(this, hostRunData.getBundleName());
    }

    /**
     * Forwards the run's bundle version and name, with the fetch type, to the lifecycle
     * dispatcher.
     */
    public static void loadBundleVersion(PluginLifecycleDispatcher lifecycle, HostRunData hostRunData, FetchTypes.ConfigCallback cb) {
        if (PatchProxy.isSupport(new Object[]{lifecycle, hostRunData, cb}, null, changeQuickRedirect, 12308280)) {
            PatchProxy.accessDispatch(new Object[]{lifecycle, hostRunData, cb}, null, changeQuickRedirect, 12308280);
            return;
        }
        lifecycle.dispatchCallback(hostRunData.getBundleVersion(), hostRunData.getBundleName(), cb);

    }

    /**
     * Builds the UI manager in one of two ways. In on-demand mode a resolver creates each view
     * manager by name from the on-demand packages when first asked. Otherwise every manager is
     * created up front by createViewManagers, which reads the reccePackages field rather than the
     * packages argument.
     */
    public final RecceUIManagerModule createUIManager(RecceContext2 context, final List<ReccePackage> packages) {
        if (PatchProxy.isSupport(new Object[]{context, packages}, this, changeQuickRedirect, 9227680)) {
            return (RecceUIManagerModule) PatchProxy.accessDispatch(new Object[]{context, packages}, this, changeQuickRedirect, 9227680);
        }
        RecceUIManagerModule.ViewManagerResolver viewManagerResolver;
        if (context.isViewManagerOnDemand()) {
            viewManagerResolver = new RecceUIManagerModule.ViewManagerResolver() {

                @Nullable
                public RecceViewManager getViewManager(String s) {
                    // The first on-demand package, in list order, that returns a non-null manager
                    // for the name wins; null means no package knows it.
                    for (ReccePackage reccePackage : packages) {
                        if (reccePackage instanceof ViewManagerOnDemandReccePackage) {
                            RecceViewManager recceViewManager = ((ViewManagerOnDemandReccePackage) reccePackage).createViewManager(RecceContext.this, s);
                            if (recceViewManager != null) {
                                return recceViewManager;
                            }
                        }
                    }
                    return null;
                }

                public List<String> getViewManagerNames() {
                    // Names from all on-demand packages are merged through a set, so duplicates
                    // appear once and the returned order is not fixed.
                    Set<String> hashSet = new HashSet<>();
                    for (ReccePackage reccePackage : packages) {
                        if (reccePackage instanceof ViewManagerOnDemandReccePackage) {
                            List<String> list = ((ViewManagerOnDemandReccePackage) reccePackage).getViewManagerNames(RecceContext.this);
                            if (list != null) {
                                hashSet.addAll(list);
                            }
                        }
                    }
                    return new ArrayList<>(hashSet);
                }
            };
            return new RecceUIManagerModule(this, viewManagerResolver, this.businessContext.getUIManagerConfig(), this.exceptionDispatcher);
        } else {
            return new RecceUIManagerModule(this, createViewManagers(), this.businessContext.getUIManagerConfig(), this.exceptionDispatcher);
        }
    }

    /**
     * Package order is the core package, then the globally registered packages, then the business
     * package when one exists; both UI manager paths search in this order.
     */
    public final List<ReccePackage> createPackages(RecceContext2 context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13990845)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13990845);
        }
        List<ReccePackage> packages = new ArrayList<>();
        packages.add(new RecceCorePackage());
        packages.addAll(RecceManager.getPackages());
        ReccePackage reccePackage = context.getPackage();
        if (reccePackage != null) {
            packages.add(reccePackage);
        }
        return packages;
    }

    /**
     * Runs at most once, because the destroyed flag is checked and set before any teardown. The
     * host is dropped before listeners hear onHostDestroy, and the UI manager is destroyed after
     * them. Then the host thread quits and the dispatcher, bridge handler and reporter are
     * cleared, so later reports are skipped.
     */
    @ThreadConfined("UI")
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10677200)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10677200);
            return;
        }
        ThreadUtils2.init();
        if (destroyed) {
            return;
        }
        // Setting destroyed first makes concurrent runBundleInternal, attachRootView and
        // handleException calls see the teardown at once.
        destroyed = true;
        running = false;
        if (hostInterface != null) {
            hostInterface.drop();
            hostInterface = null;
        }
        lifecycleState = LifecycleState.BEFORE_CREATE;
        Iterator<RecceLifecycleEventListener> iterator = lifecycleListeners.iterator();
        while (iterator.hasNext()) {
            RecceLifecycleEventListener listener =  iterator.next();
            try {
                listener.onHostDestroy();
            } catch (RuntimeException e) {
                handleException(e);
            }
        }
        if (uiManagerModule != null) {
            uiManagerModule.destroy();
            uiManagerModule = null;
        }
        hostThread.quit();
        exceptionDispatcher = null;
        bridgeHandler = null;
        reporter = null;
    }

    @Nullable
    public HostInterface getHostInterface() {
        return hostInterface;
    }


    /**
     * Exceptions after destroy are dropped; otherwise they are reported as RECCE_CONTEXT_ERROR.
     */
    public void handleException(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 15765025)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 15765025);
            return;
        }
        if (destroyed) {
            return;
        }
        if (exceptionDispatcher != null) {
            exceptionDispatcher.handleException(RecceException.RECCE_CONTEXT_ERROR, e);
        }
    }

    /**
     * Returns an activity only when the wrapped base context is itself one; any other base context
     * gives null.
     */
    @Nullable
    public Activity getCurrentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5234273)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5234273);
        }
        Context context = getBaseContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    /**
     * Collects eagerly created view managers from every package, then from every plugin. All names
     * share one set, so a name repeated within or across packages and plugins throws
     * IllegalStateException naming the second source. A null or empty package list is skipped.
     */
    public final List<RecceViewManager> createViewManagers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4214679)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4214679);
        }
        List<RecceViewManager> viewManagerList = new ArrayList<>();
        Set<String> set = new HashSet<>();
        for (ReccePackage reccePackage : reccePackages) {
            List<RecceViewManager> list = reccePackage.registerViewManagers(this);
            if (list != null) {
                if (list.size() == 0) {
                    continue;
                }
                for (RecceViewManager recceViewManager : list) {
                    if (set.contains(recceViewManager.getName())) {
                        throw new IllegalStateException("ViewManager has already contained for "
                                + recceViewManager.getName() + " of " + reccePackage.getClass().toString());
                    }
                    set.add(recceViewManager.getName());
                }
                viewManagerList.addAll(list);
            }
        }
        if (businessContext != null) {
            for (ReccePlugin plugin : businessContext.getPlugins()) {
                List<RecceViewManager> list = plugin.createViewManagers(this);
                for (RecceViewManager manager : list) {
                    if (set.contains(manager.getName())) {
                        throw new IllegalStateException("ViewManager has already contained for "
                                + manager.getName() + " of " + plugin.getClass().toString());
                    }
                    set.add(manager.getName());
                    Log.d("RecceContext", "viewManager: " + manager.getName());
                }
                viewManagerList.addAll(list);
            }
        }
        return viewManagerList;
    }

    /**
     * "layout_inflater" is the standard layout inflater service key. The inflater is cloned onto
     * this wrapper once and reused, and every other service comes from the base context.
     */
    @Override
    public Object getSystemService(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 2624258)) {
            return PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 2624258);
        }
        if ("layout_inflater".equals(name)) {
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
            }
            return layoutInflater;
        }
        return getBaseContext().getSystemService(name);
    }

    /**
     * Each queue helper goes through Assertions.assertNotNull, so calling it before the queues are
     * configured fails there instead of posting.
     */
    public void runOnNativeQueue(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 7207537)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 7207537);
            return;
        }
        Assertions.assertNotNull(this.nativeModulesQueueThread).runOnQueue(runnable);
    }

    public void runOnUIQueue(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 703160)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 703160);
            return;
        }
        Assertions.assertNotNull(this.uiQueueThread).runOnQueue(runnable);
    }

    public void assertOnNativeThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16546907)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16546907);
            return;
        }
        Assertions.assertNotNull(this.nativeModulesQueueThread).assertIsOnThread();
    }

    public void assertOnUIThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10030934)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10030934);
            return;
        }
        Assertions.assertNotNull(this.uiQueueThread).assertIsOnThread();
    }

    /**
     * Never null after construction, since the constructor always creates and starts it.
     */
    public @NonNull HostThread getHostThread() {
        return hostThread;
    }

    @Nullable
    public RecceContext2 getBusinessContext() {
        return businessContext;
    }

    /**
     * Null before attachRootView, or once the weakly held view has been collected.
     */
    public @Nullable
    IRecceRootView getRootView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12352964)) {
            return (IRecceRootView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12352964);
        }
        if (rootViewRef != null) {
            return rootViewRef.get();
        }
        return null;
    }

    /**
     * Moves the actual run onto the host thread, so the caller, often a load callback thread, does
     * not execute the host start.
     */
    public final void runBundleAsync(HostRunData data, @Nullable FetchTypes.ConfigCallback offline) {
        if (PatchProxy.isSupport(new Object[]{data, offline}, this, changeQuickRedirect, 8443484)) {
            PatchProxy.accessDispatch(new Object[]{data, offline}, this, changeQuickRedirect, 8443484);
            return;
        }
        getHostThread().execute(RunDataRunnable.create(this, data, offline));
    }

    /**
     * Starts the host for already-loaded data. Lifecycle notifications are posted to the main
     * thread in the order data, start, stop, while session statuses mark each phase. A destroyed
     * context or null data returns without doing anything.
     */
    public final void runBundleInternal(final HostRunData hostRunData, @Nullable FetchTypes.ConfigCallback offlineResult) {
        if (PatchProxy.isSupport(new Object[]{hostRunData, offlineResult}, this, changeQuickRedirect, 13122308)) {
            PatchProxy.accessDispatch(new Object[]{hostRunData, offlineResult}, this, changeQuickRedirect, 13122308);
            return;
        }
        if (destroyed) {
            return;
        }
        if (hostRunData == null) {
            return;
        }
        try {
            final PluginLifecycleDispatcher lifecycle = businessContext.getLifecycle();
            ThreadUtils2.runOnMainThread(LifecycleDataRunnable.create(
                    lifecycle, hostRunData, offlineResult));
            businessContext.getSession().setStatus(RecceStatusEvent.RECCE_BIZ_START, RecceStatusResult.SUCCESS);
            businessContext.getSession().setStatus(RecceStatusEvent.RECCE_FOUNDATION_END, RecceStatusResult.SUCCESS);

            // The host reads the bundle path from the business context's run data, which
            // ResourceLoadCallback.onLoaded set before signalling success.
            hostInterface = new HostImplement(uiManagerModule, bridgeHandler, businessContext.getHostRunData().getPath(), hostThread);
            businessContext.getSession().setStatus(RecceStatusEvent.RECCE_WASM_START, RecceStatusResult.SUCCESS);
            ThreadUtils2.runOnMainThread(LifecycleStartRunnable.create(lifecycle));
            // running becomes true before runStart, so listeners registered from this point get
            // the late resume.
            running = true;
            runStart(
                    hostRunData.getComponent(),
                    hostRunData.getBusinessData(),
                    hostRunData.getRootViewURL(),
                    hostRunData.getSavedInstanceState(),
                    offlineResult);
            businessContext.getSession().setStatus(RecceStatusEvent.RECCE_WASM_END, RecceStatusResult.SUCCESS);
            ThreadUtils2.runOnMainThread(LifecycleStopRunnable.create(lifecycle));
            Logan.w("RecceCatalystInstanceImpl: runBundle", 3, new String[]{"Recce-Android"});
        } catch (final Throwable e) {
            running = false;
            ThreadUtils2.runOnMainThread(ThrowableReportRunnable.create(this, e));
            Logan.w("RecceCatalystInstanceImpl: runBundle " + StackTraceUtils.getStackTraceString(e), 3, new String[]{"Recce-Android"});
        }

    }

    /**
     * Continues only after a successful joined load; a false result ends the run with no host
     * created.
     */
    @Benchmark(tagName = "Recce.Java.runBundle")
    public void startBundle(HostRunData data, boolean result, @Nullable FetchTypes.ConfigCallback cb) {
        if (PatchProxy.isSupport(new Object[]{data, new Byte(result ? (byte) 1 : (byte) 0), cb}, this, changeQuickRedirect, 5668780)) {
            PatchProxy.accessDispatch(new Object[]{data, new Byte(result ? (byte) 1 : (byte) 0), cb}, this, changeQuickRedirect, 5668780);
            return;
        }
        if (!result) {
            return;
        }
        runBundleAsync(data, cb);
    }

    public @Nullable RecceUIManagerModule getUIManagerModule() {
        return this.uiManagerModule;
    }

    public @Nullable StatusStore getReporter() {
        return this.reporter;
    }


    public boolean isRunning() {
        return running;
    }

    /**
     * Appends use_offline_bundle to the url according to where the bundle came from: LATEST_NET or
     * NET gives 2, PRESET or PRESET_CACHE gives 0, NET_CACHE gives 1, and anything else, including
     * null, gives 9. For example, a url already carrying a=1 with NET_CACHE becomes one ending in
     * a=1&use_offline_bundle=1. Any exception from parsing or building is logged and the url is
     * returned unchanged.
     */
    public final String appendOfflineParam(String url, @Nullable FetchTypes.ConfigCallback result) {
        if (PatchProxy.isSupport(new Object[]{url, result}, this, changeQuickRedirect, 14624462)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, result}, this, changeQuickRedirect, 14624462);
        }
        try {
            int useOffline;
            if (result == FetchTypes.ConfigCallback.LATEST_NET || result == FetchTypes.ConfigCallback.NET) {
                useOffline = 2;
            } else if (result == FetchTypes.ConfigCallback.PRESET || result == FetchTypes.ConfigCallback.PRESET_CACHE) {
                useOffline = 0;
            } else if (result == FetchTypes.ConfigCallback.NET_CACHE) {
                useOffline = 1;
            } else {
                useOffline = 9;
            }
            Uri uri = Uri.parse(url);
            Uri.Builder newUriBuilder = uri.buildUpon().appendQueryParameter("use_offline_bundle", String.valueOf(useOffline));
            url = newUriBuilder.build().toString();
        } catch (Exception exception) {
            Log.e("RecceContext", exception.getMessage(), exception);
        }
        return url;
    }

    /**
     * Resolves the offline file for the bundle name and current path and, when one is found,
     * verifies it asynchronously. It does nothing without a business context or its Android
     * context.
     */
    public final void prefetchOffline(HostRunData hostRunData) {
        if (PatchProxy.isSupport(new Object[]{hostRunData}, this, changeQuickRedirect, 11696279)) {
            PatchProxy.accessDispatch(new Object[]{hostRunData}, this, changeQuickRedirect, 11696279);
            return;
        }
        if (businessContext == null) {
            return;
        }
        Context context = businessContext.getContext();
        if (context == null) {
            return;
        }
        final RecceOfflineFile offlineFile = OfflineResolver.resolveOfflineFile(context.getApplicationContext(), hostRunData.getBundleName(), hostRunData.getPath());
        if (offlineFile != null) {
            offlineFile.verifyAsync(context.getApplicationContext(), OfflineStatusCallback.create(this, offlineFile, context));
        }

    }

    /**
     * Builds a registry bound to this context and wraps it in ContextBridgeHandler. Custom APIs
     * are registered from the business package first and then from each plugin in order, and each
     * registered key is logged.
     */
    public final RecceBridgeHandler createBridges(RecceContext2 context, StatusStore reporter, RecceInnerExceptionDispatcher dispatcher) {
        if (PatchProxy.isSupport(new Object[]{context, reporter, dispatcher}, this, changeQuickRedirect, 11118835)) {
            return (RecceBridgeHandler) PatchProxy.accessDispatch(new Object[]{context, reporter, dispatcher}, this, changeQuickRedirect, 11118835);
        }
        BridgeRegistry registry = new BridgeRegistry(this);
        RecceBridgeHandler handler = new ContextBridgeHandler(this, context, registry, reporter, dispatcher);
        ReccePackage pkg = context.getPackage();
        if (pkg != null) {
            final Map<String, BridgeBase> customApis = pkg.getCustomApis();
            if (customApis != null) {
                for (Map.Entry<String, BridgeBase> entry : customApis.entrySet()) {
                    registry.register(entry.getKey(), entry.getValue());
                    StackTraceUtils.logTaggedMessage("RecceContext", "createBridges: " + entry.getKey());
                }
            }
        }
        for (ReccePlugin plugin : context.getPlugins()) {
            final Map<String, BridgeBase> customApis = plugin.getCustomApis();
            if (customApis != null) {
                for (Map.Entry<String, BridgeBase> entry : customApis.entrySet()) {
                    registry.register(entry.getKey(), entry.getValue());
                    StackTraceUtils.logTaggedMessage("RecceContext", "createBridges: " + entry.getKey());
                }
            }
        }
        return handler;
    }

}
