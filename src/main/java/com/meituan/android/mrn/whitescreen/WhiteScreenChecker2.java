/*
 * Runs one white-screen check for a page and reports the outcome as log events. When posted as a
 * main-thread task, run() records a start time and returns early for blacklisted bundles or pages
 * and for a missing or finishing activity. It reports a cancel or a status when the root view is
 * missing, detached, hidden, unrendered or zero-sized. Otherwise it takes a scaled screenshot
 * whose pixels decide the white-screen flag. Every report fills shared fields from the monitor
 * through fillCommonInfo, stores its map in lastReportData, and measures duration from startTime
 * and endTime.
 */
package com.meituan.android.mrn.whitescreen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.config.horn.WhiteScreenConfig;
import com.meituan.android.mrn.config.LoadOptions;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.router.BundleInfo2;
import com.meituan.android.mrn.debug.MRNDebugUtils;
import com.meituan.android.mrn.whitescreen.screenshot.BitmapUtils;
import com.meituan.android.mrn.whitescreen.screenshot.ScreenshotCapturer;
import com.meituan.android.mrn.whitescreen.screenshot.ScreenshotTaker;

import java.util.HashMap;
import java.util.Map;

public class WhiteScreenChecker2 implements Runnable {
    public WhiteScreenMonitor monitor;
    /**
     * Parameter map of the most recent report; each report method replaces it with its own map.
     */
    public Map<String, Object> lastReportData;
    /**
     * Set by run() before capture starts, so releaseCapturer can destroy a capture that is still
     * pending when the monitor stops.
     */
    public ScreenshotCapturer capturer;
    /**
     * Volatile because run() writes these while the screenshot callback's report also reads and
     * may write endTime.
     */
    public volatile long startTime;
    public volatile long endTime;

