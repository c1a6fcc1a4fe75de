package com.rentenia.android.sellermp.msi;

import android.widget.ProgressBar;

import com.rentenia.android.logger.KLLogger;
import com.rentenia.android.sellermp.R;
import com.meituan.msi.api.r;
import com.meituan.msi.api.toast.ToastApi;
import com.meituan.msi.api.toast.ToastApiParam;
import com.meituan.msi.bean.f;
import com.meituan.msi.page.IPage;
import com.meituan.msi.util.k;
import com.meituan.msi.view.l;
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
    public void d(final ToastApiParam param, final f context,
                           final Boolean showLoading, final boolean isShow) {
        Object[] objArr = {param, context, showLoading, isShow ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4901820)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4901820);
            return;
        }
        final IPage page = b(context);
        if (page == null) {
            context.d(500, "page is null", r.g(58997));
            return;
        }

        k.a(new Runnable() {
            @Override
            public void run() {
                l pageView = (l) page.f(1, null);
                if (pageView == null) {
                    if (context.r() == null) {
                        context.e("activity is null", r.g(58999));
                        return;
                    }
                    pageView = new l(context.r());
                }

                pageView.m(showLoading, param, context, isShow);

                if (showLoading) {
                    try {
                        ProgressBar progressBar = (ProgressBar) pageView.findViewById(R.id.toast_loading);
                        progressBar.setIndeterminateDrawable(progressBar.getContext().getResources().getDrawable(R.drawable.kl_custom_loading_animation));
                    } catch (Throwable e) {
                        KLLogger.getInstance().error(e, "替换自定义loading失败");
                    }
                }

                IPage.a_2 options = new IPage.a_2();
                options.a = param.relativeToScreen;
                page.e(1, pageView, options);
                context.onSuccess("");
            }
        });
    }
}
