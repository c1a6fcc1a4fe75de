/*
 * Applies content rules to the item of type 512 after the base checks, looking at the URL, image
 * URL, content and whether the share data uses a path; items of other types always return false.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;

public class TitleFilter extends BaseShareFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6366412441218551391L);
    }

    public TitleFilter(ShareBaseBean shareBean) {
        Object[] args = {shareBean};
        ChangeQuickRedirect redirect = TitleFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10517072)) {
            PatchProxy.accessDispatch(args, this, redirect, 10517072);
            return;
        }
        this.shareBean = shareBean;
    }

    @Override
    public boolean shouldFilter(ShareItem shareItem) {
        Object[] args = {shareItem};
        ChangeQuickRedirect redirect = TitleFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8769750)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 8769750);
        }
        if (null != shareItem && shareItem.getType() == 512) {
            if (super.shouldFilter(shareItem)) {
                return true;
            }
            // Hides the item when there is no URL, no path use and no content.
            if (TextUtils.isEmpty(shareBean.getUrl()) && !shareBean.usesPath() && TextUtils.isEmpty(shareBean.getContent())) {
                return true;
            }
            // A URL without an image URL hides the item unless a path is used.
            if (!TextUtils.isEmpty(shareBean.getUrl()) && TextUtils.isEmpty(shareBean.getImageUrl()) && !shareBean.usesPath()) {
                return true;
            }
            // Using a path requires a non-empty path. Example: URL set, image URL empty, usesPath
            // true and path "x" passes all three checks and the item is shown.
            if (shareBean.usesPath() && TextUtils.isEmpty(shareBean.getPath())) {
                return true;
            }
        }
        return false;
    }
}
