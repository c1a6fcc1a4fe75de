/*
 * Runs one mini-program screen: reads the app id and target path from the intent, obtains the
 * app's runtime from RuntimeManager, and registers itself with the runtime's container manager. It
 * then either starts the runtime's launch or joins a launch already under way. When the launch
 * future settles, the result is handled on the main thread by showing the page content or the
 * load-failed view with an error code. The activity also serves as the PageContext for its pages,
 * and on destroy it tears down its page hosts and launch info.
 */
package com.meituan.msc.modules.container;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.msc.common.support.java.util.concurrent.LoadFuture;
import com.meituan.msc.common.support.java.util.function.BiConsumer;
import com.meituan.msc.common.utils.IntentUtils;
import com.meituan.msc.common.utils.StatusBarUtils;
import com.meituan.msc.common.utils.UrlUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.apploader.AppLoader;
import com.meituan.msc.modules.apploader.InstrumentLaunchManager;
import com.meituan.msc.modules.apploader.LaunchInfo;
import com.meituan.msc.modules.api.legacy.appstate.AppStateModule;
import com.meituan.msc.modules.api.report.ReportModule;
import com.meituan.msc.modules.api.widget.WidgetHandler;
import com.meituan.msc.modules.apploader.events.AppLoadEvent;
import com.meituan.msc.modules.container.launch.LaunchPageTask;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.modules.page.view.CustomNavigationBar;
import com.meituan.msc.modules.page.view.MscOpenPlatformToolbar;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.rentenia.android.sellermp.R;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The mini-program container: opens app "appId" at page "targetPath" (intent extras), obtains the
 * app's runtime and runs its launch; shows loading, then the page or the load-failed view.
 */
public class MSCActivity extends FragmentActivity implements PageContext {
    public static final String EXTRA_APP_ID = "appId";
    public static final String EXTRA_TARGET_PATH = "targetPath";
    /** How the page was opened when the app already runs ("navigateTo", "redirectTo", "reLaunch"). */
    public static final String EXTRA_OPEN_TYPE = "mscOpenType";

    /**
     * Static, so page ids and route ids stay unique across all containers in the process; both
     * counters start at 1.
     */
    private static final AtomicInteger PAGE_ID_GENERATOR = new AtomicInteger(1);
    private static final AtomicInteger ROUTE_ID_GENERATOR = new AtomicInteger(1);

