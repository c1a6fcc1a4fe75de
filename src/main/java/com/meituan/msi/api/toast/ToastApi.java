/*
 * Shows and hides toasts and the loading indicator; all four entry points funnel into handleToast
 * with a loading flag and a show flag. handleToast finds the target page, then on the UI thread
 * reuses the page's toast-level view or creates one from the activity. It updates that view and
 * puts it back at the same level, with visibility set from the show flag. Each call answers the
 * caller once: an error when no page or activity is found, otherwise success with an empty string.
 */
package com.meituan.msi.api.toast;

import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.PageProvider;
import com.meituan.msi.page.IPage;
import com.meituan.msi.util.UiThreadUtil;
import com.meituan.msi.view.MsiPageView;

/**
 * Default toast and loading: shown in the page's toast layer (view level 1, a MsiPageView). An app may
 * register a subclass that overrides handleToast.
 */
@MsiApiDefaultImpl
public class ToastApi implements IToastApi {
    public static final int TOAST_LEVEL = 1;

    @Override
    public void showToast(ToastApiParam param, MsiContext context) {
        handleToast(param, context, false, true);
    }

    @Override
    public void hideToast(MsiContext context) {
        // Hiding needs no caller data, so a fresh default param is passed, whose relativeToScreen
        // is false.
        handleToast(new ToastApiParam(), context, false, false);
    }

    @Override
    public void showLoading(LoadingApiParam param, MsiContext context) {
        handleToast(param, context, true, true);
    }

    @Override
    public void hideLoading(MsiContext context) {
        handleToast(new ToastApiParam(), context, true, false);
    }

    /** The page the call comes from: the one of its page id, else the current one. */
    public IPage getPage(MsiContext context) {
        PageProvider provider = context.getPageProvider();
        if (provider == null) {
            return null;
        }
        int pageId = context.getPageId();
        // A negative id skips the lookup; getPageId returns -1 when uiArgs has no pageId. An id
        // with no page also falls back to the current page.
        IPage page = pageId >= 0 ? provider.getPage(pageId) : null;
        return page != null ? page : provider.getCurrentPage();
    }

    /** Shows or hides the toast (or, with showLoading, the loading indicator) in the page's toast layer. */
    public void handleToast(final ToastApiParam param, final MsiContext context, final Boolean showLoading,
                            final boolean isShow) {
        final IPage page = getPage(context);
        if (page == null) {
            context.onError(500, "page is null", ApiErrors.fromCode(58997));
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A page that has no toast layer yet returns null here, and a fresh view is built
                // from the activity below.
                MsiPageView pageView = (MsiPageView) page.findView(TOAST_LEVEL, null);
                if (pageView == null) {
                    if (context.getActivity() == null) {
                        context.onError("activity is null", ApiErrors.fromCode(58999));
                        return;
                    }
                    pageView = new MsiPageView(context.getActivity());
                }
                pageView.updateToast(showLoading, param, context, isShow);
                IPage.PageOptions options = new IPage.PageOptions();
                options.visible = isShow;
                // A null param is treated as page-relative.
                options.relativeToScreen = param != null && param.relativeToScreen;
                page.updateView(TOAST_LEVEL, pageView, options);
                context.onSuccess("");
            }
        });
    }
}
