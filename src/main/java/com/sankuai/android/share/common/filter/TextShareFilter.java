/*
 * Decides whether the type 2 share item is hidden, based on the bound bean's URL, image URL and
 * mini-program fields. Null items and other types are never dropped. After the base filter, three
 * rules apply in order, and any one of them drops the item. A mini-program is judged only by its
 * path, while a plain share needs both a URL and an image URL.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;

public class TextShareFilter extends BaseShareFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-3151353824976591273L);
    }

    public TextShareFilter(ShareBaseBean shareBean) {
        Object[] os = {shareBean};
        ChangeQuickRedirect changeQuickRedirect = TextShareFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15237837)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15237837);
            return;
        }
        this.shareBean = shareBean;
    }

    @Override
    public boolean shouldFilter(ShareItem item) {
        Object[] os = {item};
        ChangeQuickRedirect changeQuickRedirect = TextShareFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2295860)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2295860);
        }
        // Only type 2 is judged; null returns false rather than being dropped.
        if (item == null || item.getType() != 2) {
            return false;
        }
        if (super.shouldFilter(item)) {
            return true;
        }

        // A plain share without a URL is dropped; a mini-program is exempt here and judged by its
        // path below.
        if (TextUtils.isEmpty(shareBean.getUrl()) && !shareBean.isMiniProgram()) {
            return true;
        }
        // A URL with no image URL is dropped. Unlike ChannelFilter, a local image path does not
        // save the item here.
        if (!TextUtils.isEmpty(shareBean.getUrl())
                && TextUtils.isEmpty(shareBean.getImageUrl()) && !shareBean.isMiniProgram()) {
            return true;
        }
        // For example, isMiniProgram is true, the URL and image URL are set, and the mini-program
        // path is empty, so the result is true.
        if (shareBean.isMiniProgram() && TextUtils.isEmpty(shareBean.getMiniProgramPath())) {
            return true;
        }

        return false;
    }
}
