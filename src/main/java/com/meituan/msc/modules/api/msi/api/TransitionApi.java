/*
 * Exposes setPagePopTransitionStyle in the msc environment, which records how a page animates when
 * it is popped. The request is bound to PageTransitionStyleParam, and the pivot is checked against
 * the activity's screen size. The target page is then looked up through the PageStackHost module,
 * and the style, pivot and override flag are written into that page's PageTransition. Each
 * rejection sends one error through the MsiContext and logs it, and success is reported only after
 * the transition is set on the page.
 */
package com.meituan.msc.modules.api.msi.api;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.common.utils.ViewUtils;
import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msc.modules.container.PageStackHost;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.page.transition.PageTransition;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiApiEnv(name = "msc")
public class TransitionApi extends MSCApi {
    /**
     * Robust hotfix hook: when a patch covers a method, PatchProxy dispatches to the patch and the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int styleNormal;
    public int styleFade;
    public int styleSlide;
    public int styleZoom;
    public int defaultStyle;

    static {
        PaladinFacade.recordId(3794381707047161283L);
    }

    public TransitionApi() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TransitionApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15816306)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15816306);
            return;
        }
        // Style values run from 1 to 4, with 1 as the default; the setter below takes its style
        // from the request, not from these fields.
        styleNormal = 1;
        styleFade = 2;
        styleSlide = 3;
        styleZoom = 4;
        defaultStyle = 1;
    }

    /**
     * Request body for setPagePopTransitionStyle. The annotations require style and limit it to -1
     * through 3, and they forbid negative pivots; the setter checks the upper bounds of the pivots
     * against the screen.
     */
    @MsiSupport
    public static class PageTransitionStyleParam {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * If true, this style overrides the container's pop transition
         */
        public boolean overrideContainerPop;

        /**
         * page id, default current page
         */
        public Integer pageId;

        /**
         * working style id
         */
        @MsiParamChecker(max = 3, min = -1, required = true)
        public int style;

        /**
         * pivot x, must not exceed the screen width
         */
        @MsiParamChecker(min = 0)
        public float pivotX;

        /**
         * pivot y, must not exceed the screen height
         */
        @MsiParamChecker(min = 0)
        public float pivotY;

        public PageTransitionStyleParam() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = PageTransitionStyleParam.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13945337)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13945337);
                return;
            }
            // Pivots start at 0, so a request without pivots passes both screen checks.
            pivotX = 0.0F;
            pivotY = 0.0F;
        }
    }
    @MsiApiMethod(env = "msc", name = "setPagePopTransitionStyle", scope = "msc", request = PageTransitionStyleParam.class)
    public void setPagePopTransitionStyle(PageTransitionStyleParam params, MsiContext ctx) {
        Object[] args = {params, ctx};
        ChangeQuickRedirect changeQuickRedirect = TransitionApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10362419)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10362419);
            return;
        }
        int style = params.style;
        float pivotX = params.pivotX;
        float pivotY = params.pivotY;

        // the pivot has to lie within the screen
        int[] screenWH = ViewUtils.getScreenSize(ctx.getActivity(), null);
        int screenW = screenWH[0];
        int screenH = screenWH[1];

        // Equality passes: on a 1080-wide screen, pivotX 1080 is accepted and 1080.5 is rejected.
        // pivotX is tested first, so when both pivots are out of range only the pivotX error is
        // sent.
        if (pivotX > screenW) {
            // The rollback config chooses between a numeric API error code and a typed error; both
            // paths send the same message and log line.
            if (MSCHornRollbackConfig.shouldUseErrorCode()) {
                ctx.onError("pivotX illegal", ApiErrors.apiError(800000605));
            } else {
                ctx.onError("pivotX illegal", ApiErrors.withType(2, 2));
            }
            MSCLogger.error("TransitionApi", "pivotX illegal");
            return;
        } else if (pivotY > screenH) {
            if (MSCHornRollbackConfig.shouldUseErrorCode()) {
                ctx.onError("pivotY illegal", ApiErrors.apiError(800000605));
            } else {
                ctx.onError("pivotY illegal", ApiErrors.withType(2, 3));
            }
            MSCLogger.error("TransitionApi", "pivotY illegal");
            return;
        }

        Integer pageId = params.pageId;
        PageStackHost pageStackHost = getModule(PageStackHost.class);

        Page page;
        // A missing pageId targets the current page; otherwise the value is used as an index into
        // the page stack.
        if (pageId == null) {
            page = pageStackHost.getCurrentPageView();
        } else {
            page = pageStackHost.getPageViewByIndex(pageId);
        }
        // Checks run in order (missing, destroyed, widget), so only a live page that is not a
        // widget gets a transition.
        if (page == null) {
            if (MSCHornRollbackConfig.shouldUseErrorCode()) {
                ctx.onError("page not found", ApiErrors.systemError(800000500));
            } else {
                ctx.onError("page not found", ApiErrors.withType(2, 1));
            }
            MSCLogger.error("TransitionApi", "page not found");
            return;
        } else if (page.isDestroyed()) {
            if (MSCHornRollbackConfig.shouldUseErrorCode()) {
                ctx.onError("page is destroyed", ApiErrors.systemError(800000500));
            } else {
                ctx.onError("page is destroyed", ApiErrors.withType(1, 1));
            }
            MSCLogger.error("TransitionApi", "page is destroyed");
            return;
        } else if (page.isWidget()) {
            if (MSCHornRollbackConfig.shouldUseErrorCode()) {
                ctx.onError("not page", ApiErrors.apiError(800000600));
            } else {
                ctx.onError("not page", ApiErrors.withType(2, 4));
            }
            MSCLogger.error("TransitionApi", "not page");
            return;
        }

        // An existing transition is reused and its fields are overwritten. A new one is created
        // only when the page has none, and it reaches the page only through setTransition below.
        PageTransition pageTransition = page.getTransitionHost();
        if (pageTransition == null) {
            MSCLogger.info("TransitionApi", "new pageTransitionConfig");
            pageTransition = new PageTransition();
        }

        pageTransition.style = style;
        pageTransition.overrideContainerPop = params.overrideContainerPop;
        pageTransition.pivotX = params.pivotX;
        pageTransition.pivotY = params.pivotY;
        page.setTransition(pageTransition);

        // Success carries no data.
        ctx.onSuccess(null);
    }


}
