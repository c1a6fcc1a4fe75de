/*
 * Runs the page load for an Activity or Fragment container. init parses the URI into a
 * BundleInfo2. startApplication then finds the bundle through MRNBundleManager, emits the route
 * event, builds a ReactInstanceManager in a new MRNBundleHolder and registers that holder with
 * EngineManager. Along the way state moves from STATE_LOADING to STATE_SUCCESS, or to STATE_FAILED
 * through fail at the first missing piece. Each outcome notifies the global lifecycle listeners
 * and then the container's LoadListener, before startApplication returns. The single eventInfo
 * goes with every event of this page.
 */
package com.meituan.android.mrn.container;

import android.app.Activity;
import android.app.Application;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.android.mrn.config.ConfigHolder;
import com.meituan.android.mrn.shell.MRNExceptionsPackage;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleHolder;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.EngineManager;
import com.meituan.android.mrn.event.MRNContainerLifecycle;
import com.meituan.android.mrn.event.MRNEventInfo;
import com.meituan.android.mrn.event.MRNEvents;
import com.meituan.android.mrn.event.MRNListenerManager;
import com.meituan.android.mrn.event.listeners.EventNames;
import com.meituan.android.mrn.router.BundleInfo2;
import com.meituan.android.mrn.router.LoadAction;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one MRN page for its container: finds the page's bundle on the device, starts the JS
 * engine on it, and tells the container and the lifecycle listeners whether the page loaded.
 */
public class MRNSceneCompatDelegate {

    static final String TAG = "MRNSceneCompatDelegate";

    /**
     * STATE_IDLE lasts until the first startApplication; each later call passes through
     * STATE_LOADING again.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;

    /** Told when loading ends. */
    public interface LoadListener {
        void onLoadSuccess();

        void onLoadFailed(String reason);
    }

    public final Activity activity;
    public final ContainerListener2 host;
    public final int containerType;
    /** The URI the page was first opened with, "" when there was none. */
    public String originalUri;
    /** The fragment class the page was first opened in, when it was a fragment. */
    public String originalFragment;

    public Uri uri;
    public BundleInfo2 bundleInfo;
    public MRNBundle bundle;
    /**
     * Null until a bundle is found, and replaced by a new holder on each later successful lookup.
     */
    public MRNBundleHolder bundleHolder;
    public int state = STATE_IDLE;
    /**
     * Why the last load failed. A later success leaves it unchanged.
     */
    public String failReason;
    public int rootTag = -1;
    public final MRNEventInfo eventInfo = new MRNEventInfo();

    public MRNSceneCompatDelegate(Activity activity, ContainerListener2 host, int containerType) {
        this.activity = activity;
        this.host = host;
        this.containerType = containerType;
        eventInfo.activity = activity;
        // The host's hash code tells scenes apart in events, or -1 when there is no host.
        eventInfo.sceneId = host != null ? host.hashCode() : -1;
    }

    /** Sets the page URI; the bundle is looked up when the page starts. */
    public void init(Uri uri) {
        this.uri = uri;
        this.bundleInfo = new BundleInfo2(uri);
        // Filled in here, so events sent before startApplication already name the page.
        eventInfo.bundleName = bundleInfo.getFullBundleName();
        eventInfo.enterUri = uri == null ? null : uri.toString();
    }

    public BundleInfo2 getBundleInfo() {
        return bundleInfo;
    }

    /** "rn_&lt;biz&gt;_&lt;entry&gt;" of the page, or null when its URI does not name one. */
    public String getBundleName() {
        return bundleInfo == null ? null : bundleInfo.getFullBundleName();
    }

    public String getMainComponentName() {
        return bundleInfo == null ? null : bundleInfo.getComponentName();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return bundleHolder == null ? null : bundleHolder.getReactInstanceManager();
    }

    /** The engine instance of the page once its bundle was found, else null. */
    public MRNBundleHolder getBundleHolder() {
        return bundleHolder;
    }

    /** The page being loaded, from its URI; null before init. */
    public LoadAction getLoadAction() {
        if (bundleInfo == null) {
            return null;
        }
        // Takes the bundle and entry names separately, not the combined full bundle name.
        return new LoadAction(bundleInfo.getBundleName(), bundleInfo.getEntryName(), bundleInfo.getComponentName());
    }

    /** The React root tag of the running page, -1 while no engine runs it. */
    public int getRootTag() {
        return rootTag;
    }

    public MRNEventInfo getEventInfo() {
        return eventInfo;
    }

