/*
 * Listens for FFP data events and, for an event whose page type matches this page path, builds a
 * flat report map from the event extras and sends it through PageReportHelper. It also notifies
 * the page renderer, the renderer base, the report module and the engine reporter. The runtime,
 * page renderer and renderer base are weak references, and each is checked before use. The last
 * built map is kept for getReportData, and after reporting the current page's renderer is flushed.
 * register must be called before any events arrive.
 */
package com.meituan.msc.modules.page.render;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.meituan.android.common.weaver.interfaces.EventCenter;
import com.meituan.android.common.weaver.interfaces.ffp.FFPDataListener;
import com.meituan.msc.modules.api.report.ReportModule;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.EngineReporter2;
import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.page.PageReportHelper;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class FFPReportListener implements FFPDataListener {

    public WeakReference<AppRuntime> engineRef;
    public WeakReference<PageRenderer> pageRef;
    public WeakReference<RenderBase> rendererRef;

    /**
     * The map from the latest report. It stays null until a reportFFP call gets past the
     * empty-extras check.
     */
    public Map<String, Object> reportData;
    public String pagePath;

    public FFPReportListener(PageRenderer renderer, String path, AppRuntime appRuntime, RenderBase renderBase) {
        pageRef = new WeakReference<>(renderer);
        pagePath = path;
        engineRef = new WeakReference<>(appRuntime);
        rendererRef = new WeakReference<>(renderBase);
    }

    /**
     * Cuts the string at its first '?', so "pages/a?x=1" becomes "pages/a". Null and strings
     * without '?' come back unchanged.
     */
    public static String stripQuery(String url) {
        if (url != null) {
            int idx = url.indexOf('?');
            if (idx >= 0) {
                url = url.substring(0, idx);
            }
        }
        return url;
    }

    @Override
    public final void onFFPDataReady(@NonNull FFPPageData data) {
        // Events are ignored once the page renderer has been collected.
        if (pageRef.get() == null) {
            return;
        }
        // An exact match is tried first, then a match that ignores the query on both sides, so
        // "pages/a?x=1" still reports for the path "pages/a".
        if (TextUtils.equals(data.getPageType(), pagePath)) {
            reportFFP(data);
        } else if (TextUtils.equals(stripQuery(data.getPageType()), stripQuery(pagePath))) {
            reportFFP(data);
        }
    }

    public final void reportFFP(@NonNull FFPPageData data) {
        MSCLogger.info("MSCFFPReportListener", "onMSCPageFFPReport");

        PageRenderer pageRenderer = pageRef.get();
        if (pageRenderer != null) {
            // onFFPReported runs even when the extras are empty. Everything after the next check
            // needs extras.
            pageRenderer.onFFPReported(data);
        }

        Map<String, Object> extras = data.getExtras();
        if (extras == null || extras.isEmpty()) {
            return;
        }

        RenderBase renderer = rendererRef.get();
        if (renderer != null) {
            renderer.onFFPData(data);
        }

        // Copies a fixed set of keys. A key missing from the extras is stored as a null value,
        // since HashMap accepts null values.
        Map<String, Object> reportData = new HashMap<>();
        reportData.put("mscAppId", extras.get("mscAppId"));
        reportData.put("mscAppVersion", extras.get("mscAppVersion"));
        reportData.put("basePkgVersion", extras.get("basePkgVersion"));
        reportData.put("publishId", extras.get("publishId"));
        reportData.put("pagePath", extras.get("pagePath"));
        reportData.put("runtimeSource", extras.get("runtimeSource"));
        reportData.put("isFirstPage", extras.get("isFirstPage"));
        reportData.put("isFirstPageV2", extras.get("isFirstPageV2"));
        reportData.put("isPreCreate", extras.get("isPreCreate"));

        reportData.put("renderType", extras.get("renderType"));

        // Every extras key that starts with sg_ is passed through unchanged.
        for (Map.Entry<String, Object> entry : extras.entrySet()) {
            if (entry.getKey().startsWith("sg_")) {
                reportData.put(entry.getKey(), entry.getValue());
            }
        }

        // The same map instance is stored before more keys are added, so getReportData also sees
        // the keys put below.
        this.reportData = reportData;

        String position = null;
        if (renderer != null) {
            renderer.pageInfo.url = "";
            if (renderer.getViewId() != -1 && renderer.getType() == RendererType.WEBVIEW) {
                position = String.valueOf(renderer.getViewId());
            }
        }
        AppRuntime runtime = engineRef.get();
        PageRenderer pageRenderer2 = pageRef.get();
        ReportModule reportModule = null;
        if (runtime != null) {
            reportModule = runtime.getModule(ReportModule.class);
        }
        // Sent only with a runtime, a ReportModule and an attached page renderer. The position is
        // the WebView view id worked out just above, or null.
        if (reportModule != null && pageRenderer2 != null && pageRenderer2.isAttached()) {
            long endTime = data.getEndTime();
            long startTime = data.getStartTime();
            reportModule.reportFFPData(pagePath, endTime, startTime, position);
        }

        if (pageRenderer2 != null) {
            reportData.put("pageRecreateType", pageRenderer2.getPageRecreateType());
        }
        // Without a navigate time, measure from the page's load start; -1 if that is unknown
        long pageDuration = data.getNavigateTime();
        if (pageDuration <= 0) {
            long pageEnterTS = 0;
            PageRenderer r = pageRef.get();
            if (r != null) {
                pageEnterTS = r.getLoadStartTime();
            }
            // Example: with a navigate time of 0 and a load start 1000 ms before now, pageDuration
            // is 1000. A load start of 0, or a missing page renderer, gives -1.
            if (pageEnterTS > 0) {
                pageDuration = System.currentTimeMillis() - pageEnterTS;
            } else {
                pageDuration = -1;
            }
        }
        reportData.put("pageDuration", pageDuration);

        Object widget = extras.get("widget");
        reportData.put("widget", widget);
        Object fType = extras.get("fType");
        reportData.put("fType", fType);
        // The $sr extra is reported under the key ffpRate.
        reportData.put("ffpRate", extras.get("$sr"));
        reportData.put("purePath", extras.get("purePath"));

        // -1 is reported when the renderer base is gone.
        int cssParseSource = -1;
        if (renderer != null) {
            cssParseSource = renderer.getCssParseSource();
        }
        reportData.put("cssParseSource", cssParseSource);
        Object purePath = extras.get("purePath");
        // The preparse stage is added only when purePath is a String and the runtime has a css
        // preparse manager. Otherwise the cssPreParseStage key is left out.
        if (purePath instanceof String) {
            if (runtime != null) {
                ICssPreParseManager iCssPreParseManager = runtime.getCssPreParseManager();
                if (iCssPreParseManager != null) {
                    int cssPreParseStage = iCssPreParseManager.getCssPreParseStage((String) purePath);
                    reportData.put("cssPreParseStage", cssPreParseStage);
                    MSCLogger.debug("MSCFFPReportListener", "FFP#css --> cssParserSource=", cssParseSource, ", cssParseStage=", cssPreParseStage, ", purePath=", purePath);
                }
            }
        }

        PageReportHelper.getInstance().report(reportData);

        // Hand the full FFP extras with details to the page renderer
        if (pageRenderer != null) {
            // A new HashMap built from the extras, so the keys put below do not land in the
            // event's own extras map. EngineReporter2.report is called before ffpDetails and
            // pageRecreateType are put.
            Map<String, Object> engineReportData = new HashMap<>(data.getExtras());
            EngineReporter2.report(runtime, engineReportData);
            if (data.getPageName() != null) {
                engineReportData.put("ffpDetails", data.getPageName());
            }
            engineReportData.put("pageRecreateType", pageRenderer2.getPageRecreateType());
            pageRenderer.reportFFPDetails(data.getEndTime(), data.getStartTime(), engineReportData);
        }

        flushRender(runtime);
    }

    @VisibleForTesting
    public void flushRender(@Nullable AppRuntime runtime) {
        // Returns quietly when the runtime, its current page or that page's renderer host is null.
        // The renderer is looked up from the runtime's current page, not from rendererRef.
        if (runtime == null) {
            return;
        }
        Page page = runtime.getCurrentPage();
        if (page == null) {
            return;
        }
        RenderBase renderer = page.getRendererHost();
        if (renderer == null) {
            return;
        }
        renderer.getFlushHelper().flush();
    }

    @SuppressWarnings("WeakerAccess")
    public Map<String, Object> getReportData() {
        return reportData;
    }

    /**
     * Unlike the dimension reporter, registration here is not gated by a config flag.
     */
    public void register() {
        EventCenter.getInstance().register(this, FFPDataListener.class);
    }

    public void unregister() {
        EventCenter.getInstance().unregister(this, FFPDataListener.class);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
