/*
 * Answers two MSI bridge queries from "msc" pages about same-layer embedded widgets.
 * isEmbedSupportSync returns its answer directly; isMtWebViewReady reports through
 * msiContext.onSuccess. The first checks the component name, then asks the current page's web
 * view, and the second combines a runtime WebView setting with MTWebViewManager support. Both
 * methods and the response constructor first let PatchProxy take over the call.
 */
package com.meituan.msc.modules.api.msi.embed;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.page.embeddedwidget.EmbeddedWidgetUtils;
import com.meituan.msc.modules.page.embeddedwidget.EmbeddedWidgets;
import com.meituan.msc.modules.page.render.RenderBase;
import com.meituan.msc.modules.page.render.webview.MSCWebViewRenderer;
import com.meituan.msc.modules.page.render.webview.WebViewConfig;
import com.meituan.msc.modules.page.render.webview.WebViewContainer;
import com.meituan.msc.modules.page.view.PageView;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.bean.MsiContext;
import com.meituan.mtwebkit.internal.MTWebViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@MsiApiEnv(name = "msc")
public class MSCMsiEmbedApi extends MSCApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否支持同层渲染组件
     */
    @MsiApiMethod(env = "msc", name = "isEmbedSupportSync", request = MSCMsiEmbedApi.EmbedComponent.class, response = boolean.class, scope = "msc")
    public boolean isEmbedSupportSync(EmbedComponent embedComponent, MsiContext msiContext) {
        Object[] args = {embedComponent, msiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a registered redirect for this method key, the redirect's result
        // is returned and the body below never runs.
        if (PatchProxy.isSupport(args, this, redirect, 16437107)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 16437107)).booleanValue();
        }
        // Names outside EmbeddedWidgets.COMPONENTS are rejected before any page lookup.
        if (!EmbeddedWidgets.COMPONENTS.contains(embedComponent.componentName)) {
            return false;
        }
        // Any missing link in page, page view, WebView renderer or container skips the web-view
        // check and falls through to true.
        Page page = getPage(msiContext.getPageId());
        if (page != null) {
            PageView pageView = (PageView) page.getPageView();
            if (pageView != null) {
                RenderBase renderType = pageView.getRenderer();
                // Non-WebView renderers skip the canEmbed check entirely.
                if ((renderType instanceof MSCWebViewRenderer)) {
                    WebViewContainer webViewContainer = ((MSCWebViewRenderer) renderType).getWebViewContainer();
                    if (webViewContainer != null) {
                        return EmbeddedWidgetUtils.canEmbed(webViewContainer.getWebView());
                    }
                }
            }
        }
        // For example, a listed component on a page with no page view returns true without
        // consulting any web view.
        return true;
    }

    @MsiApiMethod(env = "msc", name = "isMtWebViewReady", response = WebViewReadyResponse.class, scope = "msc")
    public void isMtWebViewReady(MsiContext msiContext) {
        Object[] args = {msiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7778397)) {
            PatchProxy.accessDispatch(args, this, redirect, 7778397);
            return;
        }
        WebViewReadyResponse webViewReadyResponse = new WebViewReadyResponse();
        boolean mtWebViewEnabled = WebViewConfig.getInstance().isMtWebViewEnabled(getRuntime());
        boolean sameLayerSupported = MTWebViewManager.isSameLayerSupported();
        // The checks are ordered, so when both fail the reason names the disabled MtWebView, not
        // same-layer support.
        if (!mtWebViewEnabled) {
            webViewReadyResponse.reason = "disable use MtWebView!";
        } else if (!sameLayerSupported) {
            webViewReadyResponse.reason = "not support sameLayer!";
        }
        // Result is true only when both checks pass, and the reason then keeps its constructor
        // value "default".
        webViewReadyResponse.result = mtWebViewEnabled && sameLayerSupported;
        msiContext.onSuccess(webViewReadyResponse);
    }

    /**
     * EmbedComponent参数
     */
    @MsiSupport
    public static class EmbedComponent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String componentName;
    }

    /**
     * Source-retention marker with no members, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WebViewReadyReason {
    }

    @MsiSupport
    public static class WebViewReadyResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String reason;
        public boolean result;

        public WebViewReadyResponse() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 15826795)) {
                PatchProxy.accessDispatch(args, this, redirect, 15826795);
            } else {
                // Gives reason a non-null value for the case where neither failure branch assigns
                // one.
                this.reason = "default";
            }
        }
    }

    static {
        // Runs once at class load, passing this fixed id to PaladinFacade.recordId.
        PaladinFacade.recordId(-3001487974301199926L);
    }
}
