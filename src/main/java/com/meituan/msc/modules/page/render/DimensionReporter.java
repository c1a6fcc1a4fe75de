/*
 * Receives FFP page data events through EventCenter and, when an event's page name matches this
 * reporter's page path, passes the page info to the page renderer and reports the page's time span
 * to the report module. The runtime, page renderer and renderer base are held only through weak
 * references, so each step checks for a cleared reference and skips its part when one is gone.
 * register and unregister act only while the enableMSCDimensionReportToFFP config flag is on.
 */
package com.meituan.msc.modules.page.render;

import android.text.TextUtils;

import com.meituan.android.common.weaver.interfaces.EventCenter;
import com.meituan.android.common.weaver.interfaces.ffp.FFPExtrasHolder;
import com.meituan.android.common.weaver.interfaces.ffp.FFPPageDataConsumer;
import com.meituan.android.common.weaver.interfaces.ffp.FFPPageInfo;
import com.meituan.msc.modules.api.report.ReportModule;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.ref.WeakReference;

/**
 * Forwards FFP page data of this page to the page renderer and the report module.
 */
public class DimensionReporter implements FFPPageDataConsumer {

    /**
     * Weak references let the runtime and renderers be collected while this consumer is still
     * registered; every use calls get() and handles null.
     */
    public WeakReference<AppRuntime> engineRef;
    public WeakReference<PageRenderer> pageRef;
    public WeakReference<RenderBase> rendererRef;

    /**
     * The route path compared against the page name of each incoming event and sent as the page in
     * the FFP report.
     */
    public String pagePath;

    public DimensionReporter(PageRenderer renderer, String path, AppRuntime appRuntime, RenderBase renderBase) {
        pageRef = new WeakReference<>(renderer);
        pagePath = path;
        engineRef = new WeakReference<>(appRuntime);
        rendererRef = new WeakReference<>(renderBase);
    }

    /**
     * Compares the part of the page name after its first "/" with the page path,
     * first as is and then without query.
     *
     * @param fullPageName full page name
     * @param pagePath     route path
     */
    public static boolean isSamePage(String fullPageName, String pagePath) {
        // A null name, or one without any slash, never matches. Example: "x/pages/index?a=1"
        // against "pages/index" gives routePage "pages/index?a=1", which fails the direct compare
        // but matches once stripQuery drops the query on both sides.
        if (fullPageName != null) {
            int idx = fullPageName.indexOf("/");
            if (idx >= 0) {
                String routePage = fullPageName.substring(idx + 1);
                if (pagePath.equals(routePage)) {
                    return true;
                }
                return TextUtils.equals(FFPReportListener.stripQuery(routePage), FFPReportListener.stripQuery(pagePath));
            }
        }
        return false;
    }

    @Override
    public void onPageDataReady(FFPPageInfo info, FFPExtrasHolder ffpExtrasHolder) {
        if (info != null && ffpExtrasHolder != null) {
            if (isSamePage(info.getPageName(), pagePath)) {
                // The page renderer must still be alive; otherwise the event is dropped before the
                // renderer base is touched.
                if (pageRef.get() == null) {
                    return;
                }
                pageRef.get().updatePageInfo(info);
                RenderBase renderer = rendererRef.get();
                if (renderer != null) {
                    renderer.pageInfo.url = "";
                }
                reportDimension(info, ffpExtrasHolder);
            }
        }
    }

    public void register() {
        // The flag is read on every call, and unregister checks it the same way, so both calls
        // take effect only while the flag is on.
        if (MSCHornRollbackConfig.getInstance().getConfig().enableMSCDimensionReportToFFP) {
            EventCenter.getInstance().register(this, FFPPageDataConsumer.class);
        }
    }

    public final void reportDimension(FFPPageInfo info, FFPExtrasHolder ffpExtrasHolder) {
        // The report module call needs the runtime, its ReportModule and an attached page
        // renderer. The page renderer's own reportPageData still runs whenever that renderer is
        // alive, even if the module call was skipped.
        AppRuntime runtime = engineRef.get();
        PageRenderer pageRenderer = pageRef.get();
        ReportModule reportModule = null;
        if (runtime != null) {
            reportModule = runtime.getModule(ReportModule.class);
        }
        if (reportModule != null && pageRenderer != null && pageRenderer.isAttached()) {
            long startTime = info.getStartTime();
            long endTime = info.getEndTime();
            String position = null;
            RenderBase renderer = rendererRef.get();
            // A position is sent only for a WebView renderer with a real view id. A view id of -1
            // and all other renderer types leave it null.
            if (renderer != null && renderer.getViewId() != -1 && renderer.getType() == RendererType.WEBVIEW) {
                position = String.valueOf(renderer.getViewId());
            }
            reportModule.reportFFPData(pagePath, startTime, endTime, position);
        }
        if (pageRenderer != null) {
            pageRenderer.reportPageData(info, ffpExtrasHolder);
        }
    }

    public void unregister() {
        if (MSCHornRollbackConfig.getInstance().getConfig().enableMSCDimensionReportToFFP) {
            EventCenter.getInstance().unregister(this, FFPPageDataConsumer.class);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
