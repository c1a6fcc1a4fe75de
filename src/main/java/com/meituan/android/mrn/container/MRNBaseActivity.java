/*
 * Hosts one MRN page as an Activity. onCreate builds a stack of background, React root view,
 * loading view and hidden error view. It then hands the page URI to an MRNSceneCompatDelegate,
 * which finds the bundle and calls back onLoadSuccess or onLoadFailed to switch between these
 * views. The error view's retry goes through reload, which runs the delegate again. A
 * WhiteScreenMonitor watches the root view and is told each load result. Global container
 * listeners hear creation and destruction, and listeners keyed by the page's React context receive
 * activity results and the release notice.
 */
package com.meituan.android.mrn.container;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.meituan.android.mrn.config.ConfigView;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.ServiceLocator;
import com.meituan.android.mrn.event.MRNContainerLifecycle;
import com.meituan.android.mrn.event.MRNEvents;
import com.meituan.android.mrn.event.MRNListenerManager;
import com.meituan.android.mrn.event.listeners.ActivityResultListener;
import com.meituan.android.mrn.event.listeners.BaseEventListener;
import com.meituan.android.mrn.event.listeners.EventNames;
import com.meituan.android.mrn.whitescreen.WhiteScreenMonitor;
import com.rentenia.android.sellermp.R;

import java.util.HashMap;
import java.util.List;


/**
 * An Activity showing one MRN page named by its URI (mrn_biz, mrn_entry, mrn_component): a
 * loading view while the page's bundle loads, the React root view when it loaded, or an error
 * view with a retry button when it did not.
 */