    public WhiteScreenChecker2(WhiteScreenMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * Adds bundle, component and error fields only when the monitor has them, so those keys can be
     * absent. isOnline, isRemote and ctype are put whenever the map is not null; a null map is
     * ignored.
     */
    public final void fillCommonInfo(Map<String, Object> params) {
        if (params == null) {
            return;
        }

        MRNBundle bundle = monitor.getBundle();
        if (bundle != null) {
            params.put("bundleName", bundle.name);
            params.put("bundleVersion", bundle.version);
        }

        BundleInfo2 component = monitor.getComponent();
        if (component != null) {
            params.put("componentName", component.getComponentName());
        }

        LoadOptions errorInfo = monitor.getErrorInfo();
        if (errorInfo != null) {
            params.put("errorCode", errorInfo.getErrorCode());
        }
        params.put("isOnline", MRNDebugUtils.isOnline() ? 1 : 0);
        // Case-insensitive, so a load type of "NET" gives 1, while a null load type gives 0.
        params.put("isRemote", "net".equalsIgnoreCase(monitor.getLoadType()) ? 1 : 0);
        params.put("ctype", monitor.getContainerName());
    }

    public void releaseCapturer() {
        if (capturer != null) {
            capturer.destroy();
        }
    }

    public final void reportCancel(String reason) {
        // Cancel events go out only when the remote config switch allows them.
        if (!WhiteScreenConfig.getReportCancelData()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        fillCommonInfo(params);
        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        BabelLogger.logNow(new Log.Builder("")
                .tag("mrn.page.white.screen.cancel.count")
                .optional(params)
                .reportChannel("prism-report-mrn")
                .lv4LocalStatus(true)
                .build());
        lastReportData = params;
    }

    public void reportView() {
        HashMap<String, Object> params = new HashMap<>();
        fillCommonInfo(params);
        Log log = new Log.Builder("")
                .tag("mrn.white.screen.page.view.count")
                .optional(params)
                .reportChannel("prism-report-mrn")
                .lv4LocalStatus(true)
                .build();
        // The config flag chooses between logNow and log for the same event.
        if (WhiteScreenConfig.getPagePVBabelRT()) {
            BabelLogger.logNow(log);
        } else {
            BabelLogger.log(log);
        }

        lastReportData = params;
    }

    public final void reportResult(int checkType, boolean hasExecutedJS, boolean hasView, boolean isWhiteScreen, String
            reason) {
        // 是否上报非白屏的数据
        if (!isWhiteScreen && !WhiteScreenConfig.getReportNoWhiteScreen()) {
            return;
        }
        // Without a monitor there is no common info or JS state to report.
        if (monitor == null) {
            return;
        }

        // run() resets endTime to 0, so a report made before run() finishes uses the current time.
        // Example: start 1000 with endTime still 0 at time 1350 gives costTime 350.
        if (endTime <= 0) {
            endTime = System.currentTimeMillis();
        }
        long duration = endTime - startTime;
        // 拼上报数据
        Map<String, Object> params = new HashMap<>();
        fillCommonInfo(params);
        params.put("checkType", checkType);
        params.put("useDrawingCache", hasExecutedJS);
        params.put("hasFirstRender", hasView ? 1 : 0);
        params.put("isWhiteScreen", isWhiteScreen ? 1 : 0);
        params.put("hasExecutedJSBundle", monitor.isExecutedJSBundle() ? 1 : 0);
        ViewGroup rootView = monitor.getRootView();
        if (rootView != null) {
            params.put("rootViewChildCount", rootView.getChildCount());
        }
        params.put("costTime", duration);
        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        BabelLogger.logNow(new Log.Builder("")
                .tag("mrn.page.white.screen.count")
                .optional(params)
                .reportChannel("prism-report-mrn")
                .lv4LocalStatus(true)
                .build());

        lastReportData = params;
    }

    public final void reportStatus(boolean isWhite, String reason) {
        // Reports with checkType -1 and no screenshot: isWhite is stored as hasFirstRender, and
        // isWhiteScreen is always 1.
        reportResult(-1, false, isWhite, true, reason);
    }

    @Override
    public void run() {
        // Timing is reset before any early return so each run measures only itself.
        startTime = System.currentTimeMillis();
        endTime = 0;

        if (monitor == null) {
            return;
        }

        // 判断是否在黑名单
        MRNBundle bundle = monitor.getBundle();
        String bundleName;
        if (bundle == null) {
            // Without an MRNBundle the name is taken from the component's bundle name.
            bundleName = monitor.getComponent().getBundleName();
        } else {
            bundleName = bundle.name;
        }

        if (WhiteScreenConfig.isBundleInBlackList(bundleName)) {
            return;
        }

        // Blacklist key joins bundle and page, e.g. bundle "rn_a" and page "home" give
        // "rn_a_home".
        String pageIdentity = bundleName + "_" + monitor.getPageName();
        if (WhiteScreenConfig.isPageInBlackList(pageIdentity)) {
            return;
        }

        Activity activity = monitor.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final View rootView = monitor.getRootView();
        // When the view is missing, detached or hidden, no screenshot can be taken, so the check
        // is reported as cancelled rather than as a result.
        if (rootView == null) {
            reportCancel("viewNull");
            return;
        }

        if (!rootView.isAttachedToWindow()) {
            reportCancel("viewNoAttach");
            return;
        }

        if (!rootView.isShown()) {
            reportCancel("viewNoShown");
            return;
        }

        // A page that never rendered counts as a status, not a cancellation.
        if (!monitor.isRendered()) {
            reportStatus(false, "noRender");
            return;
        }

        if (rootView.getWidth() <= 0 || rootView.getHeight() <= 0) {
            reportStatus(true, "viewWhIs0");
            return;
        }

        final int configVersion = WhiteScreenConfig.getConfigVersion();
        final boolean useDrawingCache = WhiteScreenConfig.getUseDrawingCache();
        float scale = WhiteScreenConfig.getScreenshotScale();
        // A non-positive scale from config falls back to 2.
        if (scale <= 0) {
            scale = 2;
        }
        capturer = new ScreenshotTaker(useDrawingCache, scale);
        capturer.capture(activity.getWindow(), rootView, new ScreenshotCapturer.ScreenshotCallback() {
            @Override
            public void onResult(int errCode, @Nullable Bitmap thumbnail) {
                boolean takeByDrawingCache = false;
                // true only when the capturer is a ScreenshotTaker configured to use the drawing
                // cache.
                if (capturer instanceof ScreenshotTaker) {
                    takeByDrawingCache = useDrawingCache;
                }
                if (thumbnail == null || thumbnail.getWidth() <= 0 || thumbnail.getHeight() <= 0) {
                    // Reason joins cause and error code, e.g. a null bitmap with errCode 3 gives
                    // "bitmapNull_3".
                    reportCancel((thumbnail == null ? "bitmapNull" : "bitmapSizeIs0") + "_" + errCode);
                } else {
                    boolean isWhiteScreen = BitmapUtils.isWhite(thumbnail);
                    reportResult(configVersion, takeByDrawingCache, true, isWhiteScreen, null);
                }
            }
        });

        // Marks the end once capture has been started; a report made before this line sets endTime
        // itself.
        endTime = System.currentTimeMillis();
    }

}