    protected String appId;
    protected String targetPath;
    protected String routeId;
    protected AppRuntime runtime;
    private ContainerController containerController;
    private MSCPageHost launchHost;
    private volatile boolean launchFailed;
    /**
     * Starts true and turns false only in onResume, so before the first resume this container's
     * pages count as not visible.
     */
    private volatile boolean paused = true;
    /**
     * True when this start got a different runtime from the one RuntimeManager held before, for
     * example when no runtime existed yet.
     */
    private volatile boolean firstLaunch;
    private ContainerPageStack pageStack;
    private WidgetHandler widgetHandler;
    private CustomNavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msc_activity);
        containerController = new ContainerController((FrameLayout) findViewById(R.id.msc_content),
                findViewById(R.id.msc_loading), findViewById(R.id.msc_load_failed_view));
        View errorView = containerController.getErrorView();
        customErrorViewLayout(errorView);
        View retry = findViewById(R.id.msc_load_failed_retry);
        // Retry reruns the whole start, which makes a new route id, page stack and launch host
        // each time.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startApp();
            }
        });
        setupContentTransition(containerController.getContentContainer());
        MSCEnvHelper.ensureContext(this);
        navigationBar = new MscOpenPlatformToolbar(this, true, null, false, "");
        ((ViewGroup) findViewById(R.id.msc_navigation_bar_container)).addView(navigationBar,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CustomNavigationBar.getFixedHeight()));

        appId = IntentUtils.getStringExtra(getIntent(), EXTRA_APP_ID);
        targetPath = IntentUtils.getStringExtra(getIntent(), EXTRA_TARGET_PATH);
        MSCLogger.info("MSCActivity", "onCreate appId", appId, "targetPath", targetPath);
        // Without an app id no runtime is obtained, and runtime stays null; the lifecycle and
        // PageContext methods check for that before using it.
        if (TextUtils.isEmpty(appId)) {
            showLoadError(getString(R.string.msc_load_failed_no_app_id));
            return;
        }
        startApp();
    }

    /** Obtains the app's runtime and starts its launch with this container's page as the route. */
    protected void startApp() {
        launchFailed = false;
        containerController.showLoading();
        // A runtime whose loader reports an error is destroyed before the next obtainRuntime call,
        // as onDestroy also does for a failed runtime.
        if (runtime != null && runtime.getAppLoader().hasError()) {
            RuntimeManager.destroyRuntime(runtime);
        }
        // Read before obtainRuntime so the two runtimes can be compared for firstLaunch.
        AppRuntime previous = RuntimeManager.getRuntime(appId);
        runtime = RuntimeManager.obtainRuntime(this, appId);
        firstLaunch = previous != runtime;
        routeId = String.valueOf(ROUTE_ID_GENERATOR.getAndIncrement());
        pageStack = new ContainerPageStack(this, routeId);
        launchHost = new MSCPageHost(this, PAGE_ID_GENERATOR.getAndIncrement(), 0, targetPath);
        runtime.getContainerManager().addContainer(this);
        LaunchInfo launchInfo = new LaunchInfo(routeId, appId, targetPath);
        launchInfo.setRuntime(runtime);
        // The launch info is keyed by route id in InstrumentLaunchManager and removed again in
        // onDestroy.
        InstrumentLaunchManager.getInstance().putLaunchInfo(routeId, launchInfo);
        runtime.setLaunchInfo(launchInfo);
        AppLoader loader = runtime.getAppLoader();
        loader.setRouteId(routeId);
        loader.setLaunchPageId(launchHost.getPageId());
        // An empty target path leaves whatever launch path the loader already has.
        if (!TextUtils.isEmpty(targetPath)) {
            loader.setLaunchPath(UrlUtils.normalize(targetPath));
        }
        loader.setForeground(true);
        long startTime = System.currentTimeMillis();
        // A runtime already launched (or launching) for another container: this container's page
        // is routed once that launch is done, instead of running the launch again.
        final boolean joinLaunch = loader.getLaunchFuture() != null;
        // Only the first container starts the load, passing LaunchPageTask so the launch route
        // creates this container's first page. A joining container relies on the existing launch
        // future being non-null.
        if (!joinLaunch) {
            loader.startLoad(appId, new LaunchPageTask(this, startTime), true, false, 0, startTime, false, false, false);
        }
        LoadFuture<?> launchFuture = loader.getLaunchFuture();
        // The completion callback may arrive on any thread, so its handling is posted to the main
        // looper; a finishing or destroyed activity ignores the result.
        launchFuture.whenComplete(new BiConsumer<Object, Throwable>() {
            @Override
            public void accept(Object o, final Throwable throwable) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (throwable != null) {
                            onLaunchFailed(throwable);
                            return;
                        }
                        // A joining container was not part of the launch route, so it creates and
                        // routes its own page before showing content.
                        if (joinLaunch) {
                            routeOwnPage();
                        }
                        onLaunchSucceeded();
                    }
                });
            }
        });
    }

    /** Opens this container's page in a runtime that was launched before (navigateTo route). */
    private void routeOwnPage() {
        // An empty target path falls back to the router's entry path; otherwise the path is
        // normalized the same way as the loader's launch path.
        String path = TextUtils.isEmpty(targetPath) ? runtime.getRouter().getEntryPath() : UrlUtils.normalize(targetPath);
        int pageId = createFirstPage(path);
        AppStateModule appState = runtime.getModule(AppStateModule.class);
        // Each module is null-checked, so a missing module only skips its own step.
        if (appState != null) {
            String openType = IntentUtils.getStringExtra(getIntent(), EXTRA_OPEN_TYPE);
            // The open type comes from the intent and defaults to navigateTo when missing or
            // empty.
            appState.sendAppRoute(path, pageId, TextUtils.isEmpty(openType) ? "navigateTo" : openType);
        }
        ReportModule report = runtime.getModule(ReportModule.class);
        if (report != null) {
            report.reportRoute(pageId);
        }
    }

    /** Called by the launch route on the main thread: the first page of this container. */
    public int createFirstPage(String path) {
        // An empty path leaves the host's path unchanged.
        if (!TextUtils.isEmpty(path)) {
            launchHost.setPath(path);
        }
        // Looked up by page id, so a second call for the same host neither pushes it twice nor
        // notifies listeners again.
        if (pageStack.getHostByIndex(launchHost.getPageId()) == null) {
            pageStack.push(launchHost);
        }
        // Without a runtime the host is still pushed, but no page is created.
        if (runtime != null) {
            runtime.getRouter().setCurrentPath(launchHost.getPath());
            launchHost.createPage(runtime);
        }
        MSCLogger.info("MSCActivity", "first page", launchHost.getPageId(), launchHost.getPath());
        return launchHost.getPageId();
    }

    /** The page host of the page this container was launched at. */
    public MSCPageHost getLaunchHost() {
        return launchHost;
    }

    public ContainerPageStack getPageStack() {
        return pageStack;
    }

    public boolean isContainerPaused() {
        return paused;
    }

    protected void onLaunchSucceeded() {
        MSCLogger.info("MSCActivity", "launch finished", appId);
        // Only an MSCPageHost on top is marked rendered; other host types are left as they are.
        PageHost top = pageStack == null ? null : pageStack.getTopHost();
        if (top instanceof MSCPageHost) {
            ((MSCPageHost) top).setRendered(true);
        }
        AppMetaInfoWrapper metaInfo = runtime == null ? null : runtime.getAppMetaInfo();
        // The navigation bar title changes only when the meta info has a non-empty app name.
        if (metaInfo != null && !TextUtils.isEmpty(metaInfo.getMetaInfo().getAppName())) {
            navigationBar.setNavigationBarTitle(metaInfo.getMetaInfo().getAppName());
        }
        containerController.showContent();
    }

    protected void onLaunchFailed(Throwable throwable) {
        launchFailed = true;
        // A failure that is not an AppLoadEvent shows code -1. An AppLoadEvent with
        // ERROR_LOAD_MAIN_PACKAGE shows the failure text followed by (106002).
        int code = throwable instanceof AppLoadEvent ? ((AppLoadEvent) throwable).getErrorCode() : -1;
        MSCLogger.error("MSCActivity", "launch failed", appId, code, throwable);
        showLoadError(getString(R.string.msc_load_failed) + " (" + code + ")");
    }

    protected void showLoadError(String message) {
        // Set here as well, so failures shown without a launch, such as a missing app id, also
        // report isLaunchFailed.
        launchFailed = true;
        TextView text = (TextView) findViewById(R.id.msc_load_failed_text);
        text.setText(message);
        containerController.showError();
    }

    public boolean isLaunchFailed() {
        return launchFailed;
    }

    public String getAppId() {
        return appId;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public AppRuntime getRuntime() {
        return runtime;
    }

    public CustomNavigationBar getNavigationBar() {
        return navigationBar;
    }

    public ContainerController getContainerController() {
        return containerController;
    }

    /** Height of a half page (0 in a full-screen container). */
    public int getHalfPageHeight() {
        return 0;
    }

    public boolean isFullScreen() {
        return false;
    }

    /** Hook for containers that animate their content. */
    public void setupContentTransition(ViewGroup contentView) {
    }

    /** Hook for containers that place the load-failed view differently. */
    public void customErrorViewLayout(View errorView) {
    }

    /** The window animation when the container opens or closes (the platform's by default). */
    public void overrideTransition() {
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish(), which is where the platform accepts a pending transition
        // override for the closing animation; the default hook does nothing.
        overrideTransition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The paused flag backs isContainerPaused, isVisible and the page stack's isPageAtVisible;
        // the loader is also told the foreground state.
        paused = false;
        if (runtime != null) {
            runtime.getAppLoader().setForeground(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (runtime != null) {
            runtime.getAppLoader().setForeground(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (routeId != null) {
            InstrumentLaunchManager.getInstance().removeLaunchInfoByRouteId(routeId);
        }
        if (pageStack != null) {
            // Iterates the copy returned by getHosts, so removing hosts does not disturb the loop.
            // Each host is destroyed before removal, and removal notifies enabled listeners
            // through onPageDestroy.
            for (PageHost host : pageStack.getHosts()) {
                host.destroy();
                pageStack.remove(host);
            }
        }
        if (runtime != null) {
            // Also removes the container from the global manager through the mirror in
            // removeContainer.
            runtime.getContainerManager().removeContainer(this);
        }
        // A runtime whose launch failed is not kept for the next launch.
        if (runtime != null && runtime.getAppLoader().hasError()) {
            RuntimeManager.destroyRuntime(runtime);
        }
    }

    // PageContext: this container as the environment of its pages.

    @Override
    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    @Override
    public android.app.Activity getActivity() {
        return this;
    }

    @Override
    public String getPageTitle() {
        return getTitle() == null ? null : getTitle().toString();
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.msc_root);
    }

    @Override
    public int getStatusBarHeight() {
        return StatusBarUtils.getStatusBarHeight(this);
    }

    @Override
    public boolean isPageFinished() {
        return isFinishing();
    }

    @Override
    public boolean isVisible() {
        return !paused;
    }

    @Override
    public Map<String, String> getQueryParams() {
        // For a targetPath of pages/a?x=1, the '?' is at index 7 and x=1 is parsed. With no '?' or
        // no path, null is passed to getQueryMap.
        int q = targetPath == null ? -1 : targetPath.indexOf('?');
        return UrlUtils.getQueryMap(q >= 0 ? targetPath.substring(q + 1) : null);
    }

    @Override
    public boolean isLoading() {
        // Without a runtime the container never reports loading.
        return runtime != null && runtime.getAppLoader().isLaunching();
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public String getSessionId() {
        // Changes on every start or retry, since each start makes a new route id.
        return routeId;
    }

    /** An intent opening the given page of this container's app in a new container. */
    @Override
    public Intent createIntent(String pagePath, Bundle bundle) {
        // Opens the same activity class, so a subclass opens its own kind of container.
        Intent intent = new Intent(this, getClass());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Put after the bundle's extras, so these two values override any same-named keys from the
        // bundle.
        intent.putExtra(EXTRA_APP_ID, appId);
        intent.putExtra(EXTRA_TARGET_PATH, pagePath);
        return intent;
    }

    @Override
    public void hideSplashScreen() {
        // Hides only the loading view; the error view and the content keep their state.
        containerController.getLoadingView().setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        containerController.getLoadingView().setVisibility(View.GONE);
    }

    @Override
    public String getPageUrl() {
        return targetPath;
    }

    /** Shows the page's view in the content, placed by its host (a half page below its top margin). */
    @Override
    public void attachContainer(ViewGroup container) {
        // Every attached view uses the launch host's layout params, whichever page it belongs to.
        containerController.getContentContainer().addView(container, launchHost.createLayoutParams(null));
    }

    @Override
    public boolean handleError(String msg, int reason, Throwable cause) {
        MSCLogger.error("MSCActivity", "page error", reason, msg, cause);
        // Any page error replaces the screen with the load-failed view showing the reason code,
        // and true is always returned.
        showLoadError(getString(R.string.msc_load_failed) + " (" + reason + ")");
        return true;
    }

    @Override
    public void setWidgetHandler(WidgetHandler handler) {
        this.widgetHandler = handler;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }
}
