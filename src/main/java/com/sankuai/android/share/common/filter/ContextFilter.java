/*
 * Decides visibility for the item of type 32768 from the share data and a stored context; items of
 * other types always return false.
 */
package com.sankuai.android.share.common.filter;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.util.AppInstallUtils;

public class ContextFilter extends BaseShareFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;

    static {
        PaladinFacade.recordId(-1310670375602694540L);
    }

    public ContextFilter(Context context, ShareBaseBean shareBean) {
        Object[] args = {context, shareBean};
        ChangeQuickRedirect redirect = ContextFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8296947)) {
            PatchProxy.accessDispatch(args, this, redirect, 8296947);
            return;
        }
        this.shareBean = shareBean;
        this.context = context;
    }

    @Override
    public boolean shouldFilter(ShareItem shareItem) {
        Object[] args = {shareItem};
        ChangeQuickRedirect redirect = ContextFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16694295)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 16694295);
        }
        // Checks in order: the base rules, the context flag, then content, and finally an install
        // check through AppInstallUtils with the stored context.
        if (null != shareItem && shareItem.getType() == 32768) {
            if (super.shouldFilter(shareItem)) {
                return true;
            }
            // shareBean is non-null here because the base check returns true on null share data.
            if (!shareBean.isContextEnabled()) {
                return true;
            }

            // The item needs text or a URL; for example an empty text with a URL set passes, while
            // both empty hides it.
            if (TextUtils.isEmpty(shareBean.getText()) && TextUtils.isEmpty(shareBean.getUrl())) {
                return true;
            }
            if (!AppInstallUtils.isAppInstalled(context, "")) {
                return true;
            }
        }
        return false;
    }
}