    /** Draws the whole page in gray (for days of mourning). */
    public void applyPageGray(Activity target) {
        if (target == null || target.getWindow() == null) {
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0 removes all color, leaving gray.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // A hardware layer drawn with this paint applies the filter to the whole window content at
        // once.
        target.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        if (bundleInfo != null) {
            bundleInfo.pageGrayApplied = true;
        }
    }

    /**
     * Finds the bundle and starts the JS engine on it. Without MRN set up, without the bundle on
     * the device, or without the JS engine, the load fails and the listener and the lifecycle
     * listeners hear ON_PAGE_LOAD_FAILED.
     */
    public void startApplication(LoadListener listener) {
        state = STATE_LOADING;
        String bundleName = getBundleName();
        // The checks each end the load on failure, in this order: no bundle name, MRN not set up,
        // no such bundle, then the engine build.
        if (bundleName == null) {
            fail(listener, "page URI names no bundle (mrn_biz and mrn_entry are required)");
            return;
        }
        MRNBundleManager manager = MRNBundleManager.instance;
        if (manager == null) {
            fail(listener, "MRN is not initialized");
            return;
        }
        bundle = manager.getBundle(bundleName);
        if (bundle == null) {
            fail(listener, "bundle " + bundleName + " is not available");
            return;
        }
        // Marked as used as soon as the bundle is found, so it stays marked even if the engine
        // then fails.
        bundle.isUsed = true;
        // The page is routed to its bundle: the registered MRN listeners hear it (data prefetch starts here).
        EventNames.EventPayload route = new EventNames.EventPayload();
        route.context = activity;
        route.withRouter(bundleInfo).withBundle(bundle);
        MRNEvents.emit(EventNames.ROUTE_EVENT, route);
        // The holder must exist before collectPackages, whose exceptions package is tied to it.
        bundleHolder = new MRNBundleHolder(bundleName);
        bundleHolder.bundle = bundle;
        bundleHolder.componentName = getMainComponentName();
        try {
            // Throwable is caught so that errors as well as exceptions, a failed cast of the
            // application context among them, end in fail instead of reaching the container.
            bundleHolder.reactInstanceManager = ReactInstanceManager.builder()
                    .setApplication((Application) activity.getApplicationContext())
                    .setJSBundleFile(bundle.getJSBundlePath())
                    .addPackages(collectPackages())
                    .build();
        } catch (Throwable t) {
            fail(listener, "JS engine is not available: " + t);
            return;
        }
        // Success is set only after the engine is built, and only then is the holder registered
        // with EngineManager.
        state = STATE_SUCCESS;
        EngineManager.getInstance().addBundleHolder(bundleHolder);
        MRNListenerManager.getInstance().notifyListeners(MRNContainerLifecycle.ON_PAGE_LOAD_SUCCESS, eventInfo);
        if (listener != null) {
            listener.onLoadSuccess();
        }
    }

    /** The native packages of the page: its exceptions package, those the app set, then those registered for MRN. */
    public List<ReactPackage> collectPackages() {
        // Null package lists are skipped. Service-loader builders are read only once the service
        // loader is initialized.
        List<ReactPackage> packages = new ArrayList<>();
        // the JS exceptions of this page's engine, told apart by its bundle holder
        packages.add(new MRNExceptionsPackage(bundleHolder));
        IMRNPackageBuilder own = ConfigHolder.getInstance().getPackageBuilder();
        if (own != null && own.getPackages() != null) {
            packages.addAll(own.getPackages());
        }
        if (ServiceLoaderManager.isInitialized()) {
            List<IMRNPackageBuilder> builders = ServiceLoaderManager.loadServices(IMRNPackageBuilder.class, null);
            if (builders != null) {
                for (IMRNPackageBuilder builder : builders) {
                    List<ReactPackage> list = builder.getPackages();
                    if (list != null) {
                        packages.addAll(list);
                    }
                }
            }
        }
        return packages;
    }

    public final void fail(LoadListener listener, String reason) {
        // state and failReason are set before anyone is told, so listeners that read them see this
        // failure.
        state = STATE_FAILED;
        failReason = reason;
        FLog.w(TAG, "page load failed: " + reason);
        MRNListenerManager.getInstance().notifyListeners(MRNContainerLifecycle.ON_PAGE_LOAD_FAILED, eventInfo);
        if (listener != null) {
            listener.onLoadFailed(reason);
        }
    }

    public void onStart() {
        eventInfo.activity = activity;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // originalUri may be null here; onRestoreInstanceState then keeps its current value.
            outState.putString("originalUri", originalUri);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getString("originalUri") != null) {
            originalUri = savedInstanceState.getString("originalUri");
        }
        // The whole restored Bundle goes with later events of this page.
        eventInfo.savedState = savedInstanceState;
    }
}
