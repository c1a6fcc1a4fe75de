/*
 * Shows or hides the page toast, optionally with a loading indicator, and swaps in a custom
 * loading animation. handleToast first resolves the page from the context and fails fast if there
 * is none, then does all view work on the UI thread. There it reuses the page's view in slot 1 or
 * builds a new MsiPageView from the activity. It lets that view update its toast, then writes the
 * view back to the same slot with the caller's screen-relative option before reporting success.
 */
package com.rentenia.android.sellermp.msi;

import android.widget.ProgressBar;

import com.rentenia.android.logger.KLLogger;
import com.rentenia.android.sellermp.R;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.toast.ToastApi;
import com.meituan.msi.api.toast.ToastApiParam;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.page.IPage;
import com.meituan.msi.util.UiThreadUtil;
import com.meituan.msi.view.MsiPageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 自定义 loading
 */
public class KlSellerToastApi extends ToastApi {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(8219711469304814586L);
    }

    @Override
    public void handleToast(final ToastApiParam param, final MsiContext context,
                           final Boolean showLoading, final boolean isShow) {
        Object[] objArr = {param, context, showLoading, isShow ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch redirect is installed for this method, the call is handed to it and the
        // body below is skipped; the same guard opens every method in these files.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4901820)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4901820);
            return;
        }
        final IPage page = getPage(context);
        if (page == null) {
            context.onError(500, "page is null", ApiErrors.fromCode(58997));
            return;
        }

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Slot 1 is read here and written by updateView below, so the two keys must stay
                // equal or a new MsiPageView would be built on every call.
                MsiPageView pageView = (MsiPageView) page.findView(1, null);
                if (pageView == null) {
                    // With no existing view and no activity to build one there is nothing to show,
                    // so the call errors out without touching the page.
                    if (context.getActivity() == null) {
                        context.onError("activity is null", ApiErrors.fromCode(58999));
                        return;
                    }
                    pageView = new MsiPageView(context.getActivity());
                }

                pageView.updateToast(showLoading, param, context, isShow);

                if (showLoading) {
                    try {
                        // Any failure here, such as a missing or differently typed toast_loading
                        // view, is logged and swallowed, so the toast still shows with its default
                        // indicator.
                        ProgressBar progressBar = (ProgressBar) pageView.findViewById(R.id.toast_loading);
                        progressBar.setIndeterminateDrawable(progressBar.getContext().getResources().getDrawable(R.drawable.kl_custom_loading_animation));
                    } catch (Throwable e) {
                        KLLogger.getInstance().error(e, "替换自定义loading失败");
                    }
                }

                IPage.PageOptions options = new IPage.PageOptions();
                options.relativeToScreen = param.relativeToScreen;
                // Success is reported only after the view is written back; both error paths return
                // before reaching this point.
                page.updateView(1, pageView, options);
                context.onSuccess("");
            }
        });
    }
}
