/*
 * Tracks one page load and schedules white-screen checks for it. attach stores the activity and
 * root view as weak references along with bundle, component, container and page name.
 * markRendered, setErrorInfo and setLoadType fill further state that the checker reads back
 * through the getters. A check is posted only after onBundleExecuted sets reportEnabled, and each
 * scheduling replaces the pending post with one delayed by the configured timeout. Stopping or
 * destroying the activity cancels the pending check and releases the screenshot capturer.
 */
package com.meituan.android.mrn.whitescreen;

import android.app.Activity;

import com.facebook.react.ReactRootView;
import com.meituan.android.mrn.config.horn.WhiteScreenConfig;
import com.meituan.android.mrn.config.LoadOptions;
import com.meituan.android.mrn.container.ContainerListener2;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.router.BundleInfo2;
import com.meituan.android.mrn.utils.MainThreadUtils;

import java.lang.ref.WeakReference;

/**
 * 单次页面加载的白屏监测
 */
public class WhiteScreenMonitor {
    /**
     * Weak references, so the monitor does not keep the activity or view alive; the getters return
     * null once either is collected.
     */
    public WeakReference<Activity> activityRef;
    public MRNBundle bundle;
    public BundleInfo2 component;
    public WeakReference<ReactRootView> rootViewRef;
    public WhiteScreenChecker2 checker;
    public String pageName;
    public LoadOptions errorInfo;
    public ContainerListener2 container;
    public boolean rendered = false;
    // 是否执行了JS Bundle
    public boolean executedJSBundle = false;
    // 为 true 后才会调度白屏检测
    public boolean reportEnabled = false;
    public String loadType;

    public WhiteScreenMonitor() {
    }

    /**
     * @param executed 是否执行了JSBundle
     */
    public void onBundleExecuted(boolean executed) {
        // Enables reporting before scheduling, so this call posts the first check.
        reportEnabled = true;
        executedJSBundle = executed;
        scheduleCheck(false);
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public ReactRootView getRootView() {
        return rootViewRef == null ? null : rootViewRef.get();
    }

    public void attach(Activity activity, MRNBundle bundle, BundleInfo2 component, ReactRootView rootView,
                       ContainerListener2 container, String pageName) {
        this.bundle = bundle;
        this.component = component;
        this.rootViewRef = new WeakReference<>(rootView);
        this.activityRef = new WeakReference<>(activity);
        this.container = container;
        this.pageName = pageName;
    }

    /**
     * 如果白屏检测功能开启，调度白屏检测
     *
     * @param isViewEvt 是否上报页面访问
     */
    public void scheduleCheck(boolean isViewEvt) {
        // With the feature off, neither the view event nor a check is sent.
        if (!WhiteScreenConfig.getWhiteScreenEnable()) {
            return;
        }
        // Created lazily and reused, so cancelling and reposting target the same Runnable.
        if (checker == null) {
            checker = new WhiteScreenChecker2(this);
        }
        // View打点
        if (isViewEvt) {
            checker.reportView();
        }
        // Before the bundle has executed, only the view event can be sent.
        if (!reportEnabled) {
            return;
        }

        // Cancelling first leaves at most one pending check, and each call restarts the delay.
        MainThreadUtils.cancelMainThreadTask(checker);
        MainThreadUtils.postMainThreadDelayed(checker, WhiteScreenConfig.getDetectionTimeout());
    }

    public String getPageName() {
        return pageName;
    }

    public LoadOptions getErrorInfo() {
        return errorInfo;
    }

    public MRNBundle getBundle() {
        return bundle;
    }

    public String getContainerName() {
        // Falls back to "unknown" when no container was attached.
        return container == null ? "unknown" : container.getName();
    }

    public BundleInfo2 getComponent() {
        return component;
    }

    public String getLoadType() {
        return loadType;
    }

    public boolean isExecutedJSBundle() {
        return executedJSBundle;
    }

    public boolean isRendered() {
        return rendered;
    }

    public final void stopChecker() {
        // Nothing to stop if no check was ever scheduled.
        if (checker != null) {
            MainThreadUtils.cancelMainThreadTask(checker);
            checker.releaseCapturer();
        }
    }

    public void onActivityDestroy() {
        stopChecker();
    }

    public void onActivityStop() {
        stopChecker();
    }

    public void checkNow() {
        // Sends a page-view event, then schedules the delayed check like any other call.
        scheduleCheck(true);
    }

    public void setErrorInfo(LoadOptions errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void markRendered() {
        this.rendered = true;
    }

    public void setLoadType(String loadType) {
        this.loadType = loadType;
    }
}
