/*
 * Hides the type 131072 share item unless the bound bean has link sharing enabled and carries both
 * a link title and a link description. Null items and other types return false and are never
 * dropped here. The base filter is consulted before any bean field.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;

public class LinkShareFilter extends BaseShareFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(3633770678993151355L);
    }

    public LinkShareFilter(ShareBaseBean shareBean) {
        Object[] os = {shareBean};
        ChangeQuickRedirect changeQuickRedirect = LinkShareFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14664445)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14664445);
            return;
        }
        this.shareBean = shareBean;
    }

    @Override
    public boolean shouldFilter(ShareItem item) {
        Object[] os = {item};
        ChangeQuickRedirect changeQuickRedirect = LinkShareFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 319526)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 319526);
        }
        if (item == null || item.getType() != 131072) {
            return false;
        }
        // A true from the base class ends the check before the link flag is read.
        if (super.shouldFilter(item)) {
            return true;
        }

        // With link sharing disabled the item is dropped before the text fields are looked at.
        if (!shareBean.isLinkShareEnabled()) {
            return true;
        }

        // Both texts are required: a set title with an empty description still returns true.
        return TextUtils.isEmpty(shareBean.getLinkTitle())
                || TextUtils.isEmpty(shareBean.getLinkDescription());
    }
}