public class MRNBaseActivity extends AppCompatActivity
        implements MRNContainer, ContainerListener2, DefaultHardwareBackBtnHandler,
        MRNSceneCompatDelegate.LoadListener {

    static final String TAG = "MRNBaseActivity";

    public MRNSceneCompatDelegate activityHost;
    public FrameLayout contentView;
    public View backgroundView;
    public View rootView;
    public ConfigView configView;
    public View loadingView;
    public View errorView;
    /**
     * Set once the loading state ends through initAfterLayout; nothing in this class sets it back
     * to false.
     */
    public boolean ready;
    /**
     * Start of the current load attempt. reload resets it, so loadTime measures only the latest
     * attempt.
     */
    public long createTime;
    /**
     * Milliseconds from createTime to the end of loading, or -1 until a load ends. For example,
     * created at 1000 and loaded at 1350 gives 350.
     */
    public long loadTime = -1;
    public final WhiteScreenMonitor whiteScreenMonitor = new WhiteScreenMonitor();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTime = System.currentTimeMillis();
        Uri uri = getIntent() != null ? getIntent().getData() : null;
        // The delegate must exist and know the URI before the monitor is attached, because attach
        // reads its bundle info and main component name.
        activityHost = createSceneDelegate();
        activityHost.init(uri);
        setContentView(buildContentView(uri));
        whiteScreenMonitor.attach(this, null, activityHost.getBundleInfo(), getReactRootView(), this, activityHost.getMainComponentName());
        whiteScreenMonitor.checkNow();
        // Global listeners hear of the container before the load starts, so its creation always
        // reaches them ahead of the load result.
        MRNListenerManager.getInstance().notifyListeners(MRNContainerLifecycle.ON_CONTAINER_CREATE, activityHost.getEventInfo());
        // Must come after setContentView: the delegate calls back before returning, and those
        // callbacks use errorView and loadingView.
        activityHost.startApplication(this);
    }

    public MRNSceneCompatDelegate createSceneDelegate() {
        return new MRNSceneCompatDelegate(this, this, CONTAINER_TYPE_BASE_ACTIVITY);
    }

    /** Background, root view, loading view and (hidden) error view, stacked. */
    public View buildContentView(Uri uri) {
        // FrameLayout draws later children on top, so the order of the additions below sets the
        // stacking: background, then root view, loading view and error view.
        contentView = new FrameLayout(this);
        contentView.setId(R.id.mrn_content_view);
        backgroundView = new View(this);
        backgroundView.setBackgroundColor(Color.WHITE);
        contentView.addView(backgroundView, matchParent());
        rootView = createRootView(this);
        contentView.addView(rootView, matchParent());
        // A loading view provider that throws costs only the loading view: loadingView stays null,
        // and showLoading skips it.
        try {
            configView = ServiceLocator.getProviderOrDefault().getEnvironment();
            loadingView = configView.createView(this, uri, this, this);
            configView.bindUri(uri);
            contentView.addView(loadingView, matchParent());
        } catch (RuntimeException e) {
            FLog.e(TAG, "loading view not created", e);
        }
        // Added last so that, when shown, it covers the root view and the loading view.
        errorView = createErrorView();
        errorView.setVisibility(View.GONE);
        contentView.addView(errorView, matchParent());
        return contentView;
    }

    private static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public View createRootView(Context context) {
        return new ReactRootView(context);
    }

    public View createErrorView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setId(R.id.mrn_error_view);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(this);
        text.setId(R.id.mrn_error_text);
        text.setText(R.string.mrn_load_failed);
        layout.addView(text);
        Button retry = new Button(this);
        retry.setId(R.id.mrn_error_retry);
        retry.setText(R.string.mrn_retry);
        // The retry button takes the same path as the container's reload.
        retry.setOnClickListener(v -> reload());
        layout.addView(retry);
        return layout;
    }

    /** Ends the loading state: the page is ready and its loading view goes (also asked by stopContainerLoading). */
    @Override
    public void initAfterLayout() {
        ready = true;
        showLoading(false);
    }

    @Override
    public void onLoadSuccess() {
        loadTime = System.currentTimeMillis() - createTime;
        // Bundles allowed to stop loading by hand keep the loading view until they call stopContainerLoading.
        if (!MRNCommonConfig.getInstance().isManualStopLoadingAllowed(getBundleName())) {
            initAfterLayout();
        }
        errorView.setVisibility(View.GONE);
        // The monitor gets the bundle that was actually loaded before it is told the page
        // rendered.
        whiteScreenMonitor.bundle = activityHost.bundle;
        whiteScreenMonitor.markRendered();
        whiteScreenMonitor.onBundleExecuted(true);
    }

    @Override
    public void onLoadFailed(String reason) {
        loadTime = System.currentTimeMillis() - createTime;
        // A failure ends the loading state even for bundles that stop loading by hand, and the
        // error view takes over.
        showLoading(false);
        errorView.setVisibility(View.VISIBLE);
        whiteScreenMonitor.onBundleExecuted(false);
    }

    private void showLoading(boolean show) {
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void reload() {
        // Goes back to the loading state: the error view is hidden, the loading view shown again
        // and the clock reset, so loadTime covers this attempt only. startApplication then builds
        // a new engine instance for the page.
        errorView.setVisibility(View.GONE);
        showLoading(true);
        createTime = System.currentTimeMillis();
        activityHost.startApplication(this);
    }

    public MRNSceneCompatDelegate getSceneDelegate() {
        return activityHost;
    }

    /** The JS engine instance of the page, or null when none runs. */
    public ReactInstanceManager getReactInstanceManager() {
        return activityHost == null ? null : activityHost.getReactInstanceManager();
    }

    /** The React context of the page's engine, or null when none runs. */
    public ReactContext getCurrentReactContext() {
        ReactInstanceManager manager = getReactInstanceManager();
        return manager == null ? null : manager.getCurrentReactContext();
    }

    /** Hands the result to the page's activity-result listeners (e.g. the page router API). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultListener.ActivityResult result = new ActivityResultListener.ActivityResult(this, requestCode, resultCode, data);
        // Listeners are looked up under a key built from the page's React context, so only those
        // registered for this page's engine get the result.
        for (ActivityResultListener listener : MRNEvents.dispatcher.getListeners(
                MRNEvents.buildEventKey(getCurrentReactContext(), "MRNOnActivityResultListener"), ActivityResultListener.class)) {
            listener.onActivityResult(result);
        }
    }

    public View getBackgroundView() {
        return backgroundView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public boolean isStatusBarHidden() {
        // True when the window carries FLAG_FULLSCREEN.
        return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Whether page views are reported to the analytics; off unless a container turns it on. */
    public boolean isLXReportEnabled() {
        return false;
    }

    @Override
    public String getName() {
        String name = activityHost != null ? activityHost.getBundleName() : null;
        return name != null ? name : "";
    }

    @Override
    public String getBundleName() {
        return activityHost != null ? activityHost.getBundleName() : null;
    }

    @Override
    public ReactRootView getReactRootView() {
        // Null when a subclass's createRootView returned some other kind of view.
        return rootView instanceof ReactRootView ? (ReactRootView) rootView : null;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public long getLoadTime() {
        return loadTime;
    }

    @Override
    public String getMainComponentName() {
        return activityHost != null ? activityHost.getMainComponentName() : null;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public Bundle getLaunchArguments() {
        return getIntent() != null ? getIntent().getExtras() : null;
    }

    @Override
    public boolean isBundleLoaded() {
        // Only a load that reached STATE_SUCCESS counts; a load that is still running or has
        // failed does not.
        return activityHost != null && activityHost.state == MRNSceneCompatDelegate.STATE_SUCCESS;
    }

    @Override
    public List<com.facebook.react.ReactPackage> getPackages() {
        // Builds a new list on each call, in the delegate's order.
        return activityHost.collectPackages();
    }

    @Override
    public void refresh() {
        reload();
    }

    @Override
    public boolean isRootViewAttached() {
        // False before the root view is in a window and after it has left one.
        return rootView != null && rootView.isAttachedToWindow();
    }

    @Override
    public DefaultHardwareBackBtnHandler getHardwareBackHandler() {
        return this;
    }

    @Override
    public void updateLaunchParams(HashMap<String, Object> params) {
    }

    @Override
    public void onEnterBackground() {
    }

    @Override
    public void onFirstFrame() {
    }

    @Override
    public void onDestroy() {
        // The monitor and the loading view's provider are released first, while the page's objects
        // still exist.
        whiteScreenMonitor.onActivityDestroy();
        if (configView != null) {
            configView.destroy();
        }
        if (activityHost != null) {
            MRNListenerManager.getInstance().notifyListeners(MRNContainerLifecycle.ON_CONTAINER_DESTROY, activityHost.getEventInfo());
        }
        // Listeners registered under this page's React context hear that the container is about to
        // go, before super.onDestroy runs.
        EventNames.ContainerWillRelease release = new EventNames.ContainerWillRelease();
        release.activity = this;
        for (BaseEventListener listener : MRNEvents.dispatcher.getListeners(
                MRNEvents.buildEventKey(getCurrentReactContext(), "MRNContainerListener"), BaseEventListener.class)) {
            listener.onContainerWillRelease(release);
        }
        super.onDestroy();
    }
}
